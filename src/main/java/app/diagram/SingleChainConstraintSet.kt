/*
 * Describes the collapsed arrangement, in which every ring is pinned to the parent's top and all
 * four are joined in one horizontal chain in the order calories, carbs, protein, fat. The class is
 * itself a ConstraintSetScope lambda, so its single shared instance can be passed straight to
 * ConstraintSet.
 */
package app.diagram

import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension

class SingleChainConstraintSet private constructor() : (ConstraintSetScope) -> Unit {
    override fun invoke(constraintSetScope: ConstraintSetScope) {
        constraintSetScope.applyConstraints()
    }

    fun ConstraintSetScope.applyConstraints() {
        val caloriesRef = createRefFor(ButtonDimens.caloriesId())
        val carbRef = createRefFor(ButtonDimens.carbsId())
        val proteinRef = createRefFor(ButtonDimens.proteinId())
        val fatRef = createRefFor(ButtonDimens.fatId())
        constrain(caloriesRef) {
            // fillToConstraints makes each width come from the chain's horizontal links instead of
            // from the ring's content.
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }

        constrain(carbRef) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }

        constrain(proteinRef) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }
        constrain(fatRef) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
        }

        createHorizontalChain(
            caloriesRef, carbRef, proteinRef, fatRef
        )
    }

    companion object {
        val instance = SingleChainConstraintSet()
    }
}
