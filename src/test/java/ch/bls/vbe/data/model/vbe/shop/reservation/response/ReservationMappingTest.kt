/*
 * Reads reservation JSON with a Gson that has only ReservationAdapterFactory registered, maps it
 * with AbstractReservationMapper, and checks the ticket rules the ticket list reads. The builder
 * method sets the subclass through "type" and can add zone fields and a multi-journey block. One
 * test covers an unknown status on a non-person reservation. The other covers a multi-journey zone
 * card whose expiry depends on its journeys rather than on the reservation's own validTo.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.util.gson.ReservationAdapterFactory
import ch.bls.vbe.domain.model.vbe.shop.TicketStatusType
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyZoneReservation
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.NonPersonReservation
import com.google.gson.GsonBuilder
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Reservations as the ticket list gets them: server JSON, the reservation adapter, then
 * AbstractReservationMapper, and the ticket rules read from the result.
 */
class ReservationMappingTest {

    /**
     * The factory picks the DTO subclass from the "type" field; no date adapters are registered on
     * this Gson.
     */
    private val gson = GsonBuilder().registerTypeAdapterFactory(ReservationAdapterFactory()).create()

    /**
     * Fixed base: a dog day ticket valid from 2020 to 2099. extra is inserted before the closing
     * brace, so it must start with a comma; content is the raw multi-journey object, or null.
     * "Rex" is the custom ticket name that the mapper keeps.
     */
    private fun reservation(type: String, status: String, extra: String = "", content: String = "null"): AbstractReservation {
        val json = """
            {"type":"$type","reservationID":"r1","novaProductNumber":10974,"productName":"Tageskarte Hund",
             "validFrom":"2020-01-01T00:00:00","validTo":"2099-12-31T23:59:59",
             "price":{"amountInCents":2500,"currency":"CHF"},
             "person":{"firstName":"Eva","lastName":"Example","birthDate":"1980-05-22"},
             "reservationStatus":{"status":"$status","payment":{"paymentID":"p1"},"contentMultiJourney":$content},
             "isSaverTicket":false,"isRefunded":false,"eSAVPossibleUntil":"2099-01-01T00:00:00",
             "travellerInformation":{"travellerTypeCode":"HUND"},"productTypeCode":"EINZELBILLETT"$extra}
        """
        val dto = gson.fromJson(json, AbstractReservationDto::class.java)
        return AbstractReservationMapper().mapFromDto(dto, "Rex")
    }

    /**
     * The zone data and one-day usage duration a zone reservation needs; it begins with a comma
     * because it is appended to the base JSON.
     */
    private val zoneFields = """,
        "zoneInformation":{"zoneCategory":"RELATIVE","zoneDisplayText":"Kurzstrecke","relativeZone":"short"},
        "usageDuration":{"value":1,"timeUnit":{"timeUnitCode":"TAGE","timeUnitText":"Tag"}}"""

    /**
     * Two journeys: the first ended on 2020-01-01 at 12:00, and the second ends at validTo; used
     * is the count out of 2.
     */
    private fun journeys(validTo: String, used: Int) = """
        {"journeys":[{"journeyID":1,"validFrom":"2020-01-01T10:00:00","validTo":"2020-01-01T12:00:00",
                      "securityBarCode":"a","securityBarCodeID":"a1","origin":{"uicCode":1,"name":"Bern"}},
                     {"journeyID":2,"validFrom":"2020-01-02T10:00:00","validTo":"$validTo",
                      "securityBarCode":"b","securityBarCodeID":"b1","origin":{"uicCode":1,"name":"Bern"}}],
         "numberOfJourneys":2,"numberOfJourneysUsed":$used,"fqCode":"fq"}"""

    @Test
    fun nonPersonReservationKeepsCustomNameAndUnknownStatusGivesNoTicket() {
        // "SOMETHING_NEW" is not a known status, so it becomes UNKNOWN, the reservation holds no
        // valid ticket, and refund is still expected to be possible. Without zone or route data,
        // the first info line is ALL_SWITZERLAND.
        val reservation = reservation("NonPersonReservationDto", "SOMETHING_NEW")

        assertTrue(reservation is NonPersonReservation)
        assertEquals("Rex", reservation.customTicketName)
        assertEquals(TicketStatusType.UNKNOWN, reservation.reservationStatus.status)
        assertEquals(AbstractReservation.ALL_SWITZERLAND, reservation.ticketInfoOne)
        assertFalse(reservation.hasValidTicket)
        assertTrue(reservation.isRefundPossible())
    }

    @Test
    fun multiJourneyCardExpiresWhenAllJourneysAreUsedAndNoneIsActive() {
        // Both cards have used 2 of 2 journeys; only the second journey's end differs: 2020-01-02
        // 12:00, already past, against 2099-01-02 12:00.
        val usedUp = reservation("MultiJourneyZoneReservationDto", "TICKET_GENERATED", zoneFields, journeys("2020-01-02T12:00:00", 2))
            as MultiJourneyZoneReservation
        val lastRunning = reservation("MultiJourneyZoneReservationDto", "TICKET_GENERATED", zoneFields, journeys("2099-01-02T12:00:00", 2))
            as MultiJourneyZoneReservation

        // validTo is still in the future, yet the card is used up.
        assertTrue(usedUp.isExpired())
        // latestValidTo is the latest journey end, 2020-01-02 12:00, not the reservation's validTo
        // in 2099.
        assertEquals(LocalDateTime(2020, 1, 2, 12, 0), usedUp.latestValidTo)
        // While the last journey is still running, the card is neither expired nor inactive.
        assertFalse(lastRunning.isExpired())
        assertTrue(lastRunning.isActiveMfk())
        // A multi-journey card never counts as a single valid ticket.
        assertFalse(lastRunning.hasValidTicket)
        assertTrue(lastRunning.isOneWay)
        // The description comes from the zone's display text "Kurzstrecke".
        assertEquals("Kurzstrecke", lastRunning.description)
    }
}
