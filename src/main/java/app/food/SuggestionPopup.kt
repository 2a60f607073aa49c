/*
 * Shows a full-width dropdown of search suggestions under an anchor view. attachTo sets the anchor
 * that show posts to, and until it is called, or after detach, show does nothing. Picking a row
 * calls onSelect, dismisses the popup and refreshes the anchor. The touch interceptor dismisses on
 * outside touches and passes other touches to the list.
 */
package app.food

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.food.consumed.SuggestionAdapter
import keto.droid.zenrovel.com.ketodiettracker.R
import util.refresh

class SuggestionPopup(
    context: Context,
    val onSelect: (String, Int) -> Unit,
    onDismiss: (() -> Unit)?
) {

    private var recyclerView: RecyclerView? = null
    private var anchorView: View? = null
    private val popupWindow: PopupWindow
    private val adapter = SuggestionAdapter()
    /**
     * The callback runs before dismiss, and dismiss then fires the onDismiss listener set in init.
     */
    private val suggestionPicked: (String, Int) -> Unit = { completeStr: String, pos: Int ->
        onSelect(completeStr, pos)
        popupWindow.dismiss()
        anchorView.refresh()
    }
    /**
     * An outside touch at exactly (0,0) while the keyboard is up is dropped and leaves the popup
     * open. Every event is reported as consumed.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        val keyboardVisible = anchorView?.let { ViewCompat.getRootWindowInsets(it) }?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        if (!(event.action == MotionEvent.ACTION_OUTSIDE && keyboardVisible && (event.x == 0f && event.y == 0f))) {
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss()
            }else {
                // Events inside the popup are handed to the list as a copy.
                recyclerView?.dispatchTouchEvent(MotionEvent.obtain(event))
            }
        }
        true
    }

    init {
        // The suggestion lambda reads popupWindow, which is fine because it only runs after init
        // has assigned it.
        popupWindow = PopupWindow(context).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_suggestions, null, false)
            recyclerView = contentView.findViewById(R.id.rcv_suggestions)
            recyclerView?.adapter = adapter
            isOutsideTouchable = true
            setTouchInterceptor(touchListener)
            setOnDismissListener { onDismiss?.invoke() }
        }

        adapter.setItemClickListener(suggestionPicked)
    }

    fun attachTo(viewToAttach: View) {
        anchorView = viewToAttach
        // The adapter is set here again because detachFrom removes it from the list.
        recyclerView?.adapter = adapter
    }

    fun detachFrom(viewToDetach: View) {
        // A view that is not the current anchor is ignored.
        if (viewToDetach == anchorView) {
            recyclerView?.adapter = null
            anchorView = null
        }
    }

    fun detach() {
        anchorView?.let {
            detachFrom(it)
        }
    }

    fun hide() {
        // The list is emptied too, so a later show without setSuggestions displays nothing.
        adapter.submitData(listOf(), listOf())
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun setSuggestions(suggestions: List<SearchSuggestionItem>) {
        // The second list is always passed empty here.
        adapter.submitData(suggestions, listOf())
    }

    fun show() {
        // Posting waits until the anchor's queue runs; the isShowing check there stops a second
        // show when calls repeat, and the anchor is read again there: a detach meanwhile (its page
        // or the selector closed) leaves nothing to show under.
        anchorView?.post {
            if (!isShowing()) anchorView?.let { popupWindow.showAsDropDown(it, 0, 0, Gravity.BOTTOM) }
        }
    }
}
