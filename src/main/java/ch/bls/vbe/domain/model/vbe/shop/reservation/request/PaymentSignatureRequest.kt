/*
 * Carries the card alias and price needed to request a payment signature.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.request

import ch.bls.vbe.domain.model.vbe.shop.Price

data class PaymentSignatureRequest(
    val aliasCC: String,
    val price: Price
)
