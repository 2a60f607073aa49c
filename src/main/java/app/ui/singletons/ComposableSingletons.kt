package app.ui.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletons
{
	// Empty row content for the bottom sheet top bar of the recipe description editor
	public val topBarContent: Function3<RowScope, Composer, Int, Any?>
		= composableLambdaInstance(312391802, false, {
        rowScope: RowScope, composer: Composer, changed: Int ->

		    if ((changed and 0x51) == 16 && composer.skipping) {
		        composer.skipToGroupEnd()
		    }
    }
	)
}
