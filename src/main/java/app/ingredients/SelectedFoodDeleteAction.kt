/*
 * Binds a row index to an (Int) delete callback as a no-argument function.
 */
package app.ingredients

class SelectedFoodDeleteAction(private val delete: (Int) -> Unit, private val index: Int) : Function0<Unit> {
    override fun invoke() = delete(index)
}
