/*
 * Gson model of refund payment data; JSON key paymentMethod fills paymentMethodType.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import com.google.gson.annotations.SerializedName as c_2

data class RefundPaymentDto(
    @c_2("maskedCC")
    val maskedCC: String,
    @c_2("paymentMethod")
    val paymentMethodType: String
)
