/*
 * Fills one calendar row of day-ticket offers: bindQuotes splits the incoming price quotes into
 * five sections (saver, day, class change, ship, ship class change) and turns each section's
 * PERSON price entries into sorted card models. Those models go into that section's fixed set of
 * card views, and any cards or subheads left without data are hidden. The two ship sections keep a
 * Monday flag, which picks both the quotes shown and the subhead text, and is passed to the
 * matching info-button listener. The click lambdas read the listener fields at click time, so the
 * setters work whether they are called before or after binding. Tapping a card expands it and
 * collapses the previous one, so at most one card per row is expanded.
 */
package app.draroto

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DraroToCalendarItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuoteCardModel
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView
import org.joda.time.LocalDate
import java.util.LinkedList

class DayTicketViewHolder2(private val binding: DraroToCalendarItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private val context: Context
        get() = binding.root.context

    /**
     * Fixed pool of card views for this section: bindCards fills them in this order, so at most
     * four saver models are shown per row and any further ones are dropped.
     */
    private val saverCards = listOf(
        binding.supersaverDayTicket1,
        binding.supersaverDayTicket2,
        binding.supersaverDayTicket3,
        binding.supersaverDayTicket4
    )
    private val dayCards = listOf(
        binding.dayTicket1,
        binding.dayTicket2
    )
    private val shipCards = listOf(
        binding.shipTicket1,
        binding.shipTicket2
    )
    /**
     * Single-card sections: only the first sorted model is ever shown here.
     */
    private val classChangeShipCards = listOf(binding.shipClassChange)
    private val classChangeCards = listOf(binding.dayTicketClassChange)

    /**
     * Set by bindQuotes, then read by the subhead title update and by the info-button click, which
     * passes the current value to its listener.
     */
    private var personBoatMonday = false
    private var classChangeBoatMonday = false

    /**
     * The one card currently expanded in this row, or null; toggleSelected keeps this the only
     * expanded card.
     */
    private var expandedCard: DayTicketCardView? = null

    /**
     * No-op defaults let the click lambdas call these fields without null checks before the
     * setters have run.
     */
    private var priceQuoteListener: (PriceQuoteCardModel) -> Unit = NoOpPriceQuoteListener
    private var saverListener: () -> Unit = NoOpSaverAction
    private var personListener: () -> Unit = NoOpPersonAction
    private var classChangeListener: () -> Unit = NoOpClassChangeAction
    private var personBoatListener: (Boolean) -> Unit = NoOpPersonBoatListener
    private var classChangeBoatListener: (Boolean) -> Unit = NoOpClassChangeBoatListener

    init {
        (saverCards + dayCards + classChangeCards + shipCards + classChangeShipCards).forEach { card ->
            card.setOnCardClickListener { toggleSelected(card) }
            // The lambda reads priceQuoteListener when clicked, not when init runs, so a listener
            // set later still receives the card's model.
            card.setOnBuyClickListener { priceQuoteListener(it) }
        }

        binding.supersaverDraroToSubhead.text = context.getString(R.string.day_tickets_calendar_section_saver_title)
        binding.draroToSubhead.text = context.getString(R.string.day_tickets_calendar_section_person_title)
        binding.draroToClassChangeSubhead.text = context.getString(R.string.day_tickets_calendar_section_class_change_title)

        binding.supersaverInfoBtn.setOnClickListener { classChangeListener() }
        binding.draroToInfoBtn.setOnClickListener { saverListener() }
        binding.draroToClassChangeInfoBtn.setOnClickListener { personListener() }
        // Passes the flag's value at click time, i.e. the state of the last bindQuotes call.
        binding.shipTicketsInfoBtn.setOnClickListener { personBoatListener(personBoatMonday) }
        binding.shipClassChangeInfoBtn.setOnClickListener { classChangeBoatListener(classChangeBoatMonday) }
    }

    fun setClassChangeListener(listener: () -> Unit) {
        classChangeListener = listener
    }

    fun setClassChangeBoatListener(listener: (Boolean) -> Unit) {
        classChangeBoatListener = listener
    }

    fun setPersonBoatListener(listener: (Boolean) -> Unit) {
        personBoatListener = listener
    }

    /**
     * Tapping the expanded card collapses it and clears the field; tapping another card first
     * collapses the old one, so two cards are never expanded at once.
     */
    private fun toggleSelected(view: DayTicketCardView) {
        if (expandedCard == view) {
            expandedCard?.setExpanded(false)
            expandedCard = null
        } else {
            expandedCard?.setExpanded(false)
            expandedCard = view
            view.setExpanded(true)
        }
    }

    private fun updateClassChangeBoatTitle() {
        binding.shipClassChangeSubhead.text = if (classChangeBoatMonday) {
            context.getString(R.string.day_tickets_calendar_section_class_change_boat_monday_title)
        } else {
            context.getString(R.string.day_tickets_calendar_section_class_change_boat_title)
        }
    }

    private fun updatePersonBoatTitle() {
        binding.shipTicketsSubhead.text = if (personBoatMonday) {
            context.getString(R.string.day_tickets_calendar_section_person_boat_monday_title)
        } else {
            context.getString(R.string.day_tickets_calendar_section_person_boat_title)
        }
    }

    /**
     * Each section is filtered independently, so one quote can appear in more than one section if
     * several predicates match it.
     */
    fun bindQuotes(productPriceQuotes: List<ProductPriceQuote>) {
        bindSaverTickets(productPriceQuotes.filter(ProductPriceQuote::isSaverDayTicket))
        bindDraroTo(
            productPriceQuotes.filter {
                // Only day tickets dated strictly before today plus 60 days pass: a quote valid on
                // day 59 from now is kept, one valid on day 60 is not. Today comes from the
                // device's default time zone.
                it.validDate.isBefore(LocalDate.now().plusDays(60)) && it.isDayTicket
            }
        )
        bindClassChangeTickets(productPriceQuotes.filter(ProductPriceQuote::isClassChangeForDayTicket))

        // Day tickets for ship
        val draroToForShip = productPriceQuotes.filter(ProductPriceQuote::isDayTicketForShip)
        val draroToForShipMonday = productPriceQuotes.filter(ProductPriceQuote::isDayTicketForShipOnMonday)
        // When any Monday quote exists, the Monday subset replaces the regular ship list entirely,
        // and the subhead and info click switch to their Monday variants.
        personBoatMonday = draroToForShipMonday.isNotEmpty()
        if (personBoatMonday) {
            // If there are Monday day tickets, show only those
            bindShipTickets(draroToForShipMonday)
        } else {
            bindShipTickets(draroToForShip)
        }
        updatePersonBoatTitle()

        // Class change tickets for ship
        val classChangeForShip = productPriceQuotes.filter(ProductPriceQuote::isClassChangeForShip)
        val classChangeForShipOnMonday = productPriceQuotes.filter(ProductPriceQuote::isClassChangeForShipOnMonday)
        // Same Monday rule as for the person ship tickets, applied to class-change ship quotes.
        classChangeBoatMonday = classChangeForShipOnMonday.isNotEmpty()
        if (classChangeBoatMonday) {
            // If there are Monday class change tickets for boat, show only those
            bindClassChangeShipTickets(classChangeForShipOnMonday)
        } else {
            bindClassChangeShipTickets(classChangeForShip)
        }
        updateClassChangeBoatTitle()

    }

    fun createExpandedListener(): (Boolean) -> Unit {
        // Reads expandedCard when invoked, not when created, so the loading state goes to
        // whichever card is expanded at that moment and nothing happens if none is.
        return { expanded: Boolean -> expandedCard?.setBuyLoading(expanded) }
    }

    /**
     * Builds one card model per PERSON price entry of each quote; other traveller types are
     * skipped.
     */
    private fun buildPersonCardModels(productPriceQuotes: List<ProductPriceQuote>): List<PriceQuoteCardModel> {
        // The three stable sorts run last-key-first, so the result is ordered by validDate, ties
        // by classTypeCode, and remaining ties put reduced fares before full ones.
        return buildList<PriceQuoteCardModel> {
            productPriceQuotes.forEach { priceQuote ->
                priceQuote.priceAndAvailabilities
                    .filter { it.travellerTypeCode == TravellerTypeCode.PERSON }
                    .forEach { priceAndAvailability ->
                        add(
                            PriceQuoteCardModel(
                                priceQuote.validDate,
                                priceQuote.novaProductNumber,
                                priceQuote.productName,
                                priceQuote.limitedAvailability,
                                priceAndAvailability.classTypeCode,
                                priceAndAvailability.reduced,
                                priceAndAvailability.price,
                                priceAndAvailability.limitedAvailability,
                                priceAndAvailability.travellerTypeCode
                            )
                        )
                    }
            }
        }.sortedWith(ReducedComparator)
            .sortedWith(ClassTypeComparator)
            .sortedWith(ValidDateComparator)
    }

    /**
     * The caller passes a fresh LinkedList copy, so polling empties only that copy and leaves the
     * section's field list intact for the next bind.
     */
    private fun bindCards(cards: LinkedList<DayTicketCardView>, productPriceQuotes: List<ProductPriceQuote>) {
        val priceQuoteCardModels = buildPersonCardModels(productPriceQuotes)
        priceQuoteCardModels.forEach {
            // Cards are taken front to back; once the pool is empty poll returns null and the
            // extra models are skipped. With two cards and three models, the third model is not
            // shown.
            cards.poll()
                ?.run {
                    bind(it)
                    visibility = View.VISIBLE
                }
        }
        // Whatever poll left behind had no model this time; hiding it clears content left from an
        // earlier bind of a recycled holder. With one model and two cards, the second card is
        // hidden.
        cards.forEach {
            it.visibility = View.GONE
        }
    }

    private fun bindSaverTickets(productPriceQuotes: List<ProductPriceQuote>) {
        // The subhead shows when any quote has at least one price entry of any traveller type,
        // while the cards themselves use only PERSON entries.
        val visible = productPriceQuotes
            .map { it.priceAndAvailabilities.any() }
            .contains(true)
        binding.supersaverDraroToSubheadLayout.visibility = if (visible) View.VISIBLE else View.GONE
        bindCards(LinkedList(saverCards), productPriceQuotes)
    }

    private fun bindDraroTo(productPriceQuotes: List<ProductPriceQuote>) {
        val visible = productPriceQuotes
            .map { it.priceAndAvailabilities.any() }
            .contains(true)
        binding.draroToSubheadLayout.visibility = if (visible) View.VISIBLE else View.GONE
        bindCards(LinkedList(dayCards), productPriceQuotes)
    }

    private fun bindClassChangeTickets(productPriceQuotes: List<ProductPriceQuote>) {
        val visible = productPriceQuotes
            .map { it.priceAndAvailabilities.any() }
            .contains(true)
        binding.draroToClassChangeSubheadLayout.visibility = if (visible) View.VISIBLE else View.GONE
        bindCards(LinkedList(classChangeCards), productPriceQuotes)
    }

    private fun bindShipTickets(productPriceQuotes: List<ProductPriceQuote>) {
        val visible = productPriceQuotes
            .map { it.priceAndAvailabilities.any() }
            .contains(true)
        binding.shipTicketsSubheadLayout.visibility = if (visible) View.VISIBLE else View.GONE
        bindCards(LinkedList(shipCards), productPriceQuotes)
    }

    private fun bindClassChangeShipTickets(productPriceQuotes: List<ProductPriceQuote>) {
        val visible = productPriceQuotes
            .map { it.priceAndAvailabilities.any() }
            .contains(true)
        binding.shipClassChangeSubheadLayout.visibility = if (visible) View.VISIBLE else View.GONE
        bindCards(LinkedList(classChangeShipCards), productPriceQuotes)
    }

    fun setSaverListener(listener: () -> Unit) {
        saverListener = listener
    }

    fun setPersonListener(listener: () -> Unit) {
        personListener = listener
    }

    fun setPriceQuoteListener(listener: (PriceQuoteCardModel) -> Unit) {
        priceQuoteListener = listener
    }

    /**
     * Stateless no-op defaults, one per listener field, used until the matching setter is called.
     */
    private object NoOpPersonBoatListener : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            // No-op
        }
    }

    private object NoOpClassChangeBoatListener : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            // No-op
        }
    }

    private object NoOpClassChangeAction : () -> Unit {
        override fun invoke() {
            // No-op
        }

    }

    private object NoOpSaverAction : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }

    private object NoOpPersonAction : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }

    private object NoOpPriceQuoteListener : (PriceQuoteCardModel) -> Unit {
        override fun invoke(p1: PriceQuoteCardModel) {
            // No-op
        }
    }

    /**
     * compareValues orders false before true, so swapping the arguments puts reduced (true)
     * entries first.
     */
    private object ReducedComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            // Descending: reduced fares first
            return compareValues(b.reduced, a.reduced)
        }
    }

    /**
     * Applied last in buildPersonCardModels, so this is the primary ordering key.
     */
    private object ValidDateComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            return compareValues(a.validDate, b.validDate)
        }
    }

    /**
     * Secondary key: its order depends on how classTypeCode itself compares.
     */
    private object ClassTypeComparator : Comparator<PriceQuoteCardModel> {
        override fun compare(a: PriceQuoteCardModel, b: PriceQuoteCardModel): Int {
            return compareValues(a.classTypeCode, b.classTypeCode)
        }
    }
}
