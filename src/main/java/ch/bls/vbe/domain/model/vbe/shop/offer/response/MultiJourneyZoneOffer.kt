/*
 * Models a zone-based multi-journey offer as an immutable value that carries the shared offer
 * fields from the constructor and adds zone information. That zone information is used only to
 * build the subtitle.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation

import org.joda.time.LocalDateTime

/**
 * As a data class, equality, hashing and copy cover every constructor property, including
 * zoneInformation.
 */
data class MultiJourneyZoneOffer(override val offerId: String,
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
                                 val zoneInformation: ZoneInformation) : MultiJourneyOffer() {
    /**
     * The description is always the empty string, whatever the constructor values.
     */
    override val description: String
        get() = ""

    /**
     * The subtitle depends on the zone category. The zone and zones arguments are used only in the
     * CONCRETE case, and any other category yields an empty string.
     */
    override fun getSubtitle(zone: String, zones: String): String = when (zoneInformation.zoneCategory) {
        // Relative zones show their stored display text and ignore both arguments.
        ZoneCategory.RELATIVE -> zoneInformation.zoneDisplayText
        // Concrete zones pass both arguments on, so ZoneInformation builds the listing text.
        ZoneCategory.CONCRETE -> zoneInformation.getZoneListingText(zone, zones)
        else -> ""
    }
}
