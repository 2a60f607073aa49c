/*
 * Immutable value describing the keyboard: whether it is visible, whether an animation is running,
 * and its current and maximum height. equals and hashCode both cover all four fields, so equal
 * instances always hash alike.
 */
package app.ui.badges;

public final class KeyboardInfo {
    private final boolean isVisible;
    private final boolean isAnimationRunning;
    private final int height;
    private final int maxHeight;

    public KeyboardInfo(boolean isVisible, boolean isAnimationRunning, int height, int maxHeight) {
        this.isVisible = isVisible;
        this.isAnimationRunning = isAnimationRunning;
        this.height = height;
        this.maxHeight = maxHeight;
    }

    public final int getMaxHeight() {
        return this.maxHeight;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Null or any non-KeyboardInfo is unequal. Otherwise
        // the first differing field returns false.
        if (this != other) {
            if (other instanceof KeyboardInfo) {
                KeyboardInfo info = (KeyboardInfo) other;
                if (this.isVisible != info.isVisible) {
                    return false;
                }

                if (this.isAnimationRunning != info.isAnimationRunning) {
                    return false;
                }

                if (this.height != info.height) {
                    return false;
                }

                if (this.maxHeight != info.maxHeight) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int visible = this.isVisible ? 1 : 0;
        int result = visible * 31;
        int animating = this.isAnimationRunning ? 1 : 0;

        // Expands to ((v*31 + a)*31 + height)*31 + maxHeight with int overflow wrapping. For
        // example, visible, not animating, height 100 and maxHeight 300 give
        // ((31+0)*31+100)*31+300 = 33191.
        return ((result + animating) * 31 + this.height) * 31 + this.maxHeight;
    }

    @Override
    public String toString() {
        return "KeyboardInfo(isVisible=" + this.isVisible + ", isAnimationRunning=" + this.isAnimationRunning + ", height=" + this.height + ", maxHeight=" + this.maxHeight + ")";
    }
}
