/*
 * Compares two PaymentMethod lists for DiffUtil. Rows are the same item when aliasCC matches, and
 * unchanged only when the whole objects are equal.
 */
package app.payment.list

import androidx.recyclerview.widget.DiffUtil
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod

class PaymentMethodDiffCallback(private val oldList: List<PaymentMethod>, private val newList: List<PaymentMethod>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Two methods with equal aliasCC but other differing fields give a change in place, not a
     * removal plus an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].aliasCC == newList[newItemPosition].aliasCC
}
