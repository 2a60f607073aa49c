/*
 * Wraps an owner-producing function and calls it again on each invoke.
 */
package app.helpers

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider2(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override operator fun invoke() = ownerProducer()
}
