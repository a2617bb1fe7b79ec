/*
 * Lays out one scrollable column: a bold title, an explanatory text, then two full-width buttons.
 * The search button is the contained primary one and the zone-plan button is text-style. Apart
 * from the scroll position the composable keeps no state of its own. Strings come from resources
 * and colors from BlsTheme, so each recomposition rebuilds the same layout. The two callbacks go
 * straight into the button states, and nothing runs between the tap and the callback.
 */
package multidayticketui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState

/**
 * The multi-day tickets of the Libero fare network: what they are, the search for them from a fixed
 * location and the network's zone plan. Both clicks go to the caller, which decides the navigation.
 */
@Composable
fun lanriMexSelectionScreenContent(
    modifier: Modifier = Modifier,
    onLoginClicked: () -> Unit,
    onOpenNetworkPlan: () -> Unit,
) {
    // The caller's modifier comes first, so its bounds apply before fillMaxSize. Padding is added
    // after verticalScroll, so the 16 dp margin sits inside the scrolling area and scrolls along
    // with the content.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.global_multiple_day_ticket),
            color = BlsTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
        )
        // The 8 dp gap ties the title to its text, and the wider 16 dp gap below sets the buttons
        // apart from the text.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.multiple_day_ticket_selection_text),
            color = BlsTheme.colors.textPrimary,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // CONTAINED_PRIMARY marks the search as the main action of the screen, and the TEXT button
        // below ranks second.
        BlsButton(
            modifier = Modifier.fillMaxWidth(),
            buttonUiState = ButtonUiState(
                type = ButtonType.CONTAINED_PRIMARY,
                text = stringResource(R.string.multiple_day_ticket_selection_search_action),
                onClick = onLoginClicked,
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        BlsButton(
            modifier = Modifier.fillMaxWidth(),
            buttonUiState = ButtonUiState(
                type = ButtonType.TEXT,
                text = stringResource(R.string.multiple_day_ticket_selection_network_plan_action),
                onClick = onOpenNetworkPlan,
            )
        )
    }
}
