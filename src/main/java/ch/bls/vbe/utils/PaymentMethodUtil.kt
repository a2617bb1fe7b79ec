/*
 * Converts a Datatrans card or wallet object into the app's CreatePaymentMethodRequest, and maps
 * payment type codes to localized display names. createVbePaymentMethod chooses its fields from
 * the runtime subtype of its argument, while getPaymentNameByType looks up a string resource for a
 * code. Neither holds state.
 */
package ch.bls.vbe.utils

import android.content.Context
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest
import ch.datatrans.payment.AliasCard
import ch.datatrans.payment.CardInfo2
import ch.datatrans.payment.CardInfo3
import ch.datatrans.payment.PaymentConstants
import ch.datatrans.payment.WalletCard

object PaymentMethodUtil {

    /**
     * Subtypes are tested in order: CardInfo3, then WalletCard, then AliasCard, then anything
     * else. The first match wins, and the first and last names in the result are always empty.
     */
    fun createVbePaymentMethod(aliasPaymentMethod: CardInfo2): CreatePaymentMethodRequest {
        // These are declared without values, so Kotlin's definite-assignment rule forces every
        // branch to set all five before the return; a new branch must assign each one.
        val alias: String
        val maskedNumber: String
        val type: String
        val expiryYear: Int
        val expiryMonth: Int

        when (aliasPaymentMethod) {
            is CardInfo3 -> {
                alias = aliasPaymentMethod.alias
                maskedNumber = aliasPaymentMethod.maskedNumber
                type = aliasPaymentMethod.paymentMethod.code
                expiryYear = aliasPaymentMethod.expiryYear
                expiryMonth = aliasPaymentMethod.expiryMonth
            }
            is WalletCard -> {
                alias = aliasPaymentMethod.alias
                maskedNumber = aliasPaymentMethod.maskedNumber
                type = aliasPaymentMethod.paymentMethod.code
                // Wallet cards carry no expiry here, so month and year become 0.
                expiryYear = 0
                expiryMonth = 0
            }
            is AliasCard -> {
                alias = aliasPaymentMethod.alias
                maskedNumber = aliasPaymentMethod.maskedNumber
                type = aliasPaymentMethod.paymentMethod.code
                expiryYear = aliasPaymentMethod.expiryYear
                expiryMonth = aliasPaymentMethod.expiryMonth
            }
            else -> {
                // For TWINT the alias and type are kept, but there is no masked number and no
                // expiry.
                if (aliasPaymentMethod.paymentMethod == PaymentConstants.TWINT) {
                    alias = aliasPaymentMethod.alias
                    type = aliasPaymentMethod.paymentMethod.code
                    expiryYear = 0
                    expiryMonth = 0
                    maskedNumber = ""
                } else {
                    // Any other kind yields empty alias, type and masked number with zero expiry,
                    // and still returns a request instead of failing.
                    alias = ""
                    type = ""
                    expiryYear = 0
                    expiryMonth = 0
                    maskedNumber = ""
                }
            }
        }

        return CreatePaymentMethodRequest(
                paymentType = type,
                maskedCC = maskedNumber,
                expM = expiryMonth,
                expY = expiryYear,
                firstName = "",
                lastName = "",
                aliasCC = alias
        )
    }

    /**
     * Matches the exact, case-sensitive code: "VIS" returns the Visa name, while "vis", an empty
     * string or any unknown code returns "".
     */
    fun getPaymentNameByType(paymentType: String, context: Context): String {
        return when (paymentType) {
            "AMX" -> {
                context.getString(R.string.global_payment_name_amex)
            }
            "ECA" -> {
                context.getString(R.string.global_payment_name_mastercard)
            }
            "PFC" -> {
                context.getString(R.string.global_payment_name_postfinance)
            }
            "REK" -> {
                context.getString(R.string.global_payment_name_reka)
            }
            "EGU" -> {
                // EGU maps to the general voucher label rather than a payment-name resource.
                context.getString(R.string.global_voucher)
            }
            "TWI" -> {
                context.getString(R.string.global_payment_name_twint)
            }
            "VIS" -> {
                context.getString(R.string.global_payment_name_visa)
            }
            else -> ""
        }
    }
}
