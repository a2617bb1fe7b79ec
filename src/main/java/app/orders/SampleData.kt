/*
 * Builds one fixed sample order, with its single ticket and payment, plus a day grouping and a
 * 30-day filter built from it. Kotlin initializes the object's properties once, in declaration
 * order, on first access, so every now() timestamp is taken at that moment and stays fixed
 * afterwards.
 */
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

object SampleData {
    /**
     * Declared before ticket because ticket's initializer reads it; its id equals the order number
     * used by ticket and order.
     */
    private val payment: OrderPayment =
        OrderPayment(id = 1234567890, paymentTS = LocalDateTime.now(), paymentMethod = "VIS", paymentId = "")

    /**
     * orderId matches the order number below.
     */
    private val ticket: OrderTicket =
        OrderTicket(
            orderId = "1234567890",
            productNumber = 789456123,
            sourceId = "",
            travellerFirstName = "Max",
            travellerLastName = "Muster",
            validFrom = LocalDateTime.now(),
            sourceName = "",
            travellerBirthDate = null,
            contactEmail = null,
            reductionCode = ReductionCode.HTA,
            classTypeCode = ClassTypeCode.KLASSE_2,
            id = 123,
            productName = "Hunde Tageskarte",
            productType = ProductTypeCode.EINZELBILLETT,
            validTo = LocalDateTime.now(),
            orderedDate = LocalDateTime.now(),
            price = Price(2500, CurrencyEnum.CHF),
            paidByVoucher = Price(500, CurrencyEnum.CHF),
            voucherCode = "GUTSCHEIN_CHF_5",
            channelId = 4,
            channelName = "Android",
            ticketRefunded = false,
            status = TicketStatusType.TICKET_GENERATED,
            payment = payment,
            refund = null
        )

    /**
     * totalPrice repeats the ticket's price and productNames is derived from the ticket, so the
     * order stays consistent with its one ticket.
     */
    val order: Order =
        Order(
            id = "1234567890",
            totalPrice = Price(2500, CurrencyEnum.CHF),
            productNames = listOf(ticket.productName),
            orderedDate = LocalDate.now(),
            tickets = listOf(ticket)
        )

    /**
     * Lists the same order instance twice, giving a day with two entries.
     */
    val ordersByDay =
        OrdersByDay(
            date = LocalDate.now(),
            orders = listOf(order, order)
        )

    /**
     * Spans the 30 days ending today, computed when the object initializes.
     */
    val filter =
        OrderFilter(
            fromDate = LocalDate.now().minusDays(30),
            toDate = LocalDate.now()
        )
}
