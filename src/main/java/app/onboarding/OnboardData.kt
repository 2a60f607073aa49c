package app.onboarding

interface OnboardData {
    /**
     * Carries the whole page list at once; an empty list leaves the pager with no pages.
     */
    class ItemList(val items: List<OnboardItem>) : OnboardData
}
