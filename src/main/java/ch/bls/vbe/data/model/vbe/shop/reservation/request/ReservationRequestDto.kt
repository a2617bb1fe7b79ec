/*
 * Gson body for creating a reservation: the offer, the person, the requested start as text, and
 * two flags.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import ch.bls.vbe.data.model.vbe.shop.PersonDto
import com.google.gson.annotations.SerializedName as c_2

/**
 * The default values apply only to Kotlin callers; Gson deserialization does not run them.
 */
data class ReservationRequestDto(
    @c_2("offerID")
    val offerId: String,
    @c_2("person")
    val person: PersonDto,
    @c_2("requestedValidFrom")
    val requestedValidFrom: String,
    @c_2("buyForOther")
    val buyForOther: Boolean = false,
    @c_2("additionalAgbRequired")
    val additionalAgbRequired: Boolean? = false,
)
