/*
 * Renders a vertically scrolling screen that offers two subscription categories, route and
 * national, as two cards built by the private SubscriptionTypeCard helper. The public composable
 * resolves every drawable and string resource and passes the caller's two click callbacks
 * unchanged to the matching card's button. The screen keeps no state besides its scroll position.
 * Each card places an icon beside its texts and puts a full-width action button below them.
 */
package typeselection.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonUiState

@Composable
fun SubscriptionTypeSelectionScreenContent(
    modifier: Modifier = Modifier,
    onRouteSubscriptionsClicked: () -> Unit,
    onNationalSubscriptionsClicked: () -> Unit,
) {
    // This one value sets both the outer vertical padding and the spacer between the cards, so
    // changing it moves both gaps together; the horizontal padding stays at 12dp.
    val paddingValue = 16.dp
    // Modifier order matters here: fillMaxSize sizes the scroll viewport to the available space,
    // and because padding comes after verticalScroll it is part of the scrolled content and moves
    // with the cards.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = 12.dp,
                vertical = paddingValue
            )

    ) {
        // The route card is always shown first and the national card second; only the caller's
        // callbacks tell the two apart.
        SubscriptionTypeCard(
            painter = painterResource(R.drawable.ic_fare_network_subscription),
            title = stringResource(R.string.subscription_category_selection_route_title),
            subtitle = stringResource(R.string.subscription_category_selection_route_subtitle),
            details = stringResource(R.string.subscription_category_selection_route_details),
            actionText = stringResource(R.string.subscription_category_selection_route_action),
            onClick = onRouteSubscriptionsClicked,
        )
        Spacer(modifier = Modifier.Companion.height(paddingValue))
        SubscriptionTypeCard(
            painter = painterResource(R.drawable.ic_national_subscription),
            title = stringResource(R.string.subscription_category_selection_national_title),
            subtitle = stringResource(R.string.subscription_category_selection_national_subtitle),
            details = stringResource(R.string.subscription_category_selection_national_details),
            actionText = stringResource(R.string.subscription_category_selection_national_action),
            onClick = onNationalSubscriptionsClicked,
        )
    }
}

/**
 * The modifier is applied to the outer Surface only; the inner layout uses its own fixed
 * modifiers.
 */
@Composable
private fun SubscriptionTypeCard(
    modifier: Modifier = Modifier,
    painter: Painter,
    title: String,
    subtitle: String,
    details: String,
    actionText: String,
    onClick: () -> Unit,
) {
    // Serves as both the card's inner padding and the gap above the button, so both stay 16dp
    // unless changed together.
    val paddingValue = 16.dp
    Surface(
        modifier = modifier,
        color = BlsTheme.colors.foreground4
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.Companion.padding(paddingValue)
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
            ) {
                // A null contentDescription leaves the icon without an accessibility label, so the
                // title text carries the meaning.
                Icon(
                    painter = painter,
                    contentDescription = null,
                    tint = BlsTheme.colors.textPrimary,
                    modifier = Modifier.Companion.padding(end = 12.dp)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start,
                    modifier = Modifier
                ) {
                    // Title and subtitle are limited to one line, so longer translations are
                    // clipped, while the details text below wraps without a limit.
                    Text(
                        text = title,
                        color = BlsTheme.colors.textPrimary,
                        fontWeight = FontWeight.Companion.Bold,
                        maxLines = 1,
                        style = MaterialTheme.typography.body1
                    )
                    Text(
                        text = subtitle,
                        color = BlsTheme.colors.textPrimary,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2,
                        modifier = Modifier.Companion.padding(top = 4.dp)
                    )
                    // The divider sits inside the text column, so it spans only the width beside
                    // the icon and not the whole card.
                    Divider(modifier = Modifier.Companion.padding(vertical = 8.dp))
                    Text(
                        text = details,
                        color = BlsTheme.colors.textSecondary,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
            // The button sits outside the Row, so fillMaxWidth stretches it across the card's full
            // padded width below both the icon and the texts.
            BlsButton(
                buttonUiState = ButtonUiState(
                    text = actionText, onClick = onClick
                ), modifier = Modifier
                    .padding(top = paddingValue)
                    .fillMaxWidth()
            )

        }
    }
}
