/*
 * Maps each fasting-plan constant one to one onto the constant of the same name in two other
 * enums: FastingType through toModel and FastType through toEntity. Each method is one exhaustive
 * switch over this enum.
 */
package app.fasting2;

import kotlin.NoWhenBranchMatchedException;

import app.entity.FastType;
import fasting.model.FastingType;

public enum FastingPlan {
    CUSTOM,
    CIRCADIAN,
    INTER_16_8,
    INTER_18_6,
    INTER_20_4;

    public final FastingType toModel() {
        switch (this) {
            case CUSTOM:
                return FastingType.CUSTOM;
            case CIRCADIAN:
                return FastingType.CIRCADIAN;
            case INTER_16_8:
                return FastingType.INTER_16_8;
            case INTER_18_6:
                return FastingType.INTER_18_6;
            case INTER_20_4:
                return FastingType.INTER_20_4;
            // Not reachable for the current constants; a constant without a case lands here and
            // throws NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Mirrors toModel case by case. A new constant needs a case added in both switches, or the
     * default branch of the missing one throws NoWhenBranchMatchedException at run time.
     */
    public final FastType toEntity() {
        switch (this) {
            case CUSTOM:
                return FastType.CUSTOM;
            case CIRCADIAN:
                return FastType.CIRCADIAN;
            case INTER_16_8:
                return FastType.INTER_16_8;
            case INTER_18_6:
                return FastType.INTER_18_6;
            case INTER_20_4:
                return FastType.INTER_20_4;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
