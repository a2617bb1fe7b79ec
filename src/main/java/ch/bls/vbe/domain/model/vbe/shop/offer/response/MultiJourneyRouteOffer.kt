/*
 * Holds one multi-journey offer tied to a route, adding origin, destination, via stations and a
 * trip type to the values it overrides from MultiJourneyOffer. The route fields feed two display
 * texts: the description lists the via stations, and the subtitle joins origin and destination.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime

data class MultiJourneyRouteOffer(
    override val offerId: String,
    override val offerValidTo: LocalDateTime,
    override val novaProductNumber: Int,
    override val productName: String,
    override val validFrom: LocalDateTime,
    override val validTo: LocalDateTime,
    override val price: Price,
    override val isSaverTicket: Boolean,
    override val travellerInformation: TravellerInformation,
    override val usageDuration: UsageDuration,
    override val numJourneys: Int,
    override val mediaTypeCode: MediaTypeCode?,
    override val customerSegment: CustomerSegment?,
    override val contractInformation: ContractInformation?,
    override val productTypeCode: ProductTypeCode,
    val origin: Station,
    val destination: Station,
    val vias: List<Station>,
    val tripTypeCode: TripTypeCode
) : MultiJourneyOffer() {

    /**
     * Computed on each read by joining via station names with " - ", so vias named A and B give "A
     * - B"; with no vias the description is an empty string.
     */
    override val description: String get() {
        return if (vias.isNotEmpty()) {
            vias.joinToString(separator = " - ") { it.name }
        } else {
            ""
        }
    }

    /**
     * Both zone arguments are ignored, so the subtitle is always the origin and destination names,
     * e.g. "X - Y".
     */
    override fun getSubtitle(zone: String, zones: String): String {
        return "${origin.name} - ${destination.name}"
    }
}
