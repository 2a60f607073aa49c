/*
 * Enumerates five fast types. toDto maps each one to one onto the FastingPlan constant of the same
 * name, so the two enums must stay in step.
 */
package app.entity;

import app.fasting2.FastingPlan;

import kotlin.NoWhenBranchMatchedException;

public enum FastType {
    CUSTOM,
    CIRCADIAN,
    INTER_16_8,
    INTER_18_6,
    INTER_20_4;

    public final FastingPlan toDto() {
        FastingPlan fastingPlan;
        switch (this) {
            case CUSTOM:
                fastingPlan = FastingPlan.CUSTOM;
                break;
            case CIRCADIAN:
                fastingPlan = FastingPlan.CIRCADIAN;
                break;
            case INTER_16_8:
                fastingPlan = FastingPlan.INTER_16_8;
                break;
            case INTER_18_6:
                fastingPlan = FastingPlan.INTER_18_6;
                break;
            case INTER_20_4:
                fastingPlan = FastingPlan.INTER_20_4;
                break;
            // Unreachable for the five listed constants. A constant added here without its own
            // case would throw NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return fastingPlan;
    }
}
