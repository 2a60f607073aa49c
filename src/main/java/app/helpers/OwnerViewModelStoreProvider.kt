/*
 * Returns the lazy owner's ViewModelStore, resolving the owner only on first call.
 */
package app.helpers

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override operator fun invoke() : ViewModelStore = ownerLazy.value.viewModelStore
}
