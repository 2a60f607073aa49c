/*
 * Supplies the TipsViewModel from the fragment's app component, ignoring the requested class and
 * casting the result to it.
 */
package app.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.appComponent

class ParentViewModelFactory(private val fragment: TipBottomSheetFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val container = fragment.appComponent()
        return container.tipsViewModel() as T
    }
}
