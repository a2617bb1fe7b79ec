/*
 * Gson model of a reservation status: raw status string, payment, and optional content as HTML,
 * PDF, PKPass or multi-journey data.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation

import com.google.gson.annotations.SerializedName as c_2

data class ReservationStatusDto(
    @c_2("status")
    val status: String,
    @c_2("payment")
    val payment: PaymentDto,
    @c_2("contentHTML")
    val contentHTML: String?,
    @c_2("contentPDF")
    val contentPDF: String? = null,
    @c_2("contentPKPass")
    val contentPKPass: String? = null,
    @c_2("contentMultiJourney")
    val contentMultiJourney: MultiJourneyReservationContentDto?
)
