/*
 * Describes the expanded arrangement, in which calories and fat form a top-row chain and carbs and
 * protein form a second chain beneath it. Like the single-row set, it is one shared lambda
 * instance that finds its refs through ButtonDimens ids.
 */
package app.diagram

import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension

class TwoChainConstraintSet private constructor() : (ConstraintSetScope) -> Unit {
    override fun invoke(constraintSetScope: ConstraintSetScope) {
        constraintSetScope.applyConstraints()
    }

    fun ConstraintSetScope.applyConstraints() {
        val caloriesRef = createRefFor(ButtonDimens.caloriesId())
        val carbRef = createRefFor(ButtonDimens.carbsId())
        val proteinRef = createRefFor(ButtonDimens.proteinId())
        val fatRef = createRefFor(ButtonDimens.fatId())

        constrain(caloriesRef) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }

        constrain(carbRef) {
            width = Dimension.fillToConstraints
            // Carbs hangs from the bottom of calories, and both are first in their chains, so
            // carbs sits in the left column.
            top.linkTo(caloriesRef.bottom)
        }

        constrain(proteinRef) {
            width = Dimension.fillToConstraints
            // Protein hangs from fat rather than from calories, matching its second place in the
            // lower chain, so it sits under fat in the right column.
            top.linkTo(fatRef.bottom)
        }

        constrain(fatRef) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }

        createHorizontalChain(
            caloriesRef, fatRef
        )

        createHorizontalChain(
            carbRef, proteinRef
        )
    }

    companion object {
        val instance = TwoChainConstraintSet()
    }
}
