/*
 * Six plain constants that carry no data; inserting or moving one shifts every later ordinal.
 */
package post

/**
 * Why a user reports a recipe; the report sheet lists the reasons in this order and
 * [toReportCode] gives each its code for the backend.
 */
enum class ReportReason {
    Spam,
    Violence,
    Pornography,
    ChildAbuse,
    Copyright,
    Other,
}
