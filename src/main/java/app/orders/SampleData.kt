package app.orders

import ch.bls.vbe.domain.model.customeraccount.order.Order
import ch.bls.vbe.domain.model.customeraccount.order.OrderPayment
import ch.bls.vbe.domain.model.customeraccount.order.OrderTicket
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * The now() values are taken once, when this object is first accessed, and stay fixed afterwards.
 */
object SampleData {
    /**
     * This one payment instance is shared by the ticket.
     */
    private val payment: OrderPayment =
        OrderPayment(id = 1234567890, date = LocalDateTime.now(), type = "VIS", pan = "")

    /**
     * orderId matches the order number below, as a number rather than a string.
     */
    private val ticket: OrderTicket =
        OrderTicket(
            orderId = 1234567890,
            productId = "789456123",
            contentId = "",
            firstName = "Max",
            lastName = "Muster",
            validFrom = LocalDateTime.now(),
            identifier = "",
            reductionCode = ReductionCode.HTA,
            classTypeCode = ClassTypeCode.KLASSE_2,
            page = 123,
            productName = "Hunde Tageskarte",
            productTypeCode = ProductTypeCode.EINZELBILLETT,
            validTo = LocalDateTime.now(),
            generalValidityStart = LocalDateTime.now(),
            generalValidityEnd = LocalDateTime.now(),
            totalPrice = Price(2500, CurrencyEnum.CHF),
            reductionAmount = Price(500, CurrencyEnum.CHF),
            discountVoucherName = "GUTSCHEIN_CHF_5",
            activeUserCount = 4,
            licenceTypeCalsaRa = "Android",
            licenceVersionCalsaRa = "",
            contingentExceeded = false,
            ticketStatusType = TicketStatusType.TICKET_GENERATED,
            payment = payment,
            null
        )

    /**
     * total equals the ticket's totalPrice of 2500 CHF; the single ticket makes up the whole
     * order.
     */
    val order: Order =
        Order(
            number = "1234567890",
            total = Price(2500, CurrencyEnum.CHF),
            invoice = emptyList(),
            date = LocalDate.now(),
            orderTicket = listOf(ticket)
        )

    /**
     * The same order is listed twice, so one day yields two identical entries.
     */
    val ordersByDay =
        OrdersByDay(
            date = LocalDate.now(),
            orders = listOf(order, order)
        )

    /**
     * fromDate is 30 days before toDate, both counted from the current date.
     */
    val filter =
        Filter(
            fromDate = LocalDate.now().minusDays(30),
            toDate = LocalDate.now()
        )
}
