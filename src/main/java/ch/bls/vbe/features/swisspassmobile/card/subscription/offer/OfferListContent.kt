package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import composables.OfferListIcons

/**
 * Compose content component for offer list screen
 * Provides back button UI that delegates navigation to BackNavigationLambda
 */
internal class OfferListContent(
    private val fragment: SubscriptionOfferListFragment
) {
    
    @Composable
    operator fun invoke() {
        // A new instance is built on every recomposition, so IconButton receives a different
        // onClick object each time.
        val backNavigationLambda = BackNavigationLambda(fragment)
        
        IconButton(
            onClick = backNavigationLambda,
            content = OfferListIcons.navigationIcon
        )
    }
}
