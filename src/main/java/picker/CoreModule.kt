/*
 * Implements Compose's FlingBehavior by running a decay animation from zero at the fling velocity
 * and feeding each frame's change in value to scrollBy. The velocity left when it stops is
 * returned to the caller.
 */
package picker

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.math.abs

/**
 * The picker wheel's fling: the list keeps scrolling with the fling's speed, slowing down along
 * [decay], until it stops or reaches an end; the wheel then snaps to the nearest row.
 */
class CoreModule(private val decay: DecayAnimationSpec<Float>) : FlingBehavior {
    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // Speeds of magnitude 1 or less skip the animation and are returned unchanged.
        if (abs(initialVelocity) <= 1f) return initialVelocity
        var velocityLeft = initialVelocity
        var lastValue = 0f
        AnimationState(initialValue = 0f, initialVelocity = initialVelocity).animateDecay(decay) {
            // Example: frame values 30 then 50 scroll by 30 and then by 20.
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            velocityLeft = velocity
            // The list could not take it all: an end is reached.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return velocityLeft
    }
}
