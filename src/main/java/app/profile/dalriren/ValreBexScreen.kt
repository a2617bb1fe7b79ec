/*
 * Renders a stateless list screen of traveller profiles; the caller supplies the list, the loading
 * flag and the callbacks, and the screen only forwards taps. Each profile becomes a keyed,
 * animated DalriRenItem in a scrolling column. A centered empty state appears when the list is
 * empty, and the footer button triggers onAddClick. A loading overlay covers everything while
 * isLoading is true.
 */
package app.profile.dalriren

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.ButtonFooter
import ch.bls.vbe.utils.compose.components.EmptyState
import ch.bls.vbe.utils.compose.components.LoadingOverlay

import androidx.compose.material.icons.filled.PeopleAlt

/**
 * The opt-in is needed because animateItemPlacement is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ValreBexScreenContent(
    modifier: Modifier = Modifier,
    valreBex: List<TravellerProfile>,
    isLoading: Boolean,
    onAddClick: () -> Unit = {},
    onTravellerSelect: (TravellerProfile) -> Unit = {},
    onTravellerClick: (TravellerProfile) -> Unit = {},
) {
    // Children of this Box stack in declaration order, so the loading overlay, declared last,
    // draws above the column.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(BlsTheme.colors.background),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // List area takes the remaining height above the footer button
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
            ) {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each id must be unique within the list, as duplicate keys are rejected, and
                    // the key lets placement animate when profiles move. The profile and both
                    // callbacks are passed by position, so they bind in the order of
                    // DalriRenItem's parameters.
                    items(
                        items = valreBex,
                        key = { it.id },
                    ) { traveller ->
                        DalriRenItem(
                            Modifier
                                .fillMaxWidth()
                                .animateItemPlacement(),
                            traveller,
                            onTravellerSelect,
                            onTravellerClick,
                        )
                    }
                }

                // Overlaps the list in the same box. With an empty list the column shows nothing
                // and this centered message becomes visible.
                EmptyState(
                    modifier = Modifier.align(Alignment.Center),
                    Icons.Default.PeopleAlt,
                    stringResource(ch.bls.vbe.R.string.dalriren_overview_empty_text),
                    visible = valreBex.isEmpty(),
                )
            }

            ButtonFooter(
                buttonText = stringResource(ch.bls.vbe.R.string.dalriren_overview_add_action),
                onButtonClicked = onAddClick,
            )
        }

        // Covers the whole screen, list and footer included, whenever isLoading is true.
        LoadingOverlay(
            modifier = Modifier.fillMaxSize(),
            visible = isLoading,
        )
    }
}
