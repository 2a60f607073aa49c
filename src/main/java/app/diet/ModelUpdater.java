package app.diet;

public abstract class ModelUpdater {

  public static final void updateModel(MetricConvertableField model, float recordedValue) {
    applyUpdate(model, recordedValue);
  }

  // -1 marks a missing input and is passed through unconverted
  private static final void applyUpdate(MetricConvertableField model, float recordedValue) {
    // The recorded value is in the model unit (as stored and copied); it is turned into the input in
    // the current unit, which setLastInput converts back into the model unit.
    model.setLastInput(recordedValue != -1.0F
        ? model.getMetric().convert(recordedValue, model.getCurrentMetric())
        : -1.0F);
  }
}
