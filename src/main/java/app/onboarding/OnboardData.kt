package app.onboarding

// Not sealed: the Java OnboardMarker events extend it, which javac refuses for a sealed Kotlin type.
interface OnboardData {
    /**
     * Carries the whole page list at once; an empty list leaves the pager with no pages.
     */
    class ItemList(val items: List<OnboardItem>) : OnboardData
}
