package ch.bls.vbe.data.model.vbe.shop.refund

import vg.c_2

/**
 * Uses the same "offerID" key as RefundOfferDto.offerId.
 */
data class CreateRefundRequestDto(
    @field:c_2("offerID") val refundOfferId: String
)
