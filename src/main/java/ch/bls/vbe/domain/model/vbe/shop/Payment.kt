/*
 * Serializable payment record; the merchant id and signature may be null.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class Payment(
        val paymentID: String,
        val merchantID: String?,
        val merchantSignature: String?
) : Serializable
