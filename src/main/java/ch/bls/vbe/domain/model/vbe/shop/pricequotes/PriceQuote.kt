/*
 * Carries one immutable quote made of a class type, a traveller type, a price, an integer
 * limitedAvailability, and reduced and saver flags. Java serialization of it needs Price and both
 * code types to be serializable too.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import java.io.Serializable

data class PriceQuote(val classTypeCode: ClassTypeCode,
                      val reduced: Boolean,
                      val price: Price,
                      val limitedAvailability: Int,
                      val travellerTypeCode: TravellerTypeCode,
                      val isSaverProduct: Boolean) : Serializable
