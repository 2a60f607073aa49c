package app.diet;

public abstract class ModelUpdater {

  public static final void updateModel(MetricConvertableField model, float recordedValue) {
    applyUpdate(model, recordedValue);
  }

  // -1 marks a missing input and is passed through unconverted
  private static final void applyUpdate(MetricConvertableField model, float recordedValue) {
    // The field converts the recorded input from its current unit into the model unit.
    model.setLastInput(recordedValue);
  }
}
