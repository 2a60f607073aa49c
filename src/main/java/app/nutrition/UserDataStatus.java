/*
 * Immutable set of eight flags recording which user data is present (weight, gender, fat, goals,
 * target, activity), plus whether onboarding was shown and whether a cache exists. Instances
 * compare by all eight flags, and toString lists them in constructor order.
 */
package app.nutrition;

public final class UserDataStatus {
    final private boolean hasFat;
    final private boolean hasGender;
    final private boolean hasGoals;
    final private boolean hasTarget;
    final private boolean hasWeight;
    final private boolean hasActivity;
    final private boolean isOnboardShowed;
    final private boolean hasCache;

    /**
     * Parameter order differs from field order: hasWeight comes first, then hasGender, then
     * hasFat. Callers must pass arguments in this order, not in the order the fields are declared.
     */
    public UserDataStatus(boolean hasWeight, boolean hasGender, boolean hasFat, boolean hasGoals, boolean hasTarget, boolean hasActivity, boolean isOnboardShowed, boolean hasCache) {
        this.hasFat = hasFat;
        this.hasGender = hasGender;
        this.hasGoals = hasGoals;
        this.hasTarget = hasTarget;
        this.hasWeight = hasWeight;
        this.hasActivity = hasActivity;
        this.isOnboardShowed = isOnboardShowed;
        this.hasCache = hasCache;
    }

    public final boolean getHasActivity() {
        return this.hasActivity;
    }

    public final boolean getHasCache() {
        return this.hasCache;
    }

    public final boolean getHasFat() {
        return this.hasFat;
    }

    public final boolean getHasGender() {
        return this.hasGender;
    }

    public final boolean getHasGoals() {
        return this.hasGoals;
    }

    public final boolean getHasTarget() {
        return this.hasTarget;
    }

    public final boolean getHasWeight() {
        return this.hasWeight;
    }

    public final boolean getIsOnboardShowed() {
        return this.isOnboardShowed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof UserDataStatus)) return false;
        UserDataStatus userDataStatus = (UserDataStatus) o;
        if (this.hasFat != userDataStatus.hasFat) return false;
        if (this.hasGender != userDataStatus.hasGender) return false;
        if (this.hasGoals != userDataStatus.hasGoals) return false;
        if (this.hasTarget != userDataStatus.hasTarget) return false;
        if (this.hasWeight != userDataStatus.hasWeight) return false;
        if (this.hasActivity != userDataStatus.hasActivity) return false;
        if (this.isOnboardShowed != userDataStatus.isOnboardShowed) return false;
        return this.hasCache == userDataStatus.hasCache;
    }

    @Override
    public int hashCode() {
        // Folds the flags in constructor order as base-31 digits of 0 or 1, so equal statuses hash
        // alike. For example, only hasCache true gives 1, only isOnboardShowed gives 31, and only
        // hasActivity gives 961. The hasWeight term, 31^7 = 27,512,614,111, exceeds int range and
        // wraps to 1,742,810,335, which stays deterministic.
        int result = (this.hasWeight ? 1 : 0) * 31;
        result = (result + (this.hasGender ? 1 : 0)) * 31;
        result = (result + (this.hasFat ? 1 : 0)) * 31;
        result = (result + (this.hasGoals ? 1 : 0)) * 31;
        result = (result + (this.hasTarget ? 1 : 0)) * 31;
        result = (result + (this.hasActivity ? 1 : 0)) * 31;
        result = (result + (this.isOnboardShowed ? 1 : 0)) * 31;
        return result + (this.hasCache ? 1 : 0);
    }

    @Override
    public String toString() {
        return "UserDataStatus(hasWeight=" + this.hasWeight + ", hasGender=" + this.hasGender + ", hasFat=" + this.hasFat + ", hasGoals=" + this.hasGoals + ", hasTarget=" + this.hasTarget + ", hasActivity=" + this.hasActivity + ", isOnboardShowed=" + this.isOnboardShowed + ", hasCache=" + this.hasCache + ')';
    }

}
