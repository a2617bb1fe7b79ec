/*
 * Turns a saved payment method's paymentType code into an icon drawable, a localized display name
 * and a Datatrans card object for paying with its stored alias. The three functions branch
 * independently on the same code strings, so a new type must be added to each of them.
 */
package ch.bls.vbe.utils.extentions

import android.content.Context
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.datatrans.payment.AliasCard
import ch.datatrans.payment.CardInfo2
import ch.datatrans.payment.CardInfo3
import ch.datatrans.payment.PaymentConstants
import ch.datatrans.payment.WalletCard

/**
 * Unknown or unmapped codes get the generic new-payment icon.
 */
fun PaymentMethod.icon(): Int = when (paymentType) {
    "VIS" -> R.drawable.ic_visa
    "AMX" -> R.drawable.ic_amex
    "ECA" -> R.drawable.ic_mastercard
    "PFC" -> R.drawable.ic_postcard
    "TWI" -> R.drawable.ic_twint
    "REK" -> R.drawable.ic_reka
    else -> R.drawable.ic_new_payment
}

/**
 * Unknown codes yield an empty string, not a fallback label.
 */
fun PaymentMethod.name(context: Context): String = when (paymentType) {
    "VIS" -> context.getString(R.string.global_payment_name_visa)
    "AMX" -> context.getString(R.string.global_payment_name_amex)
    "ECA" -> context.getString(R.string.global_payment_name_mastercard)
    "PFC" -> context.getString(R.string.global_payment_name_postfinance)
    "TWI" -> context.getString(R.string.global_payment_name_twint)
    "REK" -> context.getString(R.string.global_payment_name_reka)
    else -> ""
}

fun PaymentMethod.toAliasPaymentMethod(): CardInfo2 {
    val expM = expM ?: 0
    // Missing expiry parts become 0, so a null year reaches the else branch as 0 and is sent as
    // 2000, while a stored 27 is sent as 2027.
    val expY = expY ?: 0
    // Types not matched by the three entries above are resolved through PaymentConstants.fromCode and passed with an
    // empty third argument.
    return when (paymentType) {
        PaymentConstants.AMEX.code -> WalletCard(aliasCC, maskedCC)
        PaymentConstants.TWINT.code -> CardInfo2(PaymentConstants.TWINT, aliasCC)
        // Reka passes the year before the month and keeps the year unadjusted.
        PaymentConstants.REKA.code -> AliasCard(
            aliasCC,
            maskedCC,
            expY,
            expM
        )
        else -> CardInfo3(
            PaymentConstants.fromCode(paymentType),
            aliasCC,
            "",
            // Two-digit years are taken as 20xx
            if (expY < 100) expY + 2000 else expY,
            expM,
            "$firstName $lastName"
        )
    }
}
