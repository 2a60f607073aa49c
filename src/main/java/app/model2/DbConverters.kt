/*
 * Converts model values to and from the primitive column values the database stores, pairing each
 * write function with a read function. Breakdown is stored as its typeId, ApiFeeling by its name
 * and the other enums by ordinal, so reordering those enum constants changes what stored integers
 * mean. The nullable converters pass null straight through. ListConverters stores a string list as
 * one comma-joined string.
 */
package app.model2

object DbConverters {

    @JvmStatic
    fun breakdownTypeId(breakdownDB: Breakdown) = breakdownDB.typeId

    @JvmStatic fun toStringName(feeling: ApiFeeling?) = feeling?.name

    @JvmStatic
    fun toBreakdown(i: Int): Breakdown = when(i) {
        0 -> Breakdown.DailyBreakdown
        1 -> Breakdown.MonthlyBreakdown
        2 -> Breakdown.YearlyBreakdown
        3 -> Breakdown.WeeklyBreakdown
        4 -> Breakdown.HourlyBreakdown
        else -> throw IllegalArgumentException( "breakdown conversion error, $i is unknown breakdown type")
    }

    @JvmStatic
    fun dateToLong(date: DbDay) = date.dateTime

    // The DAO Impls were generated against several names for the same two conversions.
    @JvmStatic fun fromDbDay(date: DbDay) = dateToLong(date)
    @JvmStatic fun dayToTimestamp(date: DbDay) = dateToLong(date)
    @JvmStatic fun dayToLong(date: DbDay) = dateToLong(date)
    @JvmStatic fun toDbDay(l: Long) = longToDate(l)
    @JvmStatic fun timestampToDay(l: Long) = longToDate(l)
    @JvmStatic fun longToDay(l: Long) = longToDate(l)
    @JvmStatic fun fromFeeling(feeling: ApiFeeling?) = toStringName(feeling)
    @JvmStatic fun toFeeling(s: String?) = stringToEnum(s)
    @JvmStatic fun intToBreakdown(i: Int) = toBreakdown(i)

    @JvmStatic
    fun longToDate(l: Long) = DbDay(l)

    @JvmStatic
    fun regionCodeToString(dbRegionCode: RegionCode) = dbRegionCode.code

    @JvmStatic
    fun stringToRegionCode(dbRegionCode: String) = RegionCode(dbRegionCode)

    @JvmStatic
    fun dateTimeToLong(dateTime: DateTimeValue?) = dateTime?.dateTime

    @JvmStatic
    fun longToDateTime(l: Long?) = l?.let { DateTimeValue(it) }

    @JvmStatic
    fun timeSpanToLong(timeSpan: TimeSpan?) = timeSpan?.unixMillis

    @JvmStatic
    fun longToTimeSpan(l: Long?) = l?.let { TimeSpan(it) }

    /**
     * A string that names no constant makes valueOf throw IllegalArgumentException.
     */
    @JvmStatic
    fun stringToEnum(s: String?) = s?.let(ApiFeeling::valueOf)

    @JvmStatic
    fun categoryToInt(distanceType: DistanceType?) = distanceType?.ordinal

    /**
     * Indexes values() by the stored ordinal, so an integer outside 0 until the constant count
     * throws ArrayIndexOutOfBoundsException; the other int-to-enum readers below work the same
     * way.
     */
    @JvmStatic
    fun intToCategory(integer: Int?) = integer?.let { DistanceType.values()[it] }

    @JvmStatic
    fun kindToInt(energyEffortType: EnergyEffortType?) = energyEffortType?.ordinal

    @JvmStatic
    fun intToKind(integer: Int?) = integer?.let { EnergyEffortType.values()[it] }

    @JvmStatic
    fun levelToInt(kcalType: KcalType?) = kcalType?.ordinal

    @JvmStatic
    fun intToLevel(integer: Int?)= integer?.let { KcalType.values()[it] }

    @JvmStatic
    fun modeToInt(timeType: TimeType?) = timeType?.ordinal

    @JvmStatic
    fun intToMode(integer: Int?) = integer?.let { TimeType.values()[it] }

    @JvmStatic
    fun statusToInt(unclassifiedType: UnclassifiedType?) = unclassifiedType?.ordinal

    @JvmStatic
    fun intToStatus(integer: Int?) = integer?.let { UnclassifiedType.values()[it] }

    class ListConverters {
        /**
         * Splits on every comma, so an element that itself contains a comma does not come back as
         * one element, and an empty string yields a list holding one empty string.
         */
        fun splitCommas(stringList: String) = stringList.split(",")

        fun joinCommas(list: List<String>) = list.joinToString(",")

        companion object
    }
}
