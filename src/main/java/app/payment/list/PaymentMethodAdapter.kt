/*
 * Shows a list of PaymentMethod values in a RecyclerView. Each row is inflated from
 * PaymentMethodItemBinding and shares one click consumer. setData diffs the held list against a
 * new one, so only the rows that changed are notified.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PaymentMethodItemBinding
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod

class PaymentMethodAdapter(private val onItemClickedConsumer: Consumer<PaymentMethod>) : RecyclerView.Adapter<PaymentMethodViewHolder>() {
    private val items = ArrayList<PaymentMethod>()

    init {
        // Item ids are not used. Row identity during updates comes only from the diff callback's
        // aliasCC comparison.
        setHasStableIds(false)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val binding = PaymentMethodItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentMethodViewHolder(binding, onItemClickedConsumer)
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) = holder.bind(items[position])
    override fun getItemCount(): Int  = items.size

    fun setData(newItems: List<PaymentMethod>) {
        // The callback gets the live items list by reference, so the diff must run before items is
        // cleared and refilled. Otherwise the old side would already be empty or replaced.
        val diffResult = DiffUtil.calculateDiff(PaymentMethodDiffCallback(items, newItems))
        diffResult.dispatchUpdatesTo(this)

        items.clear()
        // addAll copies the elements into the adapter's own list, so later changes to the caller's
        // list do not change the adapter's list.
        items.addAll(newItems)
    }
}
