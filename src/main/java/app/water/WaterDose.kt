/*
 * Dose choices that also count as amounts: none, a portion, a unit, or millilitres.
 */
package app.water

sealed interface WaterDose : WaterAmount {
    object NoDose : WaterDose

    class PortionDose(val portion: WaterPortion) : WaterDose
    class UnitDose(val waterUnit: WaterUnit) : WaterDose
    class MlDose(val amount: Float) : WaterDose
}
