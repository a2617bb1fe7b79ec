/*
 * Carries one product's price data for a validDate, plus boolean flags that the class body derives
 * from novaProductNumber. The flags are body properties, so they stay out of the generated equals,
 * hashCode, toString and componentN functions, which use only the nine constructor values.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import org.joda.time.LocalDate
import java.io.Serializable

data class PriceQuoteCardModel(val validDate: LocalDate,
                               val novaProductNumber: Int,
                               val productName: String,
                               val isLimited: Boolean,
                               val classTypeCode: ClassTypeCode,
                               val reduced: Boolean,
                               val price: Price,
                               val limitedAvailability: Int,
                               val travellerTypeCode: TravellerTypeCode) : Serializable{
    /**
     * Each flag is computed once, at construction, by comparing novaProductNumber with fixed
     * values, and copy computes them again. For example, 13284 or 13285 sets only isShipDayTicket,
     * and a number that matches none of the values leaves all eight flags false.
     */
    val isDayTicket: Boolean = novaProductNumber == 2361
    val isSaverDayTicket: Boolean = novaProductNumber == 80040
    val isDayTicketClassChange: Boolean = novaProductNumber == 50456
    val isDogDayTicket: Boolean = novaProductNumber == 54557
    val isBikeDayTicket: Boolean = novaProductNumber == 1872
    val isShipDayTicket: Boolean = novaProductNumber == 13285 || novaProductNumber == 13284
    val isShipClassChange: Boolean = novaProductNumber == 1671
    val isShipClassChangeMonday: Boolean = novaProductNumber == 13286
}
