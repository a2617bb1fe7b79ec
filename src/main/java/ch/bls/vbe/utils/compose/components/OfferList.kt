/*
 * Renders a scrollable list of travel offers as expandable cards, with at most one card open at a
 * time. OfferList keeps the id of the open offer in remembered state. It hands each OfferCard an
 * expanded flag and a toggle callback, and passes the buy callback through unchanged. A card
 * header shows the title, price and an arrow; the expanded body adds optional text lines, an info
 * box, badges and a buy button. Several show predicates build their text and check that it is not
 * blank, so that text is built again when it is shown; the builders branch on the concrete offer
 * subtype and read localized strings.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.CountryWideOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyZoneOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.NonPersonOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.Offer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteWithZonesOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.ZoneOffer
import ch.bls.vbe.utils.compose.BlsTheme
import java.math.BigDecimal
import org.joda.time.LocalDateTime

@Composable
fun OfferList(
    modifier: Modifier = Modifier,
    offers: List<AbstractOffer>,
    showButtonLoading: Boolean,
    buyOffer: (AbstractOffer) -> Unit = {}
) {
    // Starts with the first offer open. The state survives recomposition but is not re-initialised
    // when a new offers list arrives, which is why the check below corrects it.
    var expandedOfferId by remember { mutableStateOf(offers.firstOrNull()?.offerId) }
    // a blank id means the user collapsed all cards; an unknown id falls back to the first offer
    val resetExpandedOfferId = (expandedOfferId == null && offers.isNotEmpty())
            || (!expandedOfferId.isNullOrBlank() && offers.map { it.offerId }.any { it == expandedOfferId }.not())
    // Example: with ids "0" and "1" and "1" open, a new list with ids "2" and "3" resets the open
    // id to "2". A stored "" counts as blank, so after the user collapses every card nothing
    // reopens. An empty list with a null id leaves the id null.
    if (resetExpandedOfferId) expandedOfferId = offers.firstOrNull()?.offerId

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items are keyed by offerId, so each card keeps its identity when the list is reordered;
        // Compose's lazy lists reject duplicate keys.
        items(
            items = offers,
            key = AbstractOffer::offerId
        ) { offer ->
            OfferCard(
                offer = offer,
                expanded = expandedOfferId == offer.offerId,
                showButtonLoading = showButtonLoading,
                onClick = {
                    val isExpanded = expandedOfferId == offer.offerId
                    expandedOfferId = if (isExpanded) "" else offer.offerId
                },
                buyOffer = buyOffer
            )
            // add spacer after the last offer
            if (offer == offers.last()) Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Preview with two sample offers; the one with id "0" opens first because it heads the list.
 */
@Preview
@Composable
private fun OfferListPreview() {
    BlsTheme {
        Scaffold {
            OfferList(
                modifier = Modifier.padding(it),
                offers = listOf(
                    Offer(
                        offerId = "0",
                        travellerInformation = TravellerInformation(
                            travellerTypeCode = TravellerTypeCode.PERSON,
                            reductionCode = null,
                            classTypeCode = ClassTypeCode.KLASSE_2
                        ),
                        price = Price(
                            amountInCents = 1000,
                            currency = CurrencyEnum.CHF
                        ),
                        isSaverTicket = false,
                        offerValidTo = LocalDateTime(), novaProductNumber = 0, productName = "Offer 0",
                        validFrom = LocalDateTime(), validTo = LocalDateTime(), mediaTypeCode = null,
                        customerSegment = null, contractInformation = null, productTypeCode = ProductTypeCode.EINZELBILLETT
                    ),
                    Offer(
                        offerId = "1",
                        travellerInformation = TravellerInformation(
                            travellerTypeCode = TravellerTypeCode.PERSON,
                            reductionCode = null,
                            classTypeCode = ClassTypeCode.KLASSE_2
                        ),
                        price = Price(
                            amountInCents = 2000,
                            currency = CurrencyEnum.CHF
                        ),
                        isSaverTicket = false,
                        offerValidTo = LocalDateTime(), novaProductNumber = 1, productName = "Offer 1",
                        validFrom = LocalDateTime(), validTo = LocalDateTime(), mediaTypeCode = null,
                        customerSegment = null, contractInformation = null, productTypeCode = ProductTypeCode.EINZELBILLETT
                    )
                ),
                showButtonLoading = false
            )
        }
    }
}


/**
 * The opt-in is needed for the clickable Card overload; a tap anywhere on the card runs onClick,
 * which in OfferList toggles this card between open and closed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun OfferCard(
    modifier: Modifier = Modifier,
    offer: AbstractOffer,
    expanded: Boolean,
    showButtonLoading: Boolean,
    onClick: () -> Unit = {},
    buyOffer: (AbstractOffer) -> Unit = {}
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = BlsTheme.colors.foreground4,
        onClick = onClick
    ) {
        // animateContentSize animates the height change when the expanded body appears or
        // disappears.
        Box(Modifier.animateContentSize()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.padding(bottom = 3.dp)
                ) {
                    // weight(1f) gives the title whatever width is left after the price and arrow,
                    // so those two keep their natural size.
                    Text(
                        text = offer.title(),
                        style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Black),
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 3.dp)
                    )
                    Text(
                        text = offer.price.toString(),
                        style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Black),
                        modifier = Modifier.padding(start = 8.dp, top = 3.dp, end = 8.dp)
                    )
                    // The left-pointing arrow is rotated clockwise: 90 degrees makes it point up
                    // when expanded, 270 makes it point down when collapsed. It has no content
                    // description and is treated as decorative.
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowLeft,
                        contentDescription = null,
                        modifier = Modifier.rotate(if (expanded) 90f else 270f),
                        tint = BlsTheme.colors.colorAccent
                    )
                }

                // Each block below appears only if its predicate holds, so an offer with no extra
                // data shows just the badges and the buy button.
                if (expanded) {
                    Spacer(modifier = Modifier.height(16.dp))

                    // The line is cut to one row with an ellipsis, so a long list of zones is cut
                    // short rather than wrapped.
                    if (offer.showInfoOne()) {
                        Text(
                            offer.infoOne(),
                            style = MaterialTheme.typography.body2,
                            modifier = Modifier.padding(bottom = 8.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    if (offer.showInfoTwo()) {
                        Text(
                            offer.infoTwo(),
                            style = MaterialTheme.typography.body2,
                            modifier = Modifier.padding(bottom = 8.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // The info box appears only when infoBoxText finds a matching case, such as a
                    // saver ticket or a multiple-day ticket.
                    if (offer.showInfoBox()) {
                        OfferCardInfoBox(
                            modifier = Modifier.padding(bottom = 8.dp),
                            offer.infoBoxText()
                        )
                    }

                    if (offer.showValidityInfo()) {
                        Text(
                            text = offer.validityInfo(),
                            style = MaterialTheme.typography.body2,
                            modifier = Modifier.padding(bottom = 8.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // Only the class badge has end padding, so it is spaced from whichever badge
                    // follows it.
                    Row {
                        if (offer.showClassTypeInfo()) {
                            OfferBadge(
                                text = offer.classTypeInfo(),
                                modifier = Modifier.padding(end = 4.dp)
                            )
                        }
                        if (offer.showReductionInfo()) {
                            OfferBadge(text = offer.reductionInfo())
                        }
                        if (offer.showCustomerSegmentInfo()) {
                            // The guard already requires a non-blank description, so the empty
                            // fallback only satisfies the nullable type.
                            OfferBadge(text = offer.customerSegment?.description ?: "")
                        }
                    }

                    // The loading flag comes from the list, so every expanded card shows the same
                    // loading state. The button label embeds the price in the same form as the
                    // header.
                    BlsButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        buttonUiState = ButtonUiState(
                            text = stringResource(
                                R.string.supersaver_ticker_card_buy_btn_text,
                                offer.price.toString()
                            ),
                            loading = showButtonLoading,
                            onClick = { buyOffer(offer) }
                        )
                    )
                }
            }
        }
    }
}

/**
 * Preview of a single card drawn already expanded, so the expanded body can be checked.
 */
@Preview
@Composable
private fun OfferCardPreview() {
    BlsTheme {
        Scaffold {
            OfferCard(
                modifier = Modifier.padding(it),
                offer = Offer(
                    offerId = "0",
                    travellerInformation = TravellerInformation(
                        travellerTypeCode = TravellerTypeCode.PERSON,
                        reductionCode = null,
                        classTypeCode = ClassTypeCode.KLASSE_2
                    ),
                    price = Price(
                        amountInCents = 1000,
                        currency = CurrencyEnum.CHF
                    ),
                    isSaverTicket = false,
                    offerValidTo = LocalDateTime(), novaProductNumber = 0, productName = "Offer 0",
                    validFrom = LocalDateTime(), validTo = LocalDateTime(), mediaTypeCode = null,
                    customerSegment = null, contractInformation = null, productTypeCode = ProductTypeCode.EINZELBILLETT
                ),
                expanded = true,
                onClick = {},
                showButtonLoading = false
            )
        }
    }
}


/**
 * A caption beside a vertical accent bar, used for explanatory notes inside an offer card.
 */
@Composable
internal fun OfferCardInfoBox(
    modifier: Modifier = Modifier,
    text: String
) {
    // IntrinsicSize.Min sets the row height to its content's, so the bar's fillMaxHeight matches
    // the text height instead of stretching to the space offered.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(4.dp))
            .background(BlsTheme.colors.background)
    ) {
        // A 4 dp wide Divider with a background serves as the vertical bar at the left edge.
        Divider(
            modifier = Modifier
                .width(4.dp) // Width of the line
                .fillMaxHeight()
                .background(BlsTheme.colors.foreground3) // Color of the line
                .clip(RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp))
        )

        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            style = MaterialTheme.typography.caption.copy(color = BlsTheme.colors.textSecondary)
        )
    }
}

@Preview
@Composable
private fun InfoBoxPreview() {

    BlsTheme {
        OfferCardInfoBox(
            text = "This is information text for ticket."
        )
    }
}

/**
 * A small rounded label for class, reduction or customer segment; the modifier's padding is
 * applied outside the Surface, so it acts as outer spacing.
 */
@Composable
private fun OfferBadge(modifier: Modifier = Modifier, text: String) {
    Surface(
        shape = RoundedCornerShape(2.dp),
        color = BlsTheme.colors.foreground3,
        modifier = modifier.padding(top = 4.dp, bottom = 8.dp),
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.body2,
            modifier = Modifier.padding(8.dp)
        )
    }
}

/**
 * Builds the area line. ALL_SWITZERLAND gives a localized label. Concrete zone offers list their
 * zones after a capitalised singular or plural label, and any other offer shows validityArea as it
 * is. A null zone list or a null area becomes "".
 */
@Composable
private fun AbstractOffer.infoOne() =
    (if (this.validityArea == "ALL_SWITZERLAND") {
        stringResource(R.string.global_all_switzerland)
    } else if (isConcreteZoneOffer && this is ZoneOffer) {
        zoneInformation.concreteZones?.let { zones ->
            (if (zones.isNotEmpty() && zones.size > 1) {
                R.string.global_zones.let { stringResource(it) }
            } else {
                R.string.global_zone.let { stringResource(it) }
            }).let {
                if (it.isNotEmpty()) it.replaceFirstChar { it.uppercaseChar() } else it
            }.let {
                it + ": "
            }.let {
                // Example: with a plural label of "zones" and zones 10 and 11, the result is
                // "Zones: 10, 11"; an empty list yields just the label and ": ".
                zones.joinToString(separator = ", ", prefix = it)
            }
        }
    } else if (isConcreteZoneOffer && this is MultiJourneyZoneOffer) {
        zoneInformation.concreteZones?.let { zones ->
            (if (zones.isNotEmpty() && zones.size > 1) {
                R.string.global_zones.let { stringResource(it) }
            } else {
                R.string.global_zone.let { stringResource(it) }
            }).let {
                if (it.isNotEmpty()) it.replaceFirstChar { it.uppercaseChar() } else it
            }.let {
                it + ": "
            }.let {
                zones.joinToString(separator = ", ", prefix = it)
            }
        }
    } else {
        validityArea
    }) ?: ""

/**
 * Prefixes the via value with a localized word and a space; with no via value the result is "" and
 * showInfoTwo hides the line.
 */
@Composable
private fun AbstractOffer.infoTwo() =
    via?.let {
        stringResource(R.string.global_via) + " $it"
    } ?: ""

/**
 * Maps the reduction code to badge text, adding a "1/2" or "1/1" suffix for half or full fare. A
 * null or unlisted code falls back to full fare, as KEINE_ERMAESSIGUNGSKARTE does.
 */
@Composable
private fun AbstractOffer.reductionInfo() = when (travellerInformation.reductionCode) {
    ReductionCode.HTA -> stringResource(R.string.global_half_fare) + " 1/2"
    ReductionCode.GA_1KL -> stringResource(R.string.global_ga_first_class)
    ReductionCode.GA_2KL -> stringResource(R.string.global_ga_second_class)
    ReductionCode.KEINE_ERMAESSIGUNGSKARTE -> stringResource(R.string.global_full_fare) + " 1/1"
    else -> stringResource(R.string.global_full_fare) + " 1/1"
}

/**
 * A class change is labelled as first class. Any other code yields "", and showClassTypeInfo hides
 * the badge for the same codes.
 */
@Composable
private fun AbstractOffer.classTypeInfo() = when (travellerInformation.classTypeCode) {
    ClassTypeCode.KLASSE_1,
    ClassTypeCode.KLASSENWECHSEL,
    -> stringResource(R.string.global_first_class)

    ClassTypeCode.KLASSE_2 -> stringResource(R.string.global_second_class)
    else -> ""
}

/**
 * The first matching case wins, and "" means no info box. The class-change saver case must stay
 * above the general RouteOffer saver case, or class-change tickets would get the general saver
 * text.
 */
@Composable
private fun AbstractOffer.infoBoxText(): String {
    return when {
        isSaverTicket && this is CountryWideOffer ->
            stringResource(R.string.schedule_offer_saver_day_tickets_explanation)

        isSaverTicket && this is RouteOffer && this.isClassChange ->
            stringResource(R.string.schedule_offer_saver_class_change_tickets_explanation)

        isSaverTicket && this is RouteOffer ->
            stringResource(R.string.schedule_offer_saver_ticket_explanation)

        isMultipleDayTicket && !isAllZones ->
            stringResource(R.string.mfk_selection_offer_multiple_day_ticket_info)

        isDvMfk ->
            stringResource(R.string.mfk_selection_offer_dv_info)

        else -> ""
    }
}

/**
 * Route and country-wide offers for non-persons are titled as the traveller type label, a hyphen
 * and the product name, e.g. a dog label and "X" give "<label>-X". Other traveller types leave the
 * label empty, giving "-X". All other offers use getOfferTitle with localized zone and prefix
 * labels.
 */
@Composable
private fun AbstractOffer.title() = if ((this is RouteOffer || this is CountryWideOffer) && this.isNonPerson) {
    when (travellerInformation.travellerTypeCode) {
        TravellerTypeCode.HUND -> stringResource(R.string.global_dog)
        TravellerTypeCode.VELO -> stringResource(R.string.global_bicycle)
        else -> ""
    }.let {
        "%s-%s".format(
            it, this.productName
        )
    }
} else {
    getOfferTitle(
        zone = stringResource(R.string.global_zone),
        zones = stringResource(R.string.global_zones),
        inclusivePrefix = stringResource(R.string.global_included_short)
    )
}

/**
 * Dates are formatted with the Joda pattern dd.MM.yyyy, and a missing date becomes "". The first
 * matching type branch wins. Most branches pass the start date and a literal "1" as the count.
 * Country-wide subscriptions show the start and end dates, and multi-journey offers show the
 * journey count with the end date.
 */
@Composable
private fun AbstractOffer.validityInfo() = validFrom?.toString("dd.MM.yyyy").orEmpty().let { from ->
    validTo?.toString("dd.MM.yyyy").orEmpty().let { to ->
        when (this) {
            is RouteOffer -> stringResource(R.string.offer_valid_on_and_for, from, "1")
            is ZoneOffer -> stringResource(R.string.offer_valid_to, usageDuration.let { "${it.value} ${it.timeUnit.timeUnitText}" })
            is RouteWithZonesOffer -> stringResource(R.string.offer_valid_on_and_for, from, "1")
            is Offer -> stringResource(R.string.offer_valid_on_and_for, from, "1")
            is CountryWideOffer -> if (productTypeCode == ProductTypeCode.ABONNEMENT) {
                stringResource(
                    R.string.subscription_validity_text,
                    from,
                    to
                )
            } else stringResource(R.string.offer_valid_on_and_for, from, "1")

            is NonPersonOffer -> stringResource(R.string.offer_valid_on_and_for, from, "1")
            is MultiJourneyOffer -> if (isMultipleDayTicket) {
                stringResource(
                    R.string.mfk_selection_offer_multiple_day_ticket_validity,
                    numJourneys.toString(),
                    to
                )
            } else {
                stringResource(
                    R.string.mfk_selection_list_item_validity,
                    numJourneys.toString(), to
                )
            }

            else -> ""
        }
    }
}

/**
 * The info text is built once here and again when the box is drawn.
 */
@Composable
private fun AbstractOffer.showInfoBox() = infoBoxText().isNotBlank()

/**
 * The area line is hidden for short-distance and all-zone offers. For MultiJourneyOffer it shows
 * only when the offer is a concrete zone offer.
 */
@Composable
private fun AbstractOffer.showInfoOne() = infoOne().isNotBlank() && !isShortDistance && !isAllZones &&
        (this !is MultiJourneyOffer || this.isConcreteZoneOffer)

@Composable
private fun AbstractOffer.showInfoTwo() = infoTwo().isNotBlank()

/**
 * Needs no strings, so it is not composable; it depends only on the offer's ignoreReductionCode
 * flag.
 */
private fun AbstractOffer.showReductionInfo() = ignoreReductionCode.not()

@Composable
private fun AbstractOffer.showValidityInfo() = validityInfo().isNotBlank()

/**
 * The badge needs the hideClassType flag unset and one of the three class codes that classTypeInfo
 * can label, so it never renders empty text.
 */
private fun AbstractOffer.showClassTypeInfo() =
    hideClassType.not() &&
            listOf(ClassTypeCode.KLASSE_1, ClassTypeCode.KLASSE_2, ClassTypeCode.KLASSENWECHSEL)
                .contains(travellerInformation.classTypeCode)

/**
 * Only subscriptions whose customer segment has a non-blank description get the segment badge.
 */
private fun AbstractOffer.showCustomerSegmentInfo() = productTypeCode == ProductTypeCode.ABONNEMENT
        && customerSegment?.description.isNullOrBlank().not()
