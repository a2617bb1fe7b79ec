/*
 * Describes the quote for one product on a given date, with its list of price and availability
 * entries, and derives flags that tell which known product number it carries.
 */
package ch.bls.vbe.domain.model.vbe.shop.pricequotes

import java.io.Serializable

import org.joda.time.LocalDate

data class ProductPriceQuote(
    val validDate: LocalDate,
    val novaProductNumber: Int,
    val productName: String,
    val limitedAvailability: Boolean,
    val priceAndAvailabilities: List<PriceQuote>
)
    : Serializable {
    /**
     * Known product numbers; every value is distinct, so a given number matches at most one of
     * them.
     */
    companion object {
        const val PRODUCT_ID_DAY_TICKET = 2361
        const val PRODUCT_ID_DAY_TICKET_BIKE = 1872
        const val PRODUCT_ID_DAY_TICKET_DOG = 54557
        const val PRODUCT_ID_DAY_TICKET_SHIP_MONDAY = 13284
        const val PRODUCT_ID_DAY_TICKET_SHIP = 13285
        const val PRODUCT_ID_CLASS_CHANGE_DAY_TICKET = 50456
        const val PRODUCT_ID_CLASS_CHANGE_SHIP = 1671
        const val PRODUCT_ID_CLASS_CHANGE_SHIP_MONDAY = 13286
        const val PRODUCT_ID_SAVER_DAY_TICKET = 80040
    }

    /**
     * Each flag is computed once at construction; as body properties they stay out of equals,
     * hashCode, toString and the copy arguments, and at most one of them is true.
     */
    val isDayTicket = novaProductNumber == PRODUCT_ID_DAY_TICKET
    val isClassChangeForDayTicket = novaProductNumber == PRODUCT_ID_CLASS_CHANGE_DAY_TICKET
    val isSaverDayTicket = novaProductNumber == PRODUCT_ID_SAVER_DAY_TICKET
    val isDayTicketForDog = novaProductNumber == PRODUCT_ID_DAY_TICKET_DOG
    val isDayTicketForBike = novaProductNumber == PRODUCT_ID_DAY_TICKET_BIKE
    val isDayTicketForShip = novaProductNumber == PRODUCT_ID_DAY_TICKET_SHIP
    val isDayTicketForShipOnMonday = novaProductNumber == PRODUCT_ID_DAY_TICKET_SHIP_MONDAY
    val isClassChangeForShip = novaProductNumber == PRODUCT_ID_CLASS_CHANGE_SHIP
    val isClassChangeForShipOnMonday = novaProductNumber == PRODUCT_ID_CLASS_CHANGE_SHIP_MONDAY
}
