/*
 * Holds an offer with its valid-from time; it implements Serializable so it can be put into a
 * Bundle.
 */
package app.checkoutpayment

import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import java.io.Serializable
import org.joda.time.LocalDateTime

data class CheckoutPaymentData(val offer: AbstractOffer, val validFrom: LocalDateTime) : Serializable
