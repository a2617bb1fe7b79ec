/*
 * Carries the merchant signature Gson reads from the JSON result key.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import com.google.gson.annotations.SerializedName

class PaymentSignatureResponseDto(
    @SerializedName("result")
    val merchantSignature: String
)
