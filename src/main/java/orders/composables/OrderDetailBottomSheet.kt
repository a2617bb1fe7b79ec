/*
 * Shows one order in a bottom sheet: a padded header with a drag handle, the order number and
 * total price on one row, then date, payment and channel lines. Below it sits a tinted, vertically
 * scrolling area that pages horizontally through the order's tickets. Each ticket page is a
 * TicketItem, which lists labelled values through TicketItemRow. The label text comes from private
 * composable helpers that read string resources. The pager state and the scroll state are
 * remembered once per sheet and shared with the page indicator and the trailing spacer.
 */
package orders.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.order.Order
import ch.bls.vbe.domain.model.customeraccount.order.OrderTicket
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.PaymentMethodUtil
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BottomSheetDrag
import ch.bls.vbe.utils.compose.components.HorizontalDivider
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OrderDetailBottomSheet(
    modifier: Modifier = Modifier,
    order: Order,
) {
    // Read once and used for both the pager count and the page lookup. With no tickets the pager
    // has zero pages and no indicator is drawn.
    val ticketList = order.tickets
    // The same state feeds HorizontalPager and HorizontalPagerIndicator, so the dots follow the
    // page the user swipes to.
    val pagerState = rememberPagerState()
    // Held here rather than created inline because the spacer check further down reads its
    // maxValue.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp),
        ) {
            BottomSheetDrag(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 12.dp),
            )

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
            ) {
                // Weight 1f gives the order number all width the price does not need, so the price
                // stays at the right edge and a long number wraps instead of pushing it out.
                Text(
                    text = orderNumberText(order),
                    modifier =
                        Modifier
                            .weight(1f),
                    color = BlsTheme.colors.textPrimary,
                    style =
                        MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                )

                Text(
                    text = order.totalPrice.toString(),
                    color = BlsTheme.colors.textPrimary,
                    style =
                        MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                )
            }

            Text(
                text = orderDateText(order),
                modifier =
                    Modifier
                        .padding(top = 12.dp),
                color = BlsTheme.colors.textPrimary,
                style =
                    MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = orderPaymentText(order),
                modifier =
                    Modifier
                        .padding(top = 8.dp),
                color = BlsTheme.colors.textPrimary,
                style =
                    MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = orderChannelText(order),
                modifier =
                    Modifier
                        .padding(top = 8.dp),
                color = BlsTheme.colors.textPrimary,
                style =
                    MaterialTheme.typography.bodyMedium,
            )
        }

        // Padding comes before background in the chain, so the 20dp gap above the ticket area is
        // not tinted.
        Column(
            modifier =
                Modifier
                    .padding(top = 20.dp)
                    .background(BlsTheme.colors.foreground4)
                    .verticalScroll(scrollState),
        ) {
            // Page index maps directly to the list position; itemSpacing adds 4dp between
            // neighbouring pages while swiping.
            HorizontalPager(
                count = ticketList.size,
                state = pagerState,
                itemSpacing = 4.dp,
            ) { page ->
                TicketItem(ticket = ticketList[page])
            }

            // The Box and its 16dp padding stay even with one ticket, so the area below the pager
            // keeps its height whether or not dots are shown.
            Box(
                modifier =
                    Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Dots only appear for two or more tickets; a single page needs no indicator.
                if (ticketList.size > 1) {
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.padding(vertical = 6.dp),
                        activeColor = BlsTheme.colors.colorAccent,
                    )
                }
            }

            // Extra space at the end when the content can be scrolled
            if (scrollState.maxValue > 0) {
                // maxValue is 0 when everything fits, so short content gets no extra space.
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }
}

/**
 * Renders one ticket as a bold product name, one divider, and eight label/value rows. Every row
 * passes showDivider = false, so that first divider is the only one.
 */
@Composable
private fun TicketItem(
    modifier: Modifier = Modifier,
    ticket: OrderTicket,
) {
    // Only ReductionCode.HTA shows the half-fare text; every other value falls to the else branch
    // and shows full fare.
    val reductionTypeStringResource =
        when (ticket.reductionCode) {
            ReductionCode.HTA ->
                stringResource(R.string.global_half_fare)
            else ->
                stringResource(R.string.global_full_fare)
        }

    // Elvis binds tighter than "!=", so a missing refund or refunded price counts as 0 and shows
    // "no". Only a non-zero amount in cents is shown as a refund.
    val refundValue =
        if (ticket.refund?.refundedPrice?.amountInCents ?: 0 != 0) {
            // The `!!` is only reached when the amount is non-zero, which requires refund and
            // refundedPrice to be non-null, so it cannot throw here.
            ticket.refund?.refundedPrice!!.toString()
        } else {
            stringResource(R.string.global_action_no)
        }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
    ) {
        Text(
            text = ticket.productName,
            modifier =
                Modifier
                    .padding(
                        start = 2.dp,
                        top = 28.dp,
                        bottom = 16.dp,
                    ),
            color = BlsTheme.colors.textPrimary,
            style =
                MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold,
                ),
        )

        HorizontalDivider()

        // The explicit false overrides TicketItemRow's default of true for this row and each row
        // after it.
        TicketItemRow(
            stringResource(R.string.order_details_price),
            ticket.price.toString(),
            false,
        )

        // First and last name are joined with one space; if either is empty, the value has a
        // leading or trailing space.
        TicketItemRow(
            stringResource(R.string.order_details_traveller),
            "${ticket.travellerFirstName} ${ticket.travellerLastName}",
            false,
        )

        TicketItemRow(
            stringResource(R.string.order_details_reduction),
            reductionTypeStringResource,
            false,
        )

        // The pattern gives a two-digit day and month and a four-digit year, separated by dots,
        // the same as the order date in the header.
        TicketItemRow(
            stringResource(R.string.order_details_validity),
            ticket.validFrom.toString("dd.MM.yyyy"),
            false,
        )

        // A null voucher code shows the "none" string instead of an empty value.
        TicketItemRow(
            stringResource(R.string.order_details_voucher),
            ticket.voucherCode ?: stringResource(R.string.order_details_voucher_none),
            false,
        )

        TicketItemRow(
            stringResource(R.string.order_details_charged_amount),
            ticket.getChargedPrice().toString(),
            false,
        )

        TicketItemRow(
            stringResource(R.string.order_details_refund),
            refundValue,
            false,
        )

        TicketItemRow(
            stringResource(R.string.order_details_ref_nr),
            ticket.sourceId,
            false,
        )
    }
}

/**
 * Lays out a label on the left, taking the remaining width, and a bold value at its natural width
 * on the right. Each side keeps a 2dp inset at the outer edge.
 */
@Composable
private fun TicketItemRow(
    title: String,
    value: String,
    showDivider: Boolean = true,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
    ) {
        Text(
            text = title,
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        start = 2.dp,
                    ),
            color = BlsTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )

        Text(
            text = value,
            modifier =
                Modifier
                    .padding(
                        start = 0.dp,
                        end = 2.dp,
                    ),
            color = BlsTheme.colors.textPrimary,
            style =
                MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Bold,
                ),
        )
    }

    // The divider is emitted after the Row, so it lands in the caller's Column below the row
    // rather than inside it.
    if (showDivider) {
        HorizontalDivider()
    }
}

/**
 * Each header helper is composable because stringResource needs the composition. The channel, date
 * and payment helpers build "label: value" by concatenation.
 */
@Composable
private fun orderChannelText(order: Order) =
    stringResource(R.string.order_details_channel) +
        ": " + order.channelName

@Composable
private fun orderDateText(order: Order) =
    stringResource(R.string.order_details_date) +
        ": " + order.orderedDate.toString("dd.MM.yyyy")

/**
 * The order id is passed as a format argument, so its position in the text is set by the string
 * resource.
 */
@Composable
private fun orderNumberText(order: Order) =
    stringResource(R.string.order_details_title, order.id)

/**
 * The current Context is passed on so the utility can resolve the payment method's display name
 * for the given type.
 */
@Composable
private fun orderPaymentText(order: Order) =
    stringResource(R.string.order_details_method) +
        ": " + PaymentMethodUtil.getPaymentNameByType(
        order.paymentMethod,
        LocalContext.current,
    )
