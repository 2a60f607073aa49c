/*
 * Supplies the TipFullscreenViewModel from the fragment's app component; the requested class is
 * not checked, and the result is cast to it.
 */
package app.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.appComponent

class TipViewModelFactory(private val fragment: TipBottomSheetFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val container = fragment.appComponent()
        return container.tipFullscreenViewModel() as T
    }
}
