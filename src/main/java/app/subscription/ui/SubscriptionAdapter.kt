/*
 * Lists subscriptions for a RecyclerView, with each holder sharing the same onClick. setData diffs
 * the stored list against the new one, replaces the contents and then sends only the computed
 * changes to the adapter.
 */
package app.subscription.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionItemBinding
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

class SubscriptionAdapter(
    private val onClick: (AbstractSubscription) -> Unit
) : RecyclerView.Adapter<SubscriptionViewHolder>() {

    private val items: MutableList<AbstractSubscription> = mutableListOf()

    override fun onBindViewHolder(holder: SubscriptionViewHolder, i: Int) {
        holder.bind(items[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder =
        SubscriptionViewHolder(
            binding = SubscriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick = onClick
        )

    override fun getItemCount(): Int = items.size

    fun setData(newSubscriptions: List<AbstractSubscription>) {
        // The diff must be computed before clear, since the callback is given items itself as its
        // old list.
        val diffResult = DiffUtil.calculateDiff(SubscriptionDiffCallback(oldList = items, newList = newSubscriptions))
        items.clear()
        items.addAll(newSubscriptions)
        // Dispatched after the list holds the new data, so rebinds read the new items.
        diffResult.dispatchUpdatesTo(this)
    }

}
