/*
 * Immutable value of three int fields (image, title and info) describing one onboarding item,
 * compared by all three.
 */
package app.onboarding;

public final class OnboardItem {

    private final int image;
    private final int info;
    private final int title;

    /**
     * The constructor takes image, title, info, while the fields and getters list info before
     * title, so pass the title second.
     */
    public OnboardItem(int image, int title, int info) {
        this.image = image;
        this.title = title;
        this.info = info;
    }

    public final int getImage() {
        return this.image;
    }

    public final int getInfo() {
        return this.info;
    }

    public final int getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnboardItem)) return false;
        OnboardItem onboardItem = (OnboardItem) o;
        if (this.image != onboardItem.image)        return false;
        if (this.title != onboardItem.title)        return false;
        return this.info == onboardItem.info;
    }

    @Override
    public int hashCode() {
        // Combines the fields as base-31 digits in constructor order. For example, image 1, title
        // 2 and info 3 give (1*31+2)*31+3 = 1026, and equal items hash alike.
        return ((this.image * 31) + this.title) * 31 + this.info;
    }

    @Override
    public String toString() {
        return "OnboardItem(image=" + this.image + ", title=" + this.title + ", info=" + this.info + ')';
    }
}
