/*
 * Gson model of a refund offer response: payment details plus offer.
 */
package ch.bls.vbe.data.model.vbe.shop.refund

import com.google.gson.annotations.SerializedName as c_2

data class RefundOfferResponseDto(
    @c_2("payment")
    val payment: RefundPaymentDto,
    @c_2("offer")
    val offer: RefundOfferDto
)
