/*
 * Supplies creation extras: the producer's result if a producer is given, else the lazy owner's
 * defaults when it has a default factory, else CreationExtras.Empty.
 */
package app.helpers

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(val extrasProducer: (() -> CreationExtras)?, val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override operator fun invoke() : CreationExtras = extrasProducer?.invoke() ?:
    (ownerLazy.value.let { owner -> if(owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty })
}
