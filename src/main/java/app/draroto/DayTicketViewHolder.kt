/*
 * Binds one list row holding a bike day ticket card and a bike-and-boat ticket card built from
 * price quotes. bindQuotes splits the quotes into the two groups, and bindCards hides a group's
 * cards, turns its quotes into VELO card models, sorts them and shows the reduced second-class
 * ones, one per card. Card clicks go through toggleExpanded, which keeps at most one card expanded
 * and records it for the buy-loading listener. Buy and info clicks call listener fields that start
 * as no-ops and can be replaced after construction.
 */
package app.draroto

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TicketsForBikesItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView
import java.util.LinkedList

class DayTicketViewHolder(
    private val binding: TicketsForBikesItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The single card expanded across both groups, or null; read by toggleExpanded and
     * getExpandedStateListener.
     */
    private var expandedCard: DayTicketCardView? = null

    private val context: Context = binding.root.context

    private val bikeCards = listOf(
        binding.dayTicket
    )

    private val shipCards = listOf(
        binding.shipTicket
    )

    /**
     * The click handlers call these fields at click time, so a listener set after init still takes
     * effect.
     */
    private var itemListener: ((PriceQuoteCardModel) -> Unit) = {}
    private var bikeClickListener: (() -> Unit) = {}
    private var shipClickListener: (() -> Unit) = {}

    init {
        // Cards stay hidden until bindCards has a model for them; a buy click passes that card's
        // model to itemListener.
        bikeCards.forEach { ticketCard ->
            ticketCard.visibility = View.GONE
            ticketCard.setOnCardClickListener {
                toggleExpanded(ticketCard)
            }
            ticketCard.setOnBuyClickListener {
                itemListener(it)
            }
        }

        shipCards.forEach { ticketCard ->
            ticketCard.visibility = View.GONE
            ticketCard.setOnCardClickListener {
                toggleExpanded(ticketCard)
            }
            ticketCard.setOnBuyClickListener {
                itemListener(it)
            }
        }

        binding.subhead.text = context.getString(R.string.day_tickets_calendar_section_bike_title)
        binding.shipTicketSubhead.text = context.getString(R.string.day_tickets_calendar_section_bike_boat_title)

        binding.infoButton.setOnClickListener {
            bikeClickListener()
        }

        binding.shipTicketInfoButton.setOnClickListener {
            shipClickListener()
        }
    }

    private fun bindCards(cardList: LinkedList<DayTicketCardView>, data: List<ProductPriceQuote>) {
        // Hiding every card first means a card with no matching model stays hidden after a rebind.
        cardList.forEach { it.visibility = View.GONE }
        buildCardModels(data)
                .filter { it.reduced && it.classTypeCode == ClassTypeCode.KLASSE_2 }
                .forEach {
                    // poll takes cards from the front of the copied list; once it is empty, poll
                    // returns null and later models are skipped. The filter leaves only equal
                    // class and reduction values, so with one card per group the earliest
                    // validDate is shown.
                    val bikeCard = cardList.poll()
                    bikeCard?.visibility = View.VISIBLE
                    bikeCard?.bind(it)
                }
    }

    private fun buildCardModels(productPriceQuotes: List<ProductPriceQuote>): List<PriceQuoteCardModel> {
        val result = mutableListOf<PriceQuoteCardModel>()
        // One model per VELO price entry, copying the quote's date, product and availability plus
        // the entry's class, reduction and price.
        productPriceQuotes.forEach { productPriceQuote ->
            productPriceQuote.priceAndAvailabilities
                    .filter { it.travellerTypeCode == TravellerTypeCode.VELO }
                    .forEach { thisPriceAndAvailability ->
                        result.add(
                                PriceQuoteCardModel(
                                        productPriceQuote.validDate,
                                        productPriceQuote.novaProductNumber,
                                        productPriceQuote.productName,
                                        productPriceQuote.limitedAvailability,
                                        thisPriceAndAvailability.classTypeCode,
                                        thisPriceAndAvailability.reduced,
                                        thisPriceAndAvailability.price,
                                        thisPriceAndAvailability.limitedAvailability,
                                        thisPriceAndAvailability.travellerTypeCode
                                )
                        )
                    }
        }
        // Stable sorts: the last comparator applied is the primary sort key
        return result.sortedWith(ReducedComparator)
                .sortedWith(ClassTypeComparator)
                .sortedWith(ValidDateComparator)
    }

    private fun toggleExpanded(ticketCard: DayTicketCardView) {
        // Tapping the expanded card collapses it; tapping another card collapses the old one
        // first.
        if (expandedCard == ticketCard) {
            expandedCard?.setExpanded(false)
            expandedCard = null
        } else {
            expandedCard?.setExpanded(false)
            expandedCard = ticketCard
            ticketCard.setExpanded(true)
        }
    }

    private object ValidDateComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            return compareValues(a.validDate, b.validDate)
        }
    }

    private object ClassTypeComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            return compareValues(a.classTypeCode, b.classTypeCode)
        }
    }

    private object ReducedComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            // Arguments are swapped so true sorts before false, putting reduced prices first.
            return compareValues(b.reduced, a.reduced)
        }
    }

    fun bindQuotes(productPriceQuotes: List<ProductPriceQuote>) {
        val bikeQuotes = productPriceQuotes.filter(ProductPriceQuote::isDayTicketForBike)
        // A fresh LinkedList copy is passed because bindCards consumes it with poll, leaving
        // bikeCards untouched.
        bindCards(LinkedList(bikeCards), bikeQuotes)
        val shipQuotes = productPriceQuotes.filter(ProductPriceQuote::isDayTicketForShip)
        bindCards(LinkedList(shipCards), shipQuotes)
    }

    /**
     * The lambda reads expandedCard when called, so it targets whichever card is expanded then and
     * does nothing if none is.
     */
    fun getExpandedStateListener(): (Boolean) -> Unit = {
        expandedCard?.setBuyLoading(it)
    }

    fun setItemListener(listener: ((PriceQuoteCardModel) -> Unit)) {
        itemListener = listener
    }

    fun setBikeClickListener(listener: (() -> Unit)) {
        bikeClickListener = listener
    }

    fun setShipClickListener(listener: (() -> Unit)) {
        shipClickListener = listener
    }
}
