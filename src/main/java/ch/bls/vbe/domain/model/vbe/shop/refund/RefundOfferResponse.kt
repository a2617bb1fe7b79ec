package ch.bls.vbe.domain.model.vbe.shop.refund

import java.io.Serializable

/**
 * Domain model for refund offer response.
 */
data class RefundOfferResponse(
        val payment: RefundPayment,
        val offer: RefundOffer
) : Serializable
