/*
 * Request body carrying the chosen refund offer's id, which Gson serializes under the key offerID.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import com.google.gson.annotations.SerializedName as c_2

data class CreateRefundRequestDto(
    @field:c_2("offerID") val refundOfferId: String
)
