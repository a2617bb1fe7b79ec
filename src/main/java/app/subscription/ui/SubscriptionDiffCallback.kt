/*
 * Tells DiffUtil that rows match by subscriptionId and count as unchanged when the objects are
 * equal.
 */
package app.subscription.ui

import androidx.recyclerview.widget.DiffUtil
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

class SubscriptionDiffCallback(
    private val oldList: List<AbstractSubscription>,
    private val newList: List<AbstractSubscription>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].subscriptionId == newList[newItemPosition].subscriptionId

    /**
     * An item with the same id but unequal contents is rebound in place, not removed and added.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
