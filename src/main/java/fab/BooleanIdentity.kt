/*
 * Returns its Boolean unchanged, used as a transition visibility predicate.
 */
package fab

internal object BooleanIdentity : (Boolean) -> Boolean {
    override fun invoke(p1: Boolean): Boolean {
        return p1
    }
}
