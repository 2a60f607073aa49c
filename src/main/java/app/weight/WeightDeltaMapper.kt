/*
 * Returns last minus first weight, so 80 then 78 gives -2.
 */
package app.weight

object WeightDeltaMapper {
    fun weightDelta(p: Pair<Float, Float>) = p.second - p.first
}
