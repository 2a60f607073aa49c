package app.random

import java.io.Serializable

/**
 * The abstract class of a source of random bits in the form of 32-bit integers.
 */
public abstract class RandomSource {
    /**
     * Returns an [Int] number with the given number of least significant bits possibly filled with random data.
     *
     * @param bitCount number of bits to produce.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns the next random [Int] value.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a random [Int] number not less than the specified
     * [origin] and less than the specified [bound].
     *
     * @param origin The lower inclusive bound of the returned [Int] number.
     * @param bound The upper exclusive bound of the returned [Int] number.
     * @return An [Int] number not less than [origin] and less than [bound].
     */
    public open fun nextInt(origin: Int, bound: Int): Int {
        yc.d_2.b(origin, bound)

        val n = bound - origin

        // A positive span, or exactly Int.MIN_VALUE which stands for a span of 2^31, takes the
        // bounded path; other negative spans overflowed Int.
        if (n > 0 || n == Int.MIN_VALUE) {
            // Only a power of two equals its own lowest set bit, so its low bits alone give a
            // uniform value, e.g. n = 8 uses 3 bits.
            if ((n and -n) == n) { // n is a power of 2
                val bitCount = yc.d_2.c(n)
                return origin + nextBits(bitCount)
            }

            // Reject over-represented candidates
            // without compromising the uniformity of distribution
            var bits: Int
            // A draw is rejected when bits - v + n - 1 overflows, meaning it fell in the last
            // incomplete block of n values, which would favour small results.
            var v: Int
            do {
                // Shifting right drops the sign so bits lies in 0 until 2^31.
                bits = nextInt() ushr 1
                // For n = 10, bits 37 gives v = 7.
                v = bits % n
            } while (bits - v + (n - 1) < 0)

            return origin + v
        }

        // The range does not fit into a positive Int: draw until a value lands inside it
        var v: Int
        // The span exceeds Int.MAX_VALUE, so at least half of all Int values fall inside and the
        // loop ends quickly on average.
        do {
            v = nextInt()
        } while (v < origin || v >= bound)

        return v
    }

    /**
     * The companion itself is a RandomSource, so callers can use RandomSource directly; every call
     * goes to one shared instance.
     */
    public companion object Default : RandomSource(), Serializable {
        /**
         * The default random bits generator instance.
         */
        private val instance: RandomSource = pc.b_2.a.b()

        override fun nextBits(bitCount: Int): Int = instance.nextBits(bitCount)
        override fun nextInt(): Int = instance.nextInt()
        override fun nextInt(origin: Int, bound: Int): Int = instance.nextInt(origin, bound)
    }
}
