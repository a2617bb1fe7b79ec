/*
 * Binds a subscription card showing its name and validity dates. Subscriptions expiring soon get a
 * faint error-colour tint, a 1-unit error stroke and a bold error-coloured end date.
 */
package app.subscription.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SubscriptionItemBinding
import app.ui.util.toPx
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

class SubscriptionViewHolder(
    private val binding: SubscriptionItemBinding,
    private val onClick: (AbstractSubscription) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    private val context = binding.root.context

    fun bind(item: AbstractSubscription) {
        // Alpha out of 255 for the tint; 0 makes the background fully transparent.
        val teal = 10
        binding.cardContent.setBackgroundColor(
            ColorUtils.setAlphaComponent(context.getColor(R.color.error), if (item.isExpiringSoon) teal else 0)
        )

        // A width of 0 hides the stroke, so its colour is set regardless.
        binding.cardView.strokeWidth = if (item.isExpiringSoon) 1.toPx() else 0
        binding.cardView.strokeColor = context.getColor(R.color.error)

        binding.subscriptionName.text = item.productName
        // Formats the start date into the resource with an empty second argument; the end date is
        // appended afterwards.
        val validityFrom = context.getString(R.string.subscription_validity_text, item.validFrom.toString("dd.MM.yyyy"), "")

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(validityFrom)

        if (item.isExpiringSoon) {
            val expiringColor = context.getColor(R.color.error)
            val expiringColorForegroundSpan = ForegroundColorSpan(expiringColor)

            // The start is taken before appending, so both spans cover only the end date.
            val start = spannableStringBuilder.length
            spannableStringBuilder.append(item.validTo.toString("dd.MM.yyyy"))
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(expiringColorForegroundSpan, start, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            spannableStringBuilder.append(item.validTo.toString("dd.MM.yyyy"))
        }

        // Copied into an immutable SpannedString before display.
        val validityTo = SpannedString(spannableStringBuilder)
        binding.subscriptionValidity.text = validityTo

        // Replaced on every bind, so the click reports the currently bound item.
        binding.cardView.setOnClickListener { onClick.invoke(item) }
    }
}
