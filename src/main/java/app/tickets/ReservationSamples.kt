/*
 * Builds fixed sample reservations from shared setup values and exposes them in two forms: as
 * ticket list rows headed by a check-in row, and as a plain reservation list. Every value is
 * computed once, when the object is first accessed, so the timestamps reflect that moment.
 */
package app.tickets

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.MultiJourneyReservationContent
import ch.bls.vbe.domain.model.vbe.shop.Payment
import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType
import ch.bls.vbe.domain.model.vbe.shop.TimeUnit
import ch.bls.vbe.domain.model.vbe.shop.TimeUnitCodeEnum
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.Reservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.RouteReservation

import com.zalririx.sdk.api.domains.user.ClassLevel

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

object ReservationSamples {

    // region setup

    private val now = LocalDateTime.now()
    /**
     * Five days after the moment of first access, read from its own clock call rather than derived
     * from now.
     */
    private val tomorrow = LocalDateTime.now().plusDays(5)
    /**
     * Amounts are plain integers in CHF: 2500 for the single and route reservations, 1500 for the
     * multi-journey one.
     */
    private val price1 = Price(2500, CurrencyEnum.CHF)
    private val price2 = Price(1500, CurrencyEnum.CHF)
    /**
     * Shared by all three reservations: traveller type PERSON with the HTA reduction code in
     * second class.
     */
    private val travellerInfo1 = TravellerInformation(
        TravellerTypeCode.PERSON,
        ReductionCode.HTA,
        ClassTypeCode.KLASSE_2,
    )
    private val person1 = Person("test", "test", LocalDate.now())
    /**
     * The two statuses differ only in ticket status, confirmed purchase versus generated ticket,
     * so the single and route reservations show different states.
     */
    private val confirmedStatus = ReservationStatus(
        status = TicketStatusType.PURCHASE_CONFIRMED,
        payment = Payment("1234", null, null),
    )
    private val generatedStatus = ReservationStatus(
        status = TicketStatusType.TICKET_GENERATED,
        payment = Payment("1234", null, null),
    )

    /**
     * Zone data of concrete category covering three zone codes, passed as the last argument of the
     * multi-journey reservation.
     */
    private val validPeriod = ZoneInformation(
        ZoneCategory.CONCRETE,
        "Zone 100",
        null,
        listOf("100", "200", "142"),
        null,
    )

    // endregion

    private val singleReservation = Reservation(
        "123456",
        123,
        "Streckenbillet",
        now,
        tomorrow,
        price = price1,
        person1,
        reservationStatus = confirmedStatus,
        false,
        null,
        null,
        false,
        null,
        travellerInformation = travellerInfo1,
        null,
        productTypeCode = ProductTypeCode.EINZELBILLETT,
        null,
    )

    /**
     * Named and positional arguments are mixed, so each positional value depends on its place in
     * the constructor. Around productTypeCode the order here differs from the single reservation.
     */
    private val routeReservation = RouteReservation(
        "123456",
        123,
        "Streckenbillet",
        now,
        tomorrow,
        price = price1,
        person1,
        reservationStatus = generatedStatus,
        false,
        null,
        null,
        false,
        null,
        travellerInformation = travellerInfo1,
        productTypeCode = ProductTypeCode.EINZELBILLETT,
        null,
        null,
        Station(1, "Bern"),
        Station(1, "Brig"),
        emptyList(),
        TripTypeCode.EINFACH,
    )

    private val multiJourneyInfo = MultiJourneyReservationContent(
        emptyList(),
        6,
        2,
        "",
    )

    /**
     * Same id, number and title as the other two samples, so all three GeneralTicketItem rows
     * carry the identical identifier "123456".
     */
    private val multiJourneyReservation = MultiJourneyZoneReservation(
        "123456",
        123,
        "Streckenbillet",
        now,
        tomorrow,
        price = price2,
        person1,
        reservationStatus = ReservationStatus(TicketStatusType.TICKET_GENERATED, Payment("1234", null, null), contentMultiJourney = multiJourneyInfo),
        false,
        null,
        null,
        false,
        null,
        travellerInformation = travellerInfo1,
        usageDuration = UsageDuration(3, TimeUnit(TimeUnitCodeEnum.JAHRE, "Years")),
        null,
        productTypeCode = ProductTypeCode.EINZELBILLETT,
        null,
        validPeriod,
    )

    /**
     * Mixes both ListItem kinds, so a consumer sees a check-in row alongside each reservation
     * variant.
     */
    private val ticketListItems: List<ListItem> = listOf(
        ListItem.CheckInTicketItem("Thun Bahnhof", ClassLevel.SECOND, true),
        ListItem.GeneralTicketItem(routeReservation),
        ListItem.GeneralTicketItem(singleReservation),
        ListItem.GeneralTicketItem(multiJourneyReservation),
    )

    val ticketItems = ticketListItems

    /**
     * Repeats the same two instances, so the duplicate entries are the very same objects: three
     * single and two route reservations.
     */
    val reservations: List<AbstractReservation> = listOf(
        singleReservation,
        singleReservation,
        routeReservation,
        singleReservation,
        routeReservation,
    )
}
