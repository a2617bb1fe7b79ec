/*
 * Binds a fixed list of journey items to a RecyclerView and picks one of two holder types from
 * each item's itemType. Holders for used journeys receive the current click listener. Each one
 * also registers a deferred action, and a caller runs all of these at once with runBindActions.
 * The listener is copied into a holder when that holder is created, so setItemClickListener must
 * be called before holders are created.
 */
package ch.bls.vbe.features.mfk.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.bls.vbe.domain.model.vbe.shop.Journey
import app.ui.binding.EmptyMfkJourneyItemBinding
import app.ui.binding.UsedJourneyItemBinding
import app.journey.items.EmptyJourneyItem
import app.journey.items.JourneyItem
import app.journey.items.UsedJourneyItem
import app.journey.ui.EmptyJourneyViewHolder
import app.journey.ui.JourneyViewHolder

class JourneyAdapter(
    private val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
    private val journeyItems: List<JourneyItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Actions registered by created view holders, run together by runBindActions()
    private val bindActions = mutableListOf<() -> Unit>()

    /**
     * Defaults to a no-op, so holders created before any listener is set still receive something
     * callable.
     */
    private var itemClickListener: (Journey) -> Unit = { }

    fun setItemClickListener(listener: (Journey) -> Unit) {
        itemClickListener = listener
    }

    private fun addBindAction(action: () -> Unit) {
        bindActions.add(action)
    }

    fun runBindActions() {
        // Actions pile up as used-journey holders are created and are never removed, so every call
        // runs all of them again.
        bindActions.forEach { it.invoke() }
    }

    override fun getItemCount(): Int = journeyItems.size

    /**
     * The type must be 0 or 1 to match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = journeyItems[position].itemType

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = journeyItems[position]
        // The casts rely on itemType agreeing with the item's class; a mismatch throws
        // ClassCastException. A holder of any other type is left unbound.
        when (holder) {
            is EmptyJourneyViewHolder -> holder.bind(item as EmptyJourneyItem)
            is JourneyViewHolder -> holder.bind(item as UsedJourneyItem)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val emptyBinding = EmptyMfkJourneyItemBinding.inflate(layoutInflater, parent, false)
        val usedBinding = UsedJourneyItemBinding.inflate(layoutInflater, parent, false)
        // For example, an item with itemType 1 gets a JourneyViewHolder, while a value such as 2
        // throws IllegalArgumentException.
        return when (viewType) {
            0 -> EmptyJourneyViewHolder(emptyBinding)
            1 ->
                JourneyViewHolder(usedBinding)
                    .apply {
                        setListener(itemClickListener)
                        // The lambda is only stored here, so createDisposeAction runs only when
                        // runBindActions is called.
                        addBindAction { createDisposeAction() }
                    }
            else -> throw IllegalArgumentException("invalid view type: $viewType")
        }
    }
}
