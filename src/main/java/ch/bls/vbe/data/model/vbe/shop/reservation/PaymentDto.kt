/*
 * Gson model of a payment; ID keys map to camel-case properties, merchant fields nullable.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import com.google.gson.annotations.SerializedName as c_2

data class PaymentDto(
    @c_2("paymentID")
    val paymentId: String,
    @c_2("merchantID")
    val merchantId: String?,
    @c_2("merchantSignature")
    val merchantSignature: String?
)
