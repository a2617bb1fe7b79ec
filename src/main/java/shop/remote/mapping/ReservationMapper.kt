/*
 * Resolves a reservation response whose top-level key names the reservation kind into the matching
 * AbstractReservationDto subtype. toReservation takes the key and its nested object and chooses
 * the concrete class from the key. deserializeReservation then adds a "type" field set to that
 * class's simple name before Gson builds the instance. ShopRepository maps fetched, created and
 * devalued reservations through this class.
 */
package shop.remote.mapping

import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.CountryWideReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.MultiJourneyRouteReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.MultiJourneyZoneReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.NonPersonReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.ReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.RouteReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.RouteWithZonesReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.ZoneReservationDto
import com.google.gson.Gson
import com.google.gson.JsonObject

class ReservationMapper(private val gson: Gson) {

    /**
     * Extract the type represented by [responseJson] and deserialize it with [gson] into the corresponding type.
     */
    fun toReservation(responseJson: JsonObject): AbstractReservationDto {
        // The first key in insertion order decides the subtype; later keys are not looked at.
        val reservationType = responseJson.keySet().firstOrNull()
        // The nested value must be a JSON object, because Gson's asJsonObject throws for
        // primitives or arrays.
        val reservation = responseJson.get(reservationType)?.asJsonObject

        // A key of "multiJourneyZoneReservation" selects MultiJourneyZoneReservationDto, while an
        // unknown key such as "other" falls to else and yields a plain ReservationDto, just as the
        // "reservation" key does.
        return when (reservationType) {
            "nonPersonReservation" -> deserializeReservation(reservation!!, NonPersonReservationDto::class.java)
            "routeReservation" -> deserializeReservation(reservation!!, RouteReservationDto::class.java)
            "zoneReservation" -> deserializeReservation(reservation!!, ZoneReservationDto::class.java)
            "countryWideReservation" -> deserializeReservation(reservation!!, CountryWideReservationDto::class.java)
            "multiJourneyZoneReservation" -> deserializeReservation(reservation!!, MultiJourneyZoneReservationDto::class.java)
            "routeWithZonesReservation" -> deserializeReservation(reservation!!, RouteWithZonesReservationDto::class.java)
            "multiJourneyRouteReservation" -> deserializeReservation(reservation!!, MultiJourneyRouteReservationDto::class.java)
            "reservation" -> deserializeReservation(reservation!!, ReservationDto::class.java)
            else -> deserializeReservation(reservation!!, ReservationDto::class.java)
        }
    }

    /**
     * Deserialize a [JsonObject] into a [T] object using [gson], after adding a "type" property holding the
     * simple name of the target class.
     */
    private fun <T> deserializeReservation(reservation: JsonObject, javaClass: Class<T>): T {
        // This modifies the nested object in place and overwrites any "type" already present, so
        // the caller's JSON also carries the added field afterward.
        reservation.addProperty("type", javaClass.simpleName)
        return gson.fromJson(reservation, javaClass)
    }
}
