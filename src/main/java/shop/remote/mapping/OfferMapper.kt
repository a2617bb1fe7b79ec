/*
 * Turns an offer response whose top-level key names the offer kind into the matching
 * AbstractOfferDto subtype. toOffer reads that key and its nested object and picks the concrete
 * class from the key. It then hands the object to deserializeOffer, which stamps a "type" field
 * and lets Gson build the instance. For example, {"zoneOffer": {...}} yields a ZoneOfferDto whose
 * JSON carried "type": "ZoneOfferDto".
 */
package shop.remote.mapping

import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.CountryWideOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyRouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyZoneOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.NonPersonOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.OfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteWithZonesOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.ZoneOfferDto
import com.google.gson.Gson
import com.google.gson.JsonObject

class OfferMapper(private val gson: Gson) {

    /**
     * Extract the type represented by [responseJson] and deserialize it with [gson] into the corresponding type.
     */
    fun toOffer(responseJson: JsonObject): AbstractOfferDto {
        // Only the first key, in the object's insertion order, is read; any further top-level keys
        // are ignored.
        val reservationType = responseJson.keySet().firstOrNull()
        // Gson's asJsonObject throws an IllegalStateException if the value under that key is a
        // primitive or an array rather than an object.
        val reservation = responseJson.get(reservationType)?.asJsonObject

        // Any key that is not listed falls back to the base OfferDto, the same class used for
        // "offer".
        return when (reservationType) {
            "nonPersonOffer" -> deserializeOffer(reservation!!, NonPersonOfferDto::class.java)
            "routeOffer" -> deserializeOffer(reservation!!, RouteOfferDto::class.java)
            "zoneOffer" -> deserializeOffer(reservation!!, ZoneOfferDto::class.java)
            "countryWideOffer" -> deserializeOffer(reservation!!, CountryWideOfferDto::class.java)
            "multiJourneyZoneOffer" -> deserializeOffer(reservation!!, MultiJourneyZoneOfferDto::class.java)
            "routeWithZonesOffer" -> deserializeOffer(reservation!!, RouteWithZonesOfferDto::class.java)
            "multiJourneyRouteOffer" -> deserializeOffer(reservation!!, MultiJourneyRouteOfferDto::class.java)
            "offer" -> deserializeOffer(reservation!!, OfferDto::class.java)
            else -> deserializeOffer(reservation!!, OfferDto::class.java)
        }
    }

    /**
     * Deserialize a [JsonObject] into a [T] object using [gson], after adding a "type" property holding the
     * simple name of the target class.
     */
    private fun <T> deserializeOffer(reservation: JsonObject, javaClass: Class<T>): T {
        // This writes into the passed object itself, so the caller's JSON tree keeps the added
        // "type" field, and an existing "type" is replaced.
        reservation.addProperty("type", javaClass.simpleName)
        return gson.fromJson(reservation, javaClass)
    }
}
