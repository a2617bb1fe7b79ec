/*
 * Forwards each call to the given owner supplier, calling it anew every time without caching.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
