/*
 * Gives each weight goal four fixed float factors, read through getters: a main multiplier, a
 * protein multiplier, and a minimum and a maximum multiplier.
 */
package app.diet;

public enum WeightGoal {
    /**
     * LOSE keeps every factor at or below 1 and GAIN every factor at or above 1, while MAINTAIN's
     * main factor is exactly 1.
     */
    LOSE(0.78f, 0.6f, 0.7f, 1.f), GAIN(1.12f, 1f, 1f, 1.15f), MAINTAIN(1f, 0.8f, 0.85f, 1.1f);

  private final float weightGoalMultiplier;
  private final float weightGoalProteinMultiplier;
  private final float weightGoalMinMultiplier;
  private final float weightGoalMaxMultiplier;

    WeightGoal(float weightGoalMultiplier, float weightGoalProteinMultiplier, float weightGoalMinMultiplier, float weightGoalMaxMultiplier) {
    this.weightGoalMultiplier = weightGoalMultiplier;
    this.weightGoalProteinMultiplier = weightGoalProteinMultiplier;
    this.weightGoalMinMultiplier = weightGoalMinMultiplier;
    this.weightGoalMaxMultiplier = weightGoalMaxMultiplier;
  }

  public float getWeightGoalMaxMultiplier() {
    return weightGoalMaxMultiplier;
  }

  public float getWeightGoalMinMultiplier() {
    return weightGoalMinMultiplier;
  }

  public float getWeightGoalMultiplier() {
    return weightGoalMultiplier;
  }

  public float getWeightGoalProteinMultiplier() {
    return weightGoalProteinMultiplier;
  }
}
