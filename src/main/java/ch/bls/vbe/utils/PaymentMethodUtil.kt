package ch.bls.vbe.utils

import android.content.Context
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest
import ch.datatrans.payment.b_2
import ch.datatrans.payment.c_2
import ch.datatrans.payment.f_2
import ch.datatrans.payment.g_2
import ch.datatrans.payment.w_2

object PaymentMethodUtil {

    /**
     * transactionId and aliasId are always sent empty; the alias fills paymentMethodName.
     */
    fun createVbePaymentMethod(aliasPaymentMethod: b_2): CreatePaymentMethodRequest {
        val alias: String
        val maskedNumber: String
        val type: String
        val expiryYear: Int
        val expiryMonth: Int

        when (aliasPaymentMethod) {
            is c_2 -> {
                alias = aliasPaymentMethod.e()
                maskedNumber = aliasPaymentMethod.i()
                type = aliasPaymentMethod.c().n()
                expiryYear = aliasPaymentMethod.h()
                expiryMonth = aliasPaymentMethod.g()
            }
            is f_2 -> {
                alias = aliasPaymentMethod.e()
                maskedNumber = aliasPaymentMethod.g()
                type = aliasPaymentMethod.c().n()
                // No expiry is read for this type, so month and year are sent as 0.
                expiryYear = 0
                expiryMonth = 0
            }
            is g_2 -> {
                alias = aliasPaymentMethod.e()
                maskedNumber = aliasPaymentMethod.i()
                type = aliasPaymentMethod.c().n()
                expiryYear = aliasPaymentMethod.h()
                expiryMonth = aliasPaymentMethod.g()
            }
            else -> {
                // For w_2.M the alias and type are kept, but there is no masked number and no
                // expiry.
                if (aliasPaymentMethod.c() == w_2.M) {
                    alias = aliasPaymentMethod.e()
                    type = aliasPaymentMethod.c().n()
                    expiryYear = 0
                    expiryMonth = 0
                    maskedNumber = ""
                } else {
                    // Any other type gives empty strings and a zero expiry rather than an error.
                    alias = ""
                    type = ""
                    expiryYear = 0
                    expiryMonth = 0
                    maskedNumber = ""
                }
            }
        }

        return CreatePaymentMethodRequest(
                paymentMethodType = type,
                maskedPan = maskedNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear,
                transactionId = "",
                aliasId = "",
                paymentMethodName = alias
        )
    }

    /**
     * Matches the exact, case-sensitive code and returns the localized display name; "EGU" gives
     * the voucher label, and an unknown code returns an empty string.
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
