/*
 * Fills one payment-method row. bind sets the icon from the item's icon() extension, then the
 * expired label and number text, then points the row's click at the shared consumer with the bound
 * item.
 */
package app.payment.list

import android.content.Context
import android.view.View
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PaymentMethodItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.extentions.icon

class PaymentMethodViewHolder(private val binding: PaymentMethodItemBinding, private val onItemClickedConsumer: Consumer<PaymentMethod>) :
    RecyclerView.ViewHolder(binding.root) {
    private val context: Context = binding.root.context

    private fun onClick(holder: PaymentMethodViewHolder, item: PaymentMethod, view: View) = holder.onItemClickedConsumer.accept(item)

    private fun bindDetails(method: PaymentMethod) {
        binding.expiredLabel.text = context.getString(R.string.global_expired)
        // The label text is set on every bind but shown only for expired methods. GONE also frees
        // its space.
        binding.expiredLabel.visibility = if (method.isExpired) View.VISIBLE else View.GONE
        // A paymentType of "TWI" shows a fixed string resource instead of a number. Otherwise a
        // null maskedCC shows as empty text.
        binding.maskedNumber.text = if (method.paymentType == "TWI") context.getString(R.string.global_twint) else method.maskedCC.orEmpty()
    }

    fun bind(item: PaymentMethod) {
        with(binding) {
            icon.setImageResource(item.icon())
            bindDetails(item)
            // The listener is replaced on each bind, so a recycled row reports the item it shows
            // now.
            root.setOnClickListener { view -> onClick(this@PaymentMethodViewHolder, item, view) }
        }
    }
}
