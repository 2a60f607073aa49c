package fab

/**
 * Keeps full height unchanged, so items slide in from one height below.
 */
internal object SlideInOffset : (Int) -> Int {
	override fun invoke(p1: Int): Int {
		return p1
	}

}
