/*
 * Creates FrameLayouts with a freshly generated view id, so fragment transactions can add into
 * them.
 */
package app.ingredients

import android.content.Context
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

object FrameLayoutFactory : Function1<Context, FrameLayout> {
    override fun invoke(context: Context): FrameLayout = FrameLayout(context).apply { id = ViewCompat.generateViewId() }
}
