package app.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ParentViewModelFactory(private val fragment: TipBottomSheetFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns the container's instance whatever modelClass asks for; the unchecked cast fails
        // later if the types differ.
        val container = fragment.appTracker
        return container.tipsViewModel() as T
    }
}
