/*
 * Pairs a subscription id with a validity start date; both are required and non-null.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.request

import java.io.Serializable
import org.joda.time.LocalDate

data class RenewalOfferRequest(
    val validFrom: LocalDate,
    val subscriptionId: String
) : Serializable
