package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

/**
 * The status of a reservation/purchase.
 *
 * @property status The current status of the reservation/purchase.
 * @property payment The payment information if it is of type [TicketStatusType.PAID].
 * @property contentHTML The content to display if status is [TicketStatusType.TICKET_GENERATED].
 * @property contentPDF The content to display if status is [TicketStatusType.TICKET_GENERATED].
 * @property contentMultiJourney The content of a multi-journey reservation/purchase with the routes of the reservation/purchase including the HTML and PDF of each route.
 */
 data class ReservationStatus(
    val status: TicketStatusType,
    val payment: Payment,
    val contentHTML: String? = null,
    val contentPDF: String? = null, // PDF as Base64 Base64.DEFAULT
    val contentMultiJourney: MultiJourneyReservationContent? = null
) : Serializable
