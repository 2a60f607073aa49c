/*
 * Gives every swipe transition of the Boolean switch, in either direction, the same rule: it
 * settles on the target once the drag passes half the distance.
 */
package app.ui.controls

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal class ThresholdFactory: (Boolean, Boolean) -> ThresholdConfig {

    override fun invoke(fromValue: Boolean, toValue: Boolean): ThresholdConfig {
        return FractionalThreshold(0.5f)
    }

    companion object {
        val instance = ThresholdFactory()
    }
}
