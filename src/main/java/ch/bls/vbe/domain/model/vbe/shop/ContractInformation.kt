/*
 * Pairs a payment interval with an optional terms URL in a serializable value.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class ContractInformation(
    val paymentInterval: PaymentInterval,
    val gtcUrl: String?
): Serializable
