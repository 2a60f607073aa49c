/*
 * Casts whatever the wrapped function returns to ViewModelStoreOwner, and throws
 * ClassCastException when the result is not one.
 */
package app.helpers

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val storeOwnerProvider: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return storeOwnerProvider() as ViewModelStoreOwner
    }
}
