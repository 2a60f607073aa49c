package app.model2

/** Id is stored in the database, change with care. */
sealed class Breakdown private constructor(val typeId: Int) {
    /**
     * Ids are not in declaration order; toBreakdown must map each of 0 to 4 back to the same
     * object.
     */
    object HourlyBreakdown : Breakdown(4)
    object DailyBreakdown : Breakdown(0)
    object WeeklyBreakdown : Breakdown(3)
    object MonthlyBreakdown : Breakdown(1)
    object YearlyBreakdown : Breakdown(2)

    companion object
}
