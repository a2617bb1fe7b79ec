/*
 * Supplies the view model store of a lazily resolved owner, which is resolved on the first invoke.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStore(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
