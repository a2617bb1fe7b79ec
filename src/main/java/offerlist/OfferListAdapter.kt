/*
 * Binds each OfferItem to a card and tracks which offer is being bought. Selection is stored on
 * the items themselves: binding forces a selected item open, and a toggle recomputes the
 * selection. A buy click records its offer before calling the listener. setLoading rebinds every
 * card, and only the card whose offer is identical to the recorded one shows the loading state.
 */
package offerlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemOfferBinding
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer

/**
 * Shows the offers as cards. The selected card is open; opening a card selects it. The buy button
 * of the offer last bought shows the loading state.
 */
class OfferListAdapter(
    private val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
    private val offerItems: List<OfferItem>,
) : RecyclerView.Adapter<OfferListAdapter.OfferViewHolder>() {

    private var onBuyOfferClickListener: (AbstractOffer) -> Unit = { }
    private var offerInPurchase: AbstractOffer? = null
    private var isLoading = false

    class OfferViewHolder(val binding: ListItemOfferBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnBuyOfferClickListener(listener: (AbstractOffer) -> Unit) {
        onBuyOfferClickListener = listener
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        // Only the purchased offer's card changes, but it is not tracked by position, so all cards
        // are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = offerItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder =
        OfferViewHolder(ListItemOfferBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val item = offerItems[position]
        if (item.isSelected) item.expanded = true
        val card = holder.binding.root
        card.bind(item)
        card.setLoading(isLoading && item.offer === offerInPurchase)
        card.setOnOfferSelectedListener { offer ->
            offerInPurchase = offer
            onBuyOfferClickListener(offer)
        }
        card.setOnToggleListener {
            // This runs over every item, so at most one ends up selected: the toggled one, and
            // only while its expanded flag is true.
            offerItems.forEach { it.isSelected = it === item && item.expanded }
        }
    }
}
