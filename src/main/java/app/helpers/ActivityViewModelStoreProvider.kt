/*
 * Supplies the host activity's ViewModelStore, so ViewModels are scoped to the activity.
 */
package app.helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    override operator fun invoke() : ViewModelStore = fragment.requireActivity().viewModelStore
}
