/*
 * Supplies creation extras in a fixed order: the explicit extras lambda if given, otherwise the
 * owner's default extras when the owner has a default factory, otherwise CreationExtras.Empty; the
 * lazy owner is only resolved when the first choice is absent.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extras: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extras?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
