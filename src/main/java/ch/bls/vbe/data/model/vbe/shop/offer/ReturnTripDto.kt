/*
 * Gson shape of a return trip whose date-time stays a raw string; both fields may be null.
 */
package ch.bls.vbe.data.model.vbe.shop.offer

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import com.google.gson.annotations.SerializedName as c_2

data class ReturnTripDto(
    @c_2("trip")
    val trip: Trip? = null,
    @c_2("dateTime")
    val dateTime: String? = null,
)
