/*
 * Shows a list row of dog day-ticket price offers as expandable cards. bind keeps only quotes
 * flagged as dog day tickets and turns each dog (HUND) price entry into a card model sorted by
 * date, class and reduced-first. It then hands the reduced second-class models to hidden cards
 * taken from a queue. Tapping a card makes it the only expanded one, and a buy tap passes its
 * model to the listener given to setCardListener. Callers use createExpandedListener to show
 * loading on that card's buy button.
 */
package app.draroto

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DayTicketListItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView
import java.util.LinkedList

class DogTicketViewHolder(private val binding: DayTicketListItemBinding) :
    RecyclerView.ViewHolder(binding.rootView) {

    private val context: Context = binding.rootView.context

    /**
     * Only one card exists, so each bind shows at most one model and drops the rest.
     */
    private val cards = listOf(
        binding.dayTicket
    )

    private var cardListener: (PriceQuoteCardModel) -> Unit = { }
    private var onMoreClick: () -> Unit = {}
    private var onHideAction: () -> Unit = {}
    /**
     * Holds the single expanded card, or null when every card is collapsed.
     */
    private var expandedCard: DayTicketCardView? = null

    /**
     * The click lambdas read the listener fields when a click happens, so setters called after
     * construction still take effect.
     */
    init {
        for (card in cards) {
            card.visibility = View.GONE
            card.setOnCardClickListener {
                toggleExpanded(card)
            }
            card.setOnBuyClickListener {
                cardListener.invoke(it)
            }
        }

        binding.dayTicketSubhead.text = context.getString(R.string.day_tickets_calendar_section_dog_title)

        binding.dayTicketInfoButton.setOnClickListener {
            onMoreClick.invoke()
        }
    }

    /**
     * Tapping the expanded card again collapses it. Tapping card B while A is open collapses A
     * first, then expands B.
     */
    private fun toggleExpanded(clickedCard: DayTicketCardView) {
        if (clickedCard == expandedCard) {
            expandedCard?.setExpanded(false)
            expandedCard = null
        } else {
            expandedCard?.setExpanded(false)
            expandedCard = clickedCard
            expandedCard?.setExpanded(true)
        }
    }

    private fun bindReducedQuotes(
        cardsHolder: LinkedList<DayTicketCardView>,
        quotes: List<ProductPriceQuote>,
    ) {
        buildPriceQuoteModels(quotes)
            .filter { it.reduced && it.classTypeCode == ClassTypeCode.KLASSE_2 }
            .forEach { model ->
                cardsHolder.poll()?.apply {
                    this.visibility = View.VISIBLE
                    this.bind(model)
                }
            }
    }

    private fun buildPriceQuoteModels(
        quotes: List<ProductPriceQuote>,
    ): List<PriceQuoteCardModel> {
        val models = mutableListOf<PriceQuoteCardModel>()
        for (productPriceQuote in quotes) {
            // Each dog price entry gives its own model, so a quote with two dog prices yields two
            // models.
            for (it in productPriceQuote.priceAndAvailabilities.filter { it.travellerTypeCode == TravellerTypeCode.HUND }) {
                models.add(
                    PriceQuoteCardModel(
                        validDate = productPriceQuote.validDate,
                        novaProductNumber = productPriceQuote.novaProductNumber,
                        productName = productPriceQuote.productName,
                        isLimited = productPriceQuote.limitedAvailability,
                        classTypeCode = it.classTypeCode,
                        reduced = it.reduced,
                        price = it.price,
                        limitedAvailability = it.limitedAvailability,
                        travellerTypeCode = it.travellerTypeCode,
                    )
                )
            }
        }
        // Stable sorts: ends up ordered by date, then class, then reduced first
        return models
            .sortedWith(ReducedComparator())
            .sortedWith(ClassTypeComparator())
            .sortedWith(ValidDateComparator())
    }

    fun bind(quotes: List<ProductPriceQuote>) {
        val dogQuotes = quotes.filter {
            it.isDayTicketForDog
        }

        val cardsHolder = LinkedList(cards)
        // Hides every card before refilling, so a card shown by an earlier bind disappears when
        // fewer models match now.
        cards.forEach { it.visibility = View.GONE }
        bindReducedQuotes(cardsHolder, dogQuotes)
    }

    fun createExpandedListener(): (Boolean) -> Unit {
        // expandedCard is read when the lambda runs, not when it is created; with nothing expanded
        // the call does nothing.
        return { loading -> expandedCard?.setBuyLoading(loading) }
    }

    fun setCardListener(listener: (PriceQuoteCardModel) -> Unit) {
        this.cardListener = listener
    }

    fun setOnMoreClick(listener: () -> Unit) {
        this.onMoreClick = listener
    }

    fun setOnHideAction(onHide: () -> Unit) {
        this.onHideAction = onHide
    }

    /**
     * The arguments are swapped so that true (reduced) orders before false.
     */
    private class ReducedComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel) =
            compareValues(b.reduced, a.reduced)
    }

    private class ClassTypeComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel) =
            compareValues(a.classTypeCode, b.classTypeCode)
    }

    /**
     * compareValues orders a null date before any non-null date.
     */
    private class ValidDateComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel) =
            compareValues(a.validDate, b.validDate)
    }
}
