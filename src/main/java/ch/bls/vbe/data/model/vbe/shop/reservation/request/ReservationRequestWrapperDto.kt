/*
 * Wraps the reservation DTO so that Gson nests it under createReservationRequest.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.request

import com.google.gson.annotations.SerializedName as c_2

data class ReservationRequestWrapperDto(
    @c_2("createReservationRequest")
    val createReservationRequest: ReservationRequestDto
)
