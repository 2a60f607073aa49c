package app.diet;

public abstract class ModelUpdater {

  public static final void updateModel(MetricConvertableField model, float recordedValue) {
    applyUpdate(model, recordedValue);
  }

  // -1 marks a missing input and is passed through unconverted
  private static final void applyUpdate(MetricConvertableField model, float recordedValue) {
    // The conversion receives the previous input as its second argument, so lastInput must be set
    // before the first real update.
    model.setLastInput(recordedValue != -1.0F
        ? model.getMetric().convert(recordedValue, model.getLastInput())
        : -1.0F);
  }
}
