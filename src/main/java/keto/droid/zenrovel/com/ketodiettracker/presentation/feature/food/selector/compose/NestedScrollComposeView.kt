/*
 * Hosts Compose content in a classic view hierarchy and takes that content at runtime. setContent
 * stores it in snapshot state, so Content recomposes whenever it changes. No composition is
 * created on attach until content has been set.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class NestedScrollComposeView constructor (
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): AbstractComposeView(context, attrs, defStyle) {
    
    private val contentState: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)
    
    private var compositionSet = false
    
    @Composable
    override fun Content() {
        contentState.value?.let {
            it.invoke()
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return javaClass.name
    }

    /**
     * Stays false until setContent runs, so attaching an empty view creates no composition.
     */
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = compositionSet
    
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Stops ancestor views from intercepting this gesture, so scrolling inside the composed
        // content keeps the touch stream.
        requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(ev)
    }

    fun setContent(content: @Composable () -> Unit){
        compositionSet = true
        contentState.value = content
        // If the view is not yet attached, the composition is created on attach instead, because
        // the flag is now true.
        if(isAttachedToWindow) {
            createComposition()
        }
    }
}
