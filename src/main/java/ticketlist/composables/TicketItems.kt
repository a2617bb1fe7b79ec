/*
 * Builds the Compose cards for a ticket list. TicketItem is the entry point for each reservation.
 * It picks one of three bodies from the reservation's state: a not-yet-produced message, a
 * multi-journey card, or a general ticket card with an optional PDF download button. The private
 * helpers classTypeInfo, reductionInfo, infoThree and ticketInfo turn reservation codes into
 * localized text lines that the card bodies share. CheckInTicketItem is a separate card built from
 * plain arguments rather than a reservation. In TicketItem the isMarked flag drives both the
 * tinted background and whether the general card shows its download button.
 */
package ticketlist.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.tickets.ListItem
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MultiJourneyReservationContent
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyReservation
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * Shows a check-in ticket card from a start station, class level and fare flag. Tapping anywhere
 * on the card calls onCardClick. The opt-in is needed because the clickable Surface overload is
 * experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CheckInTicketItem(
    modifier: Modifier = Modifier,
    startStation: String,
    classLevel: ClassLevel,
    halfFare: Boolean,
    onCardClick: () -> Unit
) {
    // Only ClassLevel.FIRST maps to first class. Every other level, including any added later, is
    // shown as second class.
    val classText =
        when (classLevel) {
            ClassLevel.FIRST -> stringResource(R.string.global_first_class)
            else -> stringResource(R.string.global_second_class)
        }

    // The halfFare flag picks between the half-fare and full-fare labels. No other reduction type
    // can be expressed here.
    val fareText =
        if (halfFare) {
            stringResource(R.string.global_half_fare)
        } else {
            stringResource(R.string.global_full_fare)
        }

    Surface(
        modifier = modifier.fillMaxWidth(),
        onClick = onCardClick,
        color = BlsTheme.colors.foreground4,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
        ) {
            Row {
                Icon(
                    modifier =
                        Modifier
                            .size(38.dp)
                            .align(Alignment.CenterVertically),
                    tint = BlsTheme.colors.ticketsIcons,
                    painter = painterResource(id = R.drawable.ic_check_in_slider_button),
                    contentDescription = null,
                )
                // Weighting this column to 1f gives it only the width left after the icon and the
                // trailing label. Long station names are therefore cut off with an ellipsis
                // instead of pushing the active-journey label off the card.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f, fill = true)
                ) {
                    Text(
                        text = stringResource(R.string.ticketlist_zalririx_ticket_title),
                        style = MaterialTheme.typography.subtitle1,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = BlsTheme.colors.textPrimary,
                    )
                    // The start station is passed as a format argument, so the string resource
                    // controls where the station appears in the sentence.
                    Text(
                        text = stringResource(R.string.ticketlist_zalririx_ticket_info_one, startStation),
                        style = MaterialTheme.typography.subtitle1,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = BlsTheme.colors.textPrimary,
                    )
                    // Joins the two labels computed above into one line through a two-argument
                    // string resource.
                    Text(
                        text = stringResource(R.string.ticketlist_zalririx_ticket_info_two, classText, fareText),
                        style = MaterialTheme.typography.subtitle1,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = BlsTheme.colors.textPrimary,
                    )
                }
                // This active-journey label is shown unconditionally. Any card drawn by this
                // composable is treated as having an active journey.
                Text(
                    modifier = Modifier.align(Alignment.Top),
                    text = stringResource(R.string.ticketlist_zalririx_ticket_active_journey),
                    color = BlsTheme.colors.ticketActive,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }
}

/**
 * Body for multi-journey reservations. It shows the name and info lines on the left, and the
 * remaining-journey status above the price on the right.
 */
@Composable
private fun MultiJourneyContent(
    modifier: Modifier = Modifier,
    reservation: MultiJourneyReservation
) {
    // IntrinsicSize.Min gives the row a bounded height equal to its tallest child. Without it, the
    // weighted Spacer in the right column would have no height to fill and could not push the
    // price to the bottom.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
    ) {
        Icon(
            modifier = Modifier
                .size(38.dp)
                .align(Alignment.CenterVertically),
            tint = BlsTheme.colors.ticketsIcons,
            painter = painterResource(id = R.drawable.ic_mfk),
            contentDescription = null,
        )
        Column(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(start = 16.dp)
        ) {
            // A custom ticket name, when not null, takes precedence over the product name.
            Text(
                text = reservation.customTicketName ?: reservation.productName,
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
            // ticketInfoOne is shown raw here. The ship and all-Switzerland substitutions in
            // ticketInfo apply only to general tickets.
            Text(
                text = reservation.ticketInfoOne,
                style = MaterialTheme.typography.subtitle1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
            Text(
                text = infoThree(reservation),
                style = MaterialTheme.typography.subtitle1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
        }
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The !! requires every multi-journey reservation reaching this point to carry
            // multi-journey content in its status. A null value throws here during composition.
            RemainingJourneys(content = reservation.reservationStatus.contentMultiJourney!!)
            // Takes the leftover height of the intrinsic-height row, so the status sits at the top
            // and the price at the bottom.
            Spacer(Modifier.weight(1f))
            Text(
                text = reservation.price.toString(),
                style = MaterialTheme.typography.subtitle1,
                color = BlsTheme.colors.textPrimary,
            )
        }
    }
}

/**
 * Picks one status label. An active journey overrides the count. Otherwise a single remaining
 * journey gets its own wording and colour, and any other count uses the generic remaining text.
 */
@Composable
private fun RemainingJourneys(
    modifier: Modifier = Modifier,
    content: MultiJourneyReservationContent
) {
    // For example, 10 journeys with 7 used gives 3, which falls to the generic branch. If used
    // equals or exceeds the total, the result is 0 or negative, and that value is also passed to
    // the generic string.
    val remain = content.numberOfJourneys - content.numberOfJourneysUsed
    if (content.hasActiveJourney()) {
        Text(
            modifier = modifier,
            text = stringResource(R.string.ticketlist_mfk_activeJourney),
            color = BlsTheme.colors.ticketActive,
            style = MaterialTheme.typography.body2,
        )
    } else if (remain == 1) {
        Text(
            modifier = modifier,
            text = stringResource(R.string.ticketlist_mfk_oneJourneyLeft),
            color = BlsTheme.colors.ticketOneLeft,
            style = MaterialTheme.typography.body2,
        )
    } else {
        Text(
            modifier = modifier,
            text = stringResource(R.string.ticketlist_mfk_remainingJourneys, remain),
            color = BlsTheme.colors.textSecondary,
            style = MaterialTheme.typography.body2,
        )
    }
}

/**
 * Body for general tickets. It emits the info row and, when requested, a download button as
 * siblings, so the caller's Column stacks the button below the row.
 */
@Composable
private fun TicketContent(
    modifier: Modifier = Modifier,
    reservation: AbstractReservation,
    showDownloadButton: Boolean,
    onDownloadPdfClicked: (AbstractReservation) -> Unit,
    isEnabled: Boolean,
    needsStoragePermission: Boolean,
    requestStoragePermission: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
    ) {
        Icon(
            modifier = modifier
                .size(38.dp)
                .align(Alignment.CenterVertically),
            tint = BlsTheme.colors.ticketsIcons,
            painter = painterResource(id = R.drawable.ic_ticket),
            contentDescription = null,
        )
        Column(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(start = 16.dp)
        ) {
            // As in the multi-journey body, a non-null custom name wins over the product name.
            Text(
                text = reservation.customTicketName ?: reservation.productName,
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
            Text(
                text = ticketInfo(reservation),
                style = MaterialTheme.typography.subtitle1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
            Text(
                text = infoThree(reservation),
                style = MaterialTheme.typography.subtitle1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = BlsTheme.colors.textPrimary,
            )
        }
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The valid-from date is formatted day first, for example 05.03.2024.
            Text(
                text = reservation.validFrom.toString("dd.MM.yyyy"),
                color = BlsTheme.colors.textSecondary,
                style = MaterialTheme.typography.body2,
            )
            // The refunded label is added under the date only for refunded reservations. The
            // Spacer below still keeps the price at the bottom.
            if (reservation.isRefunded) {
                Text(
                    text = stringResource(R.string.ticketlist_ticket_refunded),
                    color = BlsTheme.colors.ticketActive,
                    style = MaterialTheme.typography.body2
                )
            }
            // Fills the remaining height of the intrinsic-height row so the price aligns with the
            // bottom of the left-hand text column.
            Spacer(Modifier.weight(1f))
            Text(
                text = reservation.price.toString(),
                style = MaterialTheme.typography.subtitle1,
                color = BlsTheme.colors.textPrimary,
            )
        }
    }
    // TicketItem passes its isMarked flag here, so only the marked ticket shows the download
    // button. isEnabled controls whether the button accepts clicks.
    if (showDownloadButton) {
        BlsButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            buttonUiState = ButtonUiState(
                type = ButtonType.CONTAINED_SECONDARY,
                text = stringResource(R.string.global_download_pdf),
                enabled = isEnabled,
                onClick = {
                    if (needsStoragePermission) {
                        // When storage permission is still needed, a click only requests it. The
                        // download callback is not called on that same click.
                        requestStoragePermission()
                    } else {
                        // The reservation is handed back to the caller, which performs the PDF
                        // download.
                        onDownloadPdfClicked(reservation)
                    }
                }
            )
        )
    }
}

/**
 * Placeholder shown when the ticket document does not exist yet. It names the reservation by its
 * ID.
 */
@Composable
private fun TicketNotGeneratedContent(
    modifier: Modifier = Modifier,
    reservation: AbstractReservation,
    isSelected: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
    ) {
        // A selected item shows a progress spinner in place of the download icon. Both use the
        // same 38dp slot, so the text does not shift when selection changes.
        if (isSelected) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(38.dp)
                    .align(Alignment.CenterVertically),
                color = BlsTheme.colors.colorAccent,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                modifier = Modifier
                    .size(38.dp)
                    .align(Alignment.CenterVertically),
                tint = BlsTheme.colors.ticketsIcons,
                painter = painterResource(id = R.drawable.ic_download),
                contentDescription = null,
            )
        }
        // fillMaxHeight stretches the text to the row's intrinsic height. The reservation ID is
        // formatted into the not-yet-produced message.
        Text(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 16.dp),
            text = stringResource(R.string.ticketlist_item_message_not_yet_produced, reservation.reservationId),
            style = MaterialTheme.typography.subtitle1,
            color = BlsTheme.colors.textPrimary,

            )
    }
}

/**
 * Maps the traveller's class code to a localized label. Codes other than KLASSE_1 and KLASSE_2
 * yield an empty string, which infoThree treats as "no class".
 */
@Composable
private fun classTypeInfo(reservation: AbstractReservation) = when (reservation.travellerInformation.classTypeCode) {
    ClassTypeCode.KLASSE_1 -> stringResource(R.string.global_first_class)
    ClassTypeCode.KLASSE_2 -> stringResource(R.string.global_second_class)
    else -> ""
}

/**
 * Combines class and reduction into one line. For example, KLASSE_1 with HTA gives the first-class
 * label, a comma, then the half-fare label. An unmapped class leaves only the reduction label,
 * without a leading comma.
 */
@Composable
private fun infoThree(reservation: AbstractReservation) =
    if (classTypeInfo(reservation).isNotBlank()) {
        classTypeInfo(reservation) + ", " + reductionInfo(reservation)
    } else {
        reductionInfo(reservation)
    }

/**
 * Maps the reduction code to a label. Any code other than the three listed, including one that is
 * absent, is shown as full fare.
 */
@Composable
private fun reductionInfo(reservation: AbstractReservation) = when (reservation.travellerInformation.reductionCode) {
    ReductionCode.HTA -> stringResource(R.string.global_half_fare)
    ReductionCode.GA_1KL -> stringResource(R.string.global_ga_first_class)
    ReductionCode.GA_2KL -> stringResource(R.string.global_ga_second_class)
    else -> stringResource(R.string.global_full_fare)
}

/**
 * Chooses the second info line of a general ticket. The ship check runs first, so ship tickets
 * always show the boat validity area whatever ticketInfoOne holds.
 */
@Composable
private fun ticketInfo(reservation: AbstractReservation) =
    if (reservation.isShipTicket()) {
        stringResource(R.string.ticketlist_boat_validityArea)
    } else if (reservation.ticketInfoOne == "ALL_SWITZERLAND") {
        stringResource(R.string.global_all_switzerland)
    } else {
        reservation.ticketInfoOne
    }

/**
 * Public list-item card for a reservation. It owns the click handling and the marked highlight,
 * and delegates the body to one of the three content composables above.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TicketItem(
    modifier: Modifier = Modifier,
    item: ListItem.GeneralTicketItem,
    onCardClick: (AbstractReservation) -> Unit,
    isMarked: Boolean = false,
    onDownloadPdfClicked: (AbstractReservation) -> Unit,
    isEnabled: Boolean = false,
    needsStoragePermission: Boolean = false,
    requestStoragePermission: () -> Unit,
    isSelected: Boolean = false
) {
    // A marked item gets the ticketMarked colour at 30% alpha. This colour is drawn by the inner
    // Box over the Surface's foreground4 colour, so the card base stays visible through the tint.
    val background =
        if (isMarked) {
            BlsTheme.colors.ticketMarked.copy(alpha = 0.3f)
        } else {
            BlsTheme.colors.transparent
        }
    // The whole card is clickable and reports the item's reservation. The click handler is set
    // here regardless of which body is shown.
    Surface(
        modifier = modifier.fillMaxWidth(),
        onClick = { onCardClick(item.reservation) },
        color = BlsTheme.colors.foreground4
    ) {
        Box(
            modifier = Modifier.background(background)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // ticket not produced yet: only a message is shown
                when {
                    // The order of these branches matters. The not-yet-produced check comes first,
                    // so a multi-journey reservation whose ticket is not produced also shows only
                    // the message.
                    item.reservation.showTicketNotYetProduced ->
                        TicketNotGeneratedContent(reservation = item.reservation, isSelected = isSelected)

                // multi-journey ticket
                    item.reservation is MultiJourneyReservation ->
                        MultiJourneyContent(reservation = (item.reservation as MultiJourneyReservation))

                // any other ticket
                    else ->
                        TicketContent(
                            reservation = item.reservation,
                            showDownloadButton = isMarked,
                            onDownloadPdfClicked = onDownloadPdfClicked,
                            isEnabled = isEnabled,
                            needsStoragePermission = needsStoragePermission,
                            requestStoragePermission = requestStoragePermission
                        )
                }
            }
        }
    }
}
