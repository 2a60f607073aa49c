/*
 * Binds a row index to an (Int) click callback as a no-argument function.
 */
package app.ingredients

class SelectedFoodClickAction(private val onClick: (Int) -> Unit, private val index: Int) : Function0<Unit> {
    override fun invoke() = onClick(index)
}
