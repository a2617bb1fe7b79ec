/*
 * Hosts a Compose screen where the user picks a subscription kind, with an app bar titled with the
 * buy action whose up button pops the back stack. The screen's two choices each call a private
 * helper that hands a generated navigation direction to the inherited navigator.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.typeselection

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import ch.bls.vbe.R
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsAppBar
import typeselection.composables.SubscriptionTypeSelectionScreenContent
import app.subscription.navigation.HiltSubscriptionTypeSelectionFragment
import app.subscription.navigation.SubscriptionOverviewFragmentDirections

class SubscriptionTypeSelectionFragment : HiltSubscriptionTypeSelectionFragment() {
    /**
     * Leads to the subscription selection navigation graph, a direction built from the overview
     * fragment's generated directions.
     */
    private fun navigateToOverview() = navigator.navigate(SubscriptionOverviewFragmentDirections.actionToSubscriptionSelectionNavGraph())

    /**
     * Opens station search with a default ScheduleParams and the flags false, false, true, in the
     * order the generated direction declares its arguments.
     */
    private fun navigateToPurchase() = navigator.navigate(
        SubscriptionOverviewFragmentDirections.actionToStationSearch(
            ScheduleParams(),
            false,
            false,
            true
        )
    )

    @Composable
    override fun RootContent() {
        // Scaffold passes innerPadding so the content sits below the app bar. Route subscriptions
        // go to the purchase path and national subscriptions to the overview helper.
        Scaffold(
            topBar = {
                BlsAppBar(
                    title = stringResource(R.string.subscription_action_buy),
                    onNavigateUp = { findNavController().navigateUp() }
                )
            },
            backgroundColor = BlsTheme.colors.background
        ) { innerPadding ->
            SubscriptionTypeSelectionScreenContent(
                Modifier.padding(innerPadding),
                onRouteSubscriptionsClicked = ::navigateToPurchase,
                onNationalSubscriptionsClicked = ::navigateToOverview
            )
        }
    }
}
