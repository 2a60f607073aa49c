/*
 * Amount counted in one unit; its millilitres are unit.ml times the units amount.
 */
package app.water

data class WaterPortion(
    val unit: WaterUnit,
    val unitsAmount: Float,
) {
    val ml = unit.ml * unitsAmount

}
