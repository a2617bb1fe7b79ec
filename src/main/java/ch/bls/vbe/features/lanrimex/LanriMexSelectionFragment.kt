/*
 * Shows a Compose selection screen inside a Scaffold. Its app bar navigates up or opens an
 * information bottom sheet, and its content sends login clicks to station search and network-plan
 * clicks to an external viewer. RootContent only wires callbacks, and each private method does a
 * single navigation or launch. In-app destinations go through the inherited navigator, while the
 * plan URL is opened with startActivity.
 */
package ch.bls.vbe.features.lanrimex

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.lanrimex.HiltInjectedFragment
import app.lanrimex.LanriMexComposables
import app.lanrimex.LanriMexSelectionFragmentDirections
import multidayticketui.lanriMexSelectionScreenContent
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork
import ch.bls.vbe.features.station.search.ScheduleParams
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsAppBar

@AndroidEntryPoint
class LanriMexSelectionFragment: HiltInjectedFragment() {

    /**
     * Passes a default ScheduleParams and three fixed booleans to the station search action; the
     * booleans are positional, so their order must match the generated directions signature.
     */
    private fun navigateToSearch() {
        navigator.navigate(
            LanriMexSelectionFragmentDirections.actionToStationSearch(
                ScheduleParams(),
                false,
                true,
                false
            )
        )
    }

    private fun navigateToInfoSheet() {
        navigator.navigate(
            LanriMexSelectionFragmentDirections.actionToInformationBottomSheet()
        )
    }

    private fun openNetworkPlan() {
        // When the Libero fare network has no plan URL, the method returns at once, so the click
        // does nothing and no activity is started.
        val networkPlanUrl = FareNetwork.Libero.networkPlanUrl ?: return
        // The custom animation bundle goes with the VIEW intent, so the new activity slides in
        // from the right while this one slides out left.
        val options = ActivityOptions.makeCustomAnimation(
            activity,
            R.anim.slide_in_right,
            R.anim.slide_out_left
        ).toBundle()
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(networkPlanUrl)),
            options
        )
    }

    @Composable
    override fun RootContent() {
        // Scaffold hands its inner padding to the content lambda, and applying it keeps the screen
        // content clear of the app bar.
        Scaffold(
            topBar = {
                BlsAppBar(
                    title = stringResource(R.string.ticketlist_action_buy),
                    onNavigateUp = { findNavController().navigateUp() },
                    actions = {
                        IconButton(
                            onClick = ::navigateToInfoSheet,
                            content = LanriMexComposables.content
                        )
                    }
                )
            },
            backgroundColor = BlsTheme.colors.background,
            content = {
                lanriMexSelectionScreenContent(
                    modifier = Modifier.padding(it),
                    onLoginClicked = { navigateToSearch() },
                    onOpenNetworkPlan = ::openNetworkPlan
                )
            }
        )
    }
}
