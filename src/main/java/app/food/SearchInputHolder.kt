package app.food

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.motion.widget.MotionLayout
import app.util.StringUtils
import keto.droid.zenrovel.com.ketodiettracker.R

class SearchInputHolder(itemView: View) {
    val searchInput: EditText = itemView.findViewById(R.id.actxv_search_meal)
    // The pages name the buttons by what they report: the line's clear button resets the text,
    // the barcode button is the one a search tap opens the scanner from (clearButton), the manual
    // button the one that opens quick food (addBarcodeButton).
    val resetButton: ImageButton = itemView.findViewById(R.id.ib_clear_search_line)
    val clearButton: ImageButton = itemView.findViewById(R.id.ib_add_meal_with_bar_code)
    val addBarcodeButton: ImageButton = itemView.findViewById(R.id.ib_add_meal_manually)
    /**
     * Assumes the search field's direct parent is a MotionLayout; any other parent throws
     * ClassCastException on construction.
     */
    private val motionLayout = searchInput.parent as MotionLayout

    var listener: SuggestionPopup? = null

    init {
        resetButton.setOnClickListener(::clearSearchText)
    }

    private fun clearSearchText(view: View) {
        searchInput.setText("")
    }

    private fun restoreSearchText(searchString: String) {
        // Moves the cursor to the end of the text the field currently holds.
        searchInput.setSelection(searchInput.text.length)
        searchInput.isCursorVisible = true
    }

    fun bindSearch(
        searchString: String,
        items: List<SearchSuggestionItem>,
        showSuggestions: Boolean,
    ) {
        // Rewrite the field only when the text differs, so typing is not interrupted and the
        // cursor is not reset on every bind.
        val isSameText = searchInput.text.toString() == searchString
        if (!isSameText) {
            // The cursor is hidden while the text is replaced, then put back after layout through
            // post.
            searchInput.isCursorVisible = false
            searchInput.setText(searchString)
            searchInput.post {
                restoreSearchText(searchString)
            }
        }
        // The clear button keeps its space when hidden, using INVISIBLE rather than GONE.
        resetButton.visibility = if (StringUtils.isEmpty(searchInput.text)) View.INVISIBLE else View.VISIBLE
        listener?.let { vm ->
            if (items.isNotEmpty()) {
                vm.setSuggestions(items)
            }
            if (showSuggestions) {
                vm.show()
            } else {
                vm.hide()
            }
        }
    }

    fun collapse() {
        // Skips the transition when the layout is already in the target state.
        if (motionLayout.currentState != R.id.collapsed_input_string) {
            motionLayout.transitionToState(R.id.collapsed_input_string)
        }
    }

    fun expand() {
        if (motionLayout.currentState != R.id.expanded_input_string) {
            motionLayout.transitionToState(R.id.expanded_input_string)
        }
    }

    /** The pages' name for hiding the suggestions. */
    fun clearCompletions() {
        listener?.hide()
    }

    /** The pages hand over the one suggestion popup while this input is attached (null on detach). */
    fun setPopup(popup: SuggestionPopup?) {
        listener = popup
    }

    /** A touch on the input widens it over the buttons. */
    fun onTouched() = expand()

    /** The input is wide while it holds text, narrow (buttons shown) while empty. */
    fun refreshState() = if (searchInput.text.isNullOrEmpty()) collapse() else expand()

}
