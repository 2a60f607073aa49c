package fab

/**
 * Keeps full height unchanged, so items slide out one height downward.
 */
internal object SlideOutOffset : (Int) -> Int {
	override fun invoke(p1: Int): Int {
		return p1
	}
}
