/*
 * Immutable value pairing a serving amount with a serving position, with equality defined over
 * both fields.
 */
package app.diet;

public final class ModifiedServing {
    private final float servingAmount;
    private final int servingPosition;

  public ModifiedServing(float servingAmount, int servingPosition) {
    this.servingAmount = servingAmount;
    this.servingPosition = servingPosition;
  }

  public final float getServingAmount() {
    return this.servingAmount;
  }

  public final int getServingPosition() {
    return this.servingPosition;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ModifiedServing)) {
      return false;
    } else {
      ModifiedServing that = (ModifiedServing)other;
      // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which agrees
      // with the floatToIntBits used in hashCode.
      if (Float.compare(this.servingAmount, that.servingAmount) != 0) {
        return false;
      } else {
        return this.servingPosition == that.servingPosition;
      }
    }
  }

  public int hashCode() {
    // Consistent with equals: equal objects share both the float bits and the position, so their
    // hashes match.
    return Float.floatToIntBits(this.servingAmount) * 31 + this.servingPosition;
  }

  public String toString() {
    return "ModifiedHolder(servingAmount=" + this.servingAmount + ", servingPosition=" + this.servingPosition + ")";
  }
}
