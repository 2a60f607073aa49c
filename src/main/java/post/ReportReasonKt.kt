/*
 * Maps each ReportReason to an integer code; Other uses 99 rather than the next number in
 * sequence.
 */
package post

fun ReportReason.toReportCode(): Int = when (this) {
    ReportReason.Spam -> 0x01
    ReportReason.Violence -> 0x02
    ReportReason.Pornography -> 0x03
    ReportReason.ChildAbuse -> 0x04
    ReportReason.Copyright -> 0x05
    ReportReason.Other -> 99
}
