package app.calendar2

public class SettledPageMapper() {

    public var page: Int = 0
    public var targetPage: Int = 0


    // If the pager is settled on a page,
    // i.e. page matches targetPage, return that page; otherwise null
    public suspend operator fun invoke(page: Int, targetPage: Int): Int? {
        // The last inputs stay readable in page and targetPage after each call.
        this.page = page
        this.targetPage = targetPage
        // Null while a scroll is running, for example page 3 with target 5; the page once both
        // match.
        return page.takeIf { this.page == this.targetPage }
    }

}
