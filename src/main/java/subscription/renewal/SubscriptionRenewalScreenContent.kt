/*
 * Renders a subscription renewal screen in Jetpack Compose. It shows a card with an offer's
 * product name, zones, start date, end date and price, followed by a confirm button footer, with a
 * loading overlay and an error view layered on top. The caller owns all state and passes it in as
 * parameters. The screen only reports user actions back through onDateClick, onOfferSelected and
 * onDismiss. The offer card fades in only while an offer exists and no error is shown, while the
 * error view fades in and out on showError alone. Zone texts come from two private helpers that
 * yield empty strings for offers that are not a ZoneOffer.
 */
package subscription.renewal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.ZoneOffer
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.ButtonFooter
import ch.bls.vbe.utils.compose.components.ErrorState
import ch.bls.vbe.utils.compose.components.HorizontalDivider
import ch.bls.vbe.utils.compose.components.LoadingOverlay
import org.joda.time.LocalDate
import java.util.Locale

/**
 * The offer is nullable, so every text below falls back to an empty string when it is null. The
 * modifier parameter is applied only to the outer Box and not to any inner element.
 */
@Composable
fun SubscriptionRenewalScreenContent(
    modifier: Modifier = Modifier,
    offer: AbstractOffer?,
    isLoading: Boolean,
    isButtonEnabled: Boolean,
    showError: Boolean,
    onDateClick: () -> Unit = {},
    onOfferSelected: (AbstractOffer) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Box draws its children in order, later ones on top. The loading overlay therefore covers the
    // offer card, and the error view covers both.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = BlsTheme.colors.background),
    ) {
        // The card shows only when both conditions hold. For example, with an offer present and
        // showError set to true, the card is hidden and only the error view remains visible.
        AnimatedVisibility(visible = offer != null && !showError, enter = fadeIn()) {
            Column {
                // The weight(1f) modifier makes this scrollable column take all height not used by
                // the ButtonFooter, which keeps the footer pinned at the bottom. A card taller
                // than the remaining space scrolls instead of pushing the footer off screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 16.dp),
                ) {
                    Surface(
                        modifier = Modifier.padding(8.dp),
                        shape = RoundedCornerShape(4.dp),
                        color = BlsTheme.colors.foreground4,
                    ) {
                        Column {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .padding(horizontal = 16.dp),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                Text(
                                    text = offer?.productName ?: "",
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.Bold),
                                )
                            }
                            HorizontalDivider(Modifier.padding(horizontal = 8.dp))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .padding(horizontal = 16.dp),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                Row {
                                    // Shows the singular or plural zone label, or nothing when the
                                    // offer is not a ZoneOffer.
                                    Text(
                                        text = offer?.let { zonesLabel(it) } ?: "",
                                        modifier = Modifier.padding(end = 16.dp),
                                        color = BlsTheme.colors.textSecondary,
                                        style = MaterialTheme.typography.body2,
                                    )
                                    // The weight(1f) modifier combined with TextAlign.End pushes
                                    // the zone list to the right edge of the row, opposite its
                                    // label.
                                    Text(
                                        text = offer?.let { zones(it) } ?: "",
                                        modifier = Modifier.weight(1f),
                                        color = BlsTheme.colors.textSecondary,
                                        textAlign = TextAlign.End,
                                        style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
                                    )
                                }
                            }
                            HorizontalDivider(Modifier.padding(horizontal = 8.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.global_valid_from),
                                    modifier = Modifier.weight(1f),
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.body2,
                                )
                                // The validFrom value is converted to a LocalDate before display,
                                // so only the day, month and year are shown. Tapping the date only
                                // calls onDateClick; the screen never changes the date itself, so
                                // a new value must come back through the offer parameter.
                                DateSelector(
                                    date = offer?.validFrom?.toLocalDate(),
                                    onClick = onDateClick,
                                )
                            }
                            HorizontalDivider(Modifier.padding(horizontal = 8.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.global_valid_to),
                                    modifier = Modifier.weight(1f),
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.body2,
                                )
                                // Formats the end date with a two-digit day, a two-digit month and
                                // a four-digit year, separated by dots. This is the same pattern
                                // DateSelector uses for the start date. Unlike the start date, the
                                // end date is not clickable.
                                Text(
                                    text = offer?.validTo?.toString("dd.MM.yyyy") ?: "",
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
                                )
                            }
                            HorizontalDivider(Modifier.padding(horizontal = 8.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.global_price),
                                    modifier = Modifier.weight(1f),
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.body2,
                                )
                                // The price is shown with its plain toString output, without any
                                // currency or number formatting.
                                Text(
                                    text = offer?.price?.toString() ?: "",
                                    color = BlsTheme.colors.textSecondary,
                                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
                                )
                            }
                        }
                    }
                }
                // The button shows its loading state whenever isButtonEnabled is false. A click
                // while the offer is null calls nothing, so onOfferSelected never receives null.
                ButtonFooter(
                    buttonText = stringResource(R.string.global_action_ok),
                    buttonLoading = !isButtonEnabled,
                    onButtonClicked = { offer?.apply { onOfferSelected(this) } },
                )
            }
        }
        // The loading overlay depends only on isLoading. It can therefore appear while the card is
        // still hidden because the offer is null.
        LoadingOverlay(modifier = Modifier.fillMaxSize(), visible = isLoading)
        AnimatedVisibility(visible = showError, enter = fadeIn(), exit = fadeOut()) {
            // The retry action of the error view is wired to onDismiss, so leaving the error state
            // is entirely up to the caller.
            ErrorState(
                modifier = Modifier.fillMaxSize(),
                retry = onDismiss
            )
        }
    }
}


/**
 * Displays a date as a tappable chip and shows an empty chip when the date is null. The modifier
 * order matters here. The clip comes first, so the click ripple and the background both follow the
 * rounded corners. The padding comes last, so it lies inside the clickable and coloured area and
 * enlarges the touch target.
 */
@Composable
private fun DateSelector(
    modifier: Modifier = Modifier,
    date: LocalDate?,
    onClick: () -> Unit = {},
) {
    // Starts from the button typography with the accent colour at 13sp; bold weight is added on
    // top at the Text call.
    val style = MaterialTheme.typography.button.copy(color = BlsTheme.colors.colorAccent, fontSize = 13.sp)
    Text(
        text = date?.toString("dd.MM.yyyy") ?: "",
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick() }
            .background(BlsTheme.colors.foreground2)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        style = style.copy(fontWeight = FontWeight.Bold),
    )
}

/**
 * This helper is composable only because stringResource must be called inside a composition.
 */
@Composable
private fun zonesLabel(offer: AbstractOffer): String {
    // Offers that are not a ZoneOffer get no label, so the label column stays empty for them.
    if (offer !is ZoneOffer) {
        return ""
    }
    // Singular label when the zone count is unknown or exactly one; first letter title-cased
    return if ((offer.zoneInformation.concreteZones?.size ?: 1) == 1) {
        // Title-casing uses the device's default locale. For example, with three concrete zones
        // the plural resource global_zones is used instead.
        stringResource(id = R.string.global_zone).replaceFirstChar { it.titlecase(Locale.getDefault()) }
    } else {
        stringResource(id = R.string.global_zones).replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}

@Composable
private fun zones(offer: AbstractOffer): String {
    // Delegates to getZones on the offer's zone information; any other offer type yields an empty
    // string.
    return if (offer is ZoneOffer) offer.zoneInformation.getZones() else ""
}
