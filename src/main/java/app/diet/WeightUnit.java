/*
 * Converts weights between kilograms and pounds or stones, and names the string resources each
 * unit is displayed with. Each constant stores how many of its units make one kilogram, so
 * getUnitsFromKg multiplies by that factor and getKgFromUnits divides by it. A round trip returns
 * the input up to float rounding. Each constant carries eight per-unit label string ids, and three
 * of them have getters here.
 */
package app.diet;

import keto.droid.zenrovel.com.ketodiettracker.R;

public enum WeightUnit {
  /**
   * Factor 1, so both conversions return kilograms unchanged.
   */
  KG(1f,
      R.string.weight_kg,
      R.string.current_kg_weight_label_format,
      R.string.lost_kg_weight_since_label_format,
      R.string.gained_kg_weight_since_label_format,
      R.string.day_step_for_lost_or_gained_kg_weight_label_format,
      R.string.week_step_for_lost_or_gained_kg_weight_label_format,
      R.string.lost_kg_weight_fat_update_label_format,
      R.string.gained_kg_weight_fat_update_label_format
  ),
  /**
   * 70 kg becomes 70 × 2.20462 = 154.32 lbs.
   */
  LBS(2.20462f,
      R.string.lbs,
      R.string.current_lbs_weight_label_format,
      R.string.lost_lbs_weight_since_label_format,
      R.string.gained_lbs_weight_since_label_format,
      R.string.day_step_for_lost_or_gained_lbs_weight_label_format,
      R.string.week_step_for_lost_or_gained_lbs_weight_label_format,
      R.string.lost_lbs_weight_fat_update_label_format,
      R.string.gained_lbs_weight_fat_update_label_format
  ),
  /**
   * 70 kg becomes 70 × 0.15747 = 11.02 st, and 11 st back is 11 / 0.15747 ≈ 69.85 kg.
   */
  ST(0.15747f,
      R.string.st,
      R.string.current_st_weight_label_format,
      R.string.lost_st_weight_since_label_format,
      R.string.gained_st_weight_since_label_format,
      R.string.day_step_for_lost_or_gained_st_weight_label_format,
      R.string.week_step_for_lost_or_gained_st_weight_label_format,
      R.string.lost_st_weight_fat_update_label_format,
      R.string.gained_st_weight_fat_update_label_format
  );

  private static final int MIN_WEIGHT_KG = 30;
  private static final int MAX_WEIGHT_KG = 260;

  /**
   * Units per kilogram; getKgFromUnits divides by it, which needs a non-zero factor, and all three
   * constants have one.
   */
  private final float metricMultiplierFrom;
  private final int weightUnitsStringId;
  private final int currentWeightStringId;
  private final int lostWeightSinceTimeStringId;
  private final int gainedWeightSinceTimeStringId;
  private final int dayStepStringId;
  private final int weekStepStringId;
  private final int lostWeightSinceLastFatUpdateStringId;
  private final int gainedWeightSinceLastFatUpdateStringId;

  WeightUnit(float metricMultiplierFrom,
             int weightUnitsStringId,
             int currentWeightStringId,
             int lostWeightSinceTimeStringId,
             int gainedWeightSinceTimeStringId,
             int dayStepStringId,
             int weekStepStringId,
             int lostWeightSinceLastFatUpdateStringId,
             int gainedWeightSinceLastFatUpdateStringId) {
    this.metricMultiplierFrom = metricMultiplierFrom;
    this.weightUnitsStringId = weightUnitsStringId;
    this.currentWeightStringId = currentWeightStringId;
    this.lostWeightSinceTimeStringId = lostWeightSinceTimeStringId;
    this.gainedWeightSinceTimeStringId = gainedWeightSinceTimeStringId;
    this.dayStepStringId = dayStepStringId;
    this.weekStepStringId = weekStepStringId;
    this.lostWeightSinceLastFatUpdateStringId = lostWeightSinceLastFatUpdateStringId;
    this.gainedWeightSinceLastFatUpdateStringId = gainedWeightSinceLastFatUpdateStringId;
  }

  /**
   * Example: 154.32 lbs / 2.20462 gives 70 kg.
   */
  public static float getKgFromUnits(float valueInUnits, WeightUnit from) {
    return valueInUnits / from.metricMultiplierFrom;
  }

  /**
   * Example: 100 kg in stones is 100 × 0.15747 = 15.747.
   */
  public static float getUnitsFromKg(float valueInKg, WeightUnit to) {
    return valueInKg * to.metricMultiplierFrom;
  }

  public int getGainedWeightSinceLastFatUpdateStringId() {
    return gainedWeightSinceLastFatUpdateStringId;
  }

  public int getLostWeightSinceLastFatUpdateStringId() {
    return lostWeightSinceLastFatUpdateStringId;
  }

  public int getWeightUnitsStringId() {
    return weightUnitsStringId;
  }
}
