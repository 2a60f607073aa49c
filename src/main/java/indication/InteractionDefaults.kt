package indication

import androidx.compose.foundation.Indication
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable

/** The touch feedback the app's clickable rows and icons share. */
object InteractionDefaults {

    /** A bounded ripple in the content colour, as Material's clickables draw it. */
    @Composable
    fun indication(): Indication = ripple()
}
