/*
 * Shows one price quote as a clickable card with an expandable detail section, a buy button and a
 * chevron that flips as the section opens or closes. bind fills the title, icon, price, validity
 * date and warnings from a PriceQuoteCardModel, and sets the expanded state at once without
 * animation. setExpanded changes that state later and animates the chevron. The click and buy
 * callbacks are kept in fields and read only at click time, so they can be set before or after
 * bind, and each one receives the model from the latest bind.
 */
package ch.bls.vbe.features.draroto.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.datetime.formatWithStyle
import app.ui.binding.DayTicketCardBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel

class DayTicketCardView : CardView {

    /**
     * Inflated with this card as parent while fields are initialised, so every bound view exists
     * before either constructor body runs.
     */
    private val binding = DayTicketCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Defaults to a no-op, so clicks do nothing until a listener is set.
     */
    private var onCardClickListener: (PriceQuoteCardModel) -> Unit = {}
    private var onBuyClickListener: (PriceQuoteCardModel) -> Unit = {}

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, defStyleAttr = 0)

    /**
     * Resolves the theme's selectableItemBackground to a drawable resource id and sets it as the
     * card's foreground, which gives the whole card touch feedback.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val outValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        binding.expandableContent.setInterpolator(DecelerateInterpolator())
        binding.lowAvailableQuantityWarning.text = context.getString(R.string.supersaver_tickets_low_contingency_warning_text)
        binding.infoBox.text = context.getString(R.string.boat_validity_text)
    }

    /**
     * Maps the class code to its localised label. Any other code gives an empty label.
     */
    private fun ClassTypeCode.display() = when (this) {
        ClassTypeCode.KLASSE_1 -> context.getString(R.string.global_first_class)
        ClassTypeCode.KLASSE_2 -> context.getString(R.string.global_second_class)
        ClassTypeCode.KLASSENWECHSEL -> context.getString(R.string.global_class_change)
        else -> ""
    }

    /**
     * Fare part of the title. A reduced quote reads "1/2" and a full-fare quote reads "1/1", so a
     * reduced first-class quote becomes "<first-class label> 1/2".
     */
    private fun Boolean.display() = if (this) "1/2" else "1/1"

    @SuppressLint("SetTextI18n")
    fun bind(priceQuote: PriceQuoteCardModel, isExpanded: Boolean = false) {
        // Hide boat validity box which is only used / shown for boat cards
        binding.infoBox.visibility = View.GONE
        with(priceQuote) {
            // Only the first flag that is true, in this order, sets the title and icon. If no flag
            // matches, both keep whatever an earlier bind left in them.
            when {
                isDayTicket -> {
                    binding.title.text = "${classTypeCode.display()} ${reduced.display()}"
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_day_18dp)
                }
                isSaverDayTicket -> {
                    binding.title.text = "${classTypeCode.display()} ${reduced.display()}"
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_percent_18dp)
                }
                isDogDayTicket -> {
                    binding.title.text = this.productName
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_dog_18dp)
                }
                isBikeDayTicket -> {
                    binding.title.text = this.productName
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_bike_18dp)
                }
                isDayTicketClassChange -> {
                    binding.title.text = "${classTypeCode.display()} ${reduced.display()}"
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_day_18dp)
                }
                isShipDayTicket -> {
                    // For ship tickets the title depends on the traveller type. A person gets the
                    // class and fare title, bike and dog get fixed strings, and any other type
                    // falls back to productName.
                    binding.title.text = when (travellerTypeCode) {
                        TravellerTypeCode.PERSON -> "${classTypeCode.display()} ${reduced.display()}"
                        TravellerTypeCode.VELO -> context.getString(R.string.boat_daypass_bike_offer_title)
                        TravellerTypeCode.HUND -> context.getString(R.string.boat_daypass_dog_offer_title)
                        else -> this.productName
                    }
                    // Person and any unlisted traveller type share the ship icon. Only bike and
                    // dog get their own icons.
                    binding.dayTicketTypeIcon.setImageResource(
                        when (priceQuote.travellerTypeCode) {
                            TravellerTypeCode.VELO -> R.drawable.ic_ticket_blue_bike_18dp
                            TravellerTypeCode.HUND -> R.drawable.ic_ticket_blue_dog_18dp
                            else -> R.drawable.ic_ticket_blue_ship_18dp
                        }
                    )
                    // Show boat validity box
                    binding.infoBox.visibility = View.VISIBLE
                }
                isShipClassChange -> {
                    binding.title.text = "${classTypeCode.display()} ${reduced.display()}"
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_ship_18dp)
                    // Show boat validity box
                    binding.infoBox.visibility = View.VISIBLE
                }
                isShipClassChangeMonday -> {
                    binding.title.text = "${classTypeCode.display()} ${reduced.display()}"
                    binding.dayTicketTypeIcon.setImageResource(R.drawable.ic_ticket_blue_ship_18dp)
                    // Show boat validity box
                    binding.infoBox.visibility = View.VISIBLE
                }
            }
            // Low availability warning is only shown for limited tickets with 1 to 5 left
            if (this.isLimited) {
                // isLimited requires limitedAvailability to be non-null here, or the call throws.
                // With 3 left the warning shows, but with 0 or 6 it stays hidden. Both branches
                // set the visibility explicitly, so a reused card never keeps an earlier state.
                if (limitedAvailability!! in 1..5) {
                    binding.lowAvailableQuantityWarning.visibility = View.VISIBLE
                    binding.lowAvailableQuantityWarningIcon.visibility = View.VISIBLE
                } else {
                    binding.lowAvailableQuantityWarning.visibility = View.GONE
                    binding.lowAvailableQuantityWarningIcon.visibility = View.GONE
                }
            } else {
                binding.lowAvailableQuantityWarning.visibility = View.GONE
                binding.lowAvailableQuantityWarningIcon.visibility = View.GONE
            }
            binding.ticketBestPriceTv.text = this.price.toString()
            binding.validityDate.text = validDate.toDate().formatWithStyle(0)
            // The lambda reads onBuyClickListener when the button is clicked, so a listener set
            // after bind still applies.
            binding.buyButton.setOnClickListener { onBuyClickListener.invoke(this) }
            binding.buyButton.setText(context.getString(R.string.supersaver_ticker_card_buy_btn_text, this.price.toString()))

            setOnClickListener { onCardClickListener.invoke(this) }
        }
        // The state is set directly with no animation. Any running chevron animation is cancelled
        // before the absolute rotation is set, because a relative rotation still in progress would
        // otherwise leave the chevron at neither 0 nor 180 degrees.
        binding.expandableContent.setExpanded(isExpanded)
        binding.chevronIcon.animate().cancel()
        binding.chevronIcon.rotation = if (isExpanded) 180f else 0f
    }

    fun setOnBuyClickListener(listener: (PriceQuoteCardModel) -> Unit) {
        onBuyClickListener = listener
    }

    fun setOnCardClickListener(listener: (PriceQuoteCardModel) -> Unit) {
        onCardClickListener = listener
    }

    fun setBuyLoading(isLoading: Boolean) {
        binding.buyButton.setLoading(isLoading)
    }

    fun setExpanded(isExpanded: Boolean) {
        // The early return matters because the chevron turns by a relative 180 degrees. A call
        // that did not change the state would otherwise flip the chevron away from the real state.
        if (binding.expandableContent.isExpanded() == isExpanded) return //nothing to do here
        if (!isExpanded) {
            // Collapsing clears any loading state on the buy button, which sits in the hidden
            // section.
            setBuyLoading(false)
        }
        binding.expandableContent.setExpanded(isExpanded)
        // Uses the platform's short animation time, so the chevron roughly matches other short UI
        // transitions.
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // The rotation is relative. From 0 the chevron ends at 180. From 180 it ends at 360, which
        // looks the same as 0.
        binding.chevronIcon.animate()
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .rotationBy(180f)
            .start()
    }
}
