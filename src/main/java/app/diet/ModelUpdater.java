package app.diet;

public abstract class ModelUpdater {

  public static final void updateModel(MetricConvertableField model, float recordedValue) {
    applyUpdate(model, recordedValue);
  }

  // -1 marks a missing input and is passed through unconverted
  private static final void applyUpdate(MetricConvertableField model, float recordedValue) {
    // setLastInput converts the raw input from the current unit into the model unit itself; it was
    // handed an already converted value, with the previous input in place of the target unit.
    model.setLastInput(recordedValue != -1.0F
        ? recordedValue
        : -1.0F);
  }
}
