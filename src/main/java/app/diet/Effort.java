/*
 * Lists activity levels, each with a fixed float multiplier, from 1.15 for SEDENTARY up to 2 for
 * EXTREMELY_ACTIVE.
 */
package app.diet;

public enum Effort {
  SEDENTARY(1.15f), LIGHTLY_ACTIVE(1.3f), MODERATELY_ACTIVE(1.5f), VERY_ACTIVE(1.7f),
  EXTREMELY_ACTIVE(2);

  private final float activityMultiplier;

  Effort(float activityMultiplier) {
    this.activityMultiplier = activityMultiplier;
  }

  public float getActivityMultiplier() {
    return activityMultiplier;
  }
}
