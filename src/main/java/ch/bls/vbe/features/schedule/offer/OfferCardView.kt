/*
 * Renders one offer list entry as an expandable ticket card. bind fills the title, info box,
 * price, buy button, three info rows and validity text from the wrapped offer, choosing text by
 * the offer's concrete subtype and its flags. The expanded state lives in the bound OfferItem's
 * expanded field and is mirrored in the expandable content and the chevron rotation. A card tap
 * toggles that state and calls the toggle listener, while the buy button hands the offer to the
 * selection listener. bind must run before setExpanded, which writes into the lateinit data.
 */
package ch.bls.vbe.features.schedule.offer

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.binding.OfferCardBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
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
import offerlist.OfferItem

class OfferCardView : CardView {

    /**
     * Inflated at construction and attached to this card, so every child view lives inside the
     * CardView.
     */
    private val binding: OfferCardBinding = OfferCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both listeners default to no-ops, so taps before the host registers a listener do nothing.
     */
    private var onToggleListener: () -> Unit = {}
    private var onOfferSelectedListener: (AbstractOffer) -> Unit = {}

    /**
     * Assigned by bind; setExpanded and card clicks read and write its expanded flag, so touching
     * it before the first bind throws.
     */
    private lateinit var data: OfferItem

    /**
     * The two-argument form delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Use the theme's selectable item background as foreground
        val outValue = TypedValue()
        // With resolveRefs true, outValue.resourceId holds the drawable behind
        // selectableItemBackground, used below as the ripple foreground.
        context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)

        binding.expandableContent.setInterpolator(DecelerateInterpolator())
    }

    fun bind(data: OfferItem) {
        // Stored before setExpanded because setExpanded writes the requested state back into this
        // item.
        this.data = data

        val offer = data.offer
        binding.contentLayout.contentDescription = offer.novaProductNumber.toString()

        // Applied without animation so a recycled card snaps to the item's stored state; the guard
        // in setExpanded skips the work when the content already matches.
        setExpanded(data.expanded, false)
        val zoneName = context.getString(R.string.global_zone)
        val zonesName = context.getString(R.string.global_zones)
        val included = context.getString(R.string.global_included_short)

        // getOfferTitle gets the localized zone words; non-person route and countrywide offers
        // overwrite this title just below.
        binding.title.text = offer.getOfferTitle(zoneName, zonesName, included)

        // Only non-person route or countrywide offers get a "type-productName" title; HUND maps to
        // the dog label, VELO to bicycle, and any other code leaves the type empty, giving
        // "-productName".
        if (offer is RouteOffer || offer is CountryWideOffer) {
            offer.takeIf { it.isNonPerson }
                ?.let {
                    val type = when(it.travellerInformation.travellerTypeCode) {
                        TravellerTypeCode.HUND -> context.getString(R.string.global_dog)
                        TravellerTypeCode.VELO -> context.getString(R.string.global_bicycle)
                        else -> ""
                    }
                    binding.title.text = String.format("%s-%s", type, it.productName)
                }
        }

        // bind box text
        val boxText = when {
            // Branches are tested top to bottom, so the saver checks win over the multi-day and DV
            // flags, and the class-change saver route case must come before the plain saver route
            // case, which would also match it.
            offer.isSaverTicket && offer is CountryWideOffer -> context.getString(R.string.schedule_offer_saver_day_tickets_explanation)
            offer.isSaverTicket && offer is RouteOffer && offer.isClassChange -> context.getString(R.string.schedule_offer_saver_class_change_tickets_explanation)
            offer.isSaverTicket && offer is RouteOffer -> context.getString(R.string.schedule_offer_saver_ticket_explanation)

            offer.isMultipleDayTicket && !offer.isAllZones -> context.getString(R.string.mfk_selection_offer_multiple_day_ticket_info)

            offer.isDvMfk -> context.getString(R.string.mfk_selection_offer_dv_info)

            else -> ""
        }
        binding.infoBox.text = boxText
        // The empty else result hides the box.
        binding.infoBox.visibility = if (boxText.isNullOrBlank()) View.GONE else View.VISIBLE

        // The same price string feeds both the price label and the buy button text.
        val price = offer.price.toString()

        binding.ticketBestPriceTv.text = price
        setFirstInfo(offer)
        setViaInfoIfAvailable(offer)
        setThirdInfo(offer)
        setValidityText(offer)

        // The lambda captures this bind's offer; rebinding replaces the listener, so a recycled
        // card never sends a stale offer.
        binding.buyButton.setOnClickListener { handleBuyClick(this, offer, it) }
        val btnText = context.getString(R.string.supersaver_ticker_card_buy_btn_text, price)
        binding.buyButton.setText(btnText)
        // Clears any spinner left over from a previous binding of this recycled view.
        binding.buyButton.setLoading(false)

        setOnClickListener { handleCardClick(this, data, it) }
    }

    fun setOnOfferSelectedListener(listener: (AbstractOffer) -> Unit) {
        this.onOfferSelectedListener = listener
    }

    fun setOnToggleListener(listener: () -> Unit) {
        this.onToggleListener = listener
    }

    /**
     * The model is updated even when the early return below fires, so data.expanded always holds
     * the last requested state.
     */
    fun setExpanded(expanded: Boolean, animated: Boolean) {
        data.expanded = expanded

        // Block if the state is already the one requested
        if (binding.expandableContent.isExpanded == expanded) {
            // The early return also keeps the chevron in step, because its rotation is relative
            // and would otherwise turn on every call.
            return
        }

        when {
            // Removes loading spinner when collapsing the detail
            expanded.not() -> setLoading(false)
        }

        when {
            // Either branch turns the chevron by another 180 degrees, so one expand plus one
            // collapse adds 360 degrees in total.
            expanded -> expandDetails(animated)
            else -> collapseDetails(animated)
        }
    }

    private fun expandDetails(animated: Boolean) {
        binding.expandableContent.expand(animated)
        val duration = when (animated) {
            // The platform short animation time is used when animated; 0 makes the chevron jump at
            // once.
            true -> context.resources.getInteger(android.R.integer.config_shortAnimTime)
            false -> 0
        }
        binding.chevronIcon.animate()
            .setDuration(duration.toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotationBy(180f)
            .start()
    }

    private fun collapseDetails(animated: Boolean) {
        binding.expandableContent.collapse(animated)
        val duration = when (animated) {
            true -> context.resources.getInteger(android.R.integer.config_shortAnimTime)
            false -> 0
        }
        binding.chevronIcon.animate()
            .setDuration(duration.toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotationBy(180f)
            .start()
    }

    /**
     * Public so the host can show a spinner on the buy button while a selection is processed;
     * collapsing the card clears it.
     */
    fun setLoading(loading: Boolean) {
        binding.buyButton.setLoading(loading)
    }

    private fun handleCardClick(view: OfferCardView, viewData: OfferItem, clickedView: View) {
        // Reads the flag that setExpanded keeps current, so each tap flips the state before the
        // toggle listener runs.
        view.setExpanded(!viewData.expanded, true)
        view.onToggleListener()
    }

    private fun handleBuyClick(view: OfferCardView, offer: AbstractOffer, clickedView: View) {
        // Passes the offer captured at bind time to the selection listener.
        view.onOfferSelectedListener(offer)
    }

    private fun setFirstInfo(offer: AbstractOffer) {
        // The literal "ALL_SWITZERLAND" area maps to a localized label; concrete-zone offers list
        // their zones; any other area text is shown as it stands.
        val content: String? = when (offer.validityArea) {
            "ALL_SWITZERLAND" -> {
                context.getString(R.string.global_all_switzerland)
            }
            else -> {
                when {
                    offer.isConcreteZoneOffer && offer is ZoneOffer -> {
                        offer.zoneInformation.concreteZones
                            ?.let {
                                // More than one zone takes the plural label: ["10", "11"] gives
                                // "Zones: 10, 11", and ["10"] gives "Zone: 10". An empty list
                                // still yields the prefix alone, and null zones yield null
                                // content, which hides the row.
                                if (it.isNotEmpty() && it.size > 1) {
                                    var zonesName = context.getString(R.string.global_zones)
                                    if (zonesName.isNotEmpty()) {
                                        // Capitalizes only the first character, e.g. "zones"
                                        // becomes "Zones".
                                        zonesName = zonesName.replaceFirstChar { char -> char.uppercase() }
                                    }
                                    it.joinToString(separator = ", ", prefix = "$zonesName: ")
                                } else {
                                    var zoneName = context.getString(R.string.global_zone)
                                    if (zoneName.isNotEmpty()) {
                                        zoneName = zoneName.replaceFirstChar { char -> char.uppercase() }
                                    }
                                    it.joinToString(separator = ", ", prefix = "$zoneName: ")
                                }
                            }
                    }
                    // Same formatting as the ZoneOffer branch above, for multi-journey zone
                    // offers.
                    offer.isConcreteZoneOffer && offer is MultiJourneyZoneOffer -> {
                        offer.zoneInformation.concreteZones
                            ?.let {
                                if (it.isNotEmpty() && it.size > 1) {
                                    var zonesName = context.getString(R.string.global_zones)
                                    if (zonesName.isNotEmpty()) {
                                        zonesName = zonesName.replaceFirstChar { char -> char.uppercase() }
                                    }
                                    it.joinToString(separator = ", ", prefix = "$zonesName: ")
                                } else {
                                    var zoneName = context.getString(R.string.global_zone)
                                    if (zoneName.isNotEmpty()) {
                                        zoneName = zoneName.replaceFirstChar { char -> char.uppercase() }
                                    }
                                    it.joinToString(separator = ", ", prefix = "$zoneName: ")
                                }
                            }
                    }
                    else -> {
                        offer.validityArea
                    }
                }
            }
        }

        binding.infoOne.text = content
        val isVisible = binding.infoOne.text?.isNotBlank() ?: false
        // The row hides when the text is blank, and also for short-distance, all-zones and
        // non-concrete multi-journey offers even when text exists.
        val isHidden = !isVisible || offer.isShortDistance || offer.isAllZones ||
            (offer is MultiJourneyOffer && !offer.isConcreteZoneOffer)
        binding.infoOne.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    private fun setViaInfoIfAvailable(offer: AbstractOffer) {
        // A null via hides the second row; otherwise the row shows the localized via label
        // followed by the value.
        when (offer.via) {
            null -> {
                binding.infoTwo.visibility = View.GONE
            }
            else -> {
                binding.infoTwo.visibility = View.VISIBLE
                val text = "${context.getString(R.string.global_via)} ${offer.via}"
                binding.infoTwo.text = text
            }
        }
    }

    /**
     * Fills three rows: travel class, fare reduction and customer segment, each with its own
     * visibility rule.
     */
    private fun setThirdInfo(offer: AbstractOffer) {
        // Hide class type if the offer hides it or it is not a known class
        val hideClassType = offer.hideClassType ||
            !(
                offer.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1 ||
                    offer.travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2 ||
                    offer.travellerInformation.classTypeCode == ClassTypeCode.KLASSENWECHSEL
                )
        binding.infoThreeClassType.visibility = if (hideClassType) View.GONE else View.VISIBLE

        val classType = when (offer.travellerInformation.classTypeCode) {
            ClassTypeCode.KLASSE_1 -> context.getString(R.string.global_first_class)
            ClassTypeCode.KLASSE_2 -> context.getString(R.string.global_second_class)
            // KLASSENWECHSEL shows the first class label.
            ClassTypeCode.KLASSENWECHSEL -> context.getString(R.string.global_first_class)

            else -> ""
        }
        binding.infoThreeClassType.text = classType

        // HTA shows the half-fare label plus " 1/2"; GA codes show their GA class labels; every
        // other code falls back to the full-fare label plus " 1/1".
        val fareType = when (offer.travellerInformation.reductionCode) {
            ReductionCode.HTA -> {
                context.getString(R.string.global_half_fare) + " 1/2"
            }
            ReductionCode.GA_1KL -> {
                context.getString(R.string.global_ga_first_class)
            }
            ReductionCode.GA_2KL -> {
                context.getString(R.string.global_ga_second_class)
            }
            else -> {
                context.getString(R.string.global_full_fare) + " 1/1"
            }
        }
        binding.infoThreeReductionCode.text = fareType
        // The text is always set, but visibility depends only on ignoreReductionCode.
        binding.infoThreeReductionCode.visibility = if (offer.ignoreReductionCode) View.GONE else View.VISIBLE

        val customerSegmentText = offer.customerSegment?.description
        binding.infoThreeCustomerSegment.text = customerSegmentText
        // Shown only for ABONNEMENT products with a non-blank segment description.
        val show = offer.productTypeCode == ProductTypeCode.ABONNEMENT &&
            !offer.customerSegment?.description.isNullOrBlank()
        binding.infoThreeCustomerSegment.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setValidityText(offer: AbstractOffer) {
        // Both dates use the dd.MM.yyyy pattern; a null date leaves the value null.
        val validFromDate = offer.validFrom?.toString("dd.MM.yyyy")
        val validUntilDate = offer.validTo?.toString("dd.MM.yyyy")
        // Built once because the route, route-with-zones, Offer, non-person and non-subscription
        // countrywide branches all share it.
        val validDatesTextForRoutes = context.getString(R.string.offer_valid_on_and_for, validFromDate, "1")

        // Subtype checks run top to bottom, so an offer matching several types takes the first
        // matching branch.
        val validityText = when (offer) {
            is RouteOffer -> {
                validDatesTextForRoutes
            }
            is ZoneOffer -> {
                offer.usageDuration.let {
                    // For example, a value of 2 with timeUnitText "days" gives "2 days", inserted
                    // into the valid-to string.
                    val timeUnitStringText = "${it.value} ${it.timeUnit.timeUnitText}"
                    context.getString(R.string.offer_valid_to, timeUnitStringText)
                }
            }
            is RouteWithZonesOffer -> {
                validDatesTextForRoutes
            }
            is Offer -> {
                validDatesTextForRoutes
            }
            is CountryWideOffer -> {
                when (offer.productTypeCode) {
                    // Countrywide subscriptions show a from–until range; other countrywide
                    // products reuse the route text.
                    ProductTypeCode.ABONNEMENT -> {
                        context.getString(R.string.subscription_validity_text, validFromDate, validUntilDate)
                    }
                    else -> {
                        validDatesTextForRoutes
                    }
                }
            }
            is NonPersonOffer -> {
                validDatesTextForRoutes
            }
            is MultiJourneyOffer -> {
                // Multi-day and other multi-journey tickets use different strings, both filled
                // with the journey count and the end date.
                if (offer.isMultipleDayTicket) {
                    context.getString(
                        R.string.mfk_selection_offer_multiple_day_ticket_validity,
                        offer.numJourneys.toString(),
                        validUntilDate
                    )
                } else {
                    context.getString(R.string.mfk_selection_list_item_validity, offer.numJourneys.toString(), validUntilDate)
                }
            }
            else -> {
                // default should not happen but default to return empty string
                ""
            }
        }

        // Offers that match no branch get an empty validity text.
        binding.infoFour.text = validityText
    }
}
