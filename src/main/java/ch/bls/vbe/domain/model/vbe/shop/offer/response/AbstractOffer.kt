/*
 * Serves as the shared base of offer responses: subclasses supply the abstract product, price,
 * traveller and validity fields, and this class derives titles, display texts and rule flags from
 * them. Each derived member branches on the runtime subtype with when and is, relying on Kotlin
 * smart casts to read subtype-only fields such as zoneInformation, vias, origin and destination.
 * Nothing is cached, so every getter recomputes from whatever the subclass returns at call time.
 */
package ch.bls.vbe.domain.model.vbe.shop.offer.response

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ContractInformation
import ch.bls.vbe.domain.model.vbe.shop.CustomerSegment
import ch.bls.vbe.domain.model.vbe.shop.MediaTypeCode
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory

import java.io.Serializable

import org.joda.time.LocalDateTime

abstract class AbstractOffer : Serializable {

    abstract val productName: String
    abstract val price: Price
    abstract val offerId: String
    abstract val novaProductNumber: Int
    abstract val travellerInformation: TravellerInformation
    abstract val customerSegment: CustomerSegment?
    abstract val productTypeCode: ProductTypeCode
    abstract val mediaTypeCode: MediaTypeCode?
    abstract val validTo: LocalDateTime?
    abstract val isSaverTicket: Boolean
    abstract val contractInformation: ContractInformation?
    abstract val validFrom: LocalDateTime?
    abstract val offerValidTo: LocalDateTime?

    fun getOfferTitle(zone: String, zones: String, inclusivePrefix: String): String {

        // The first matching branch wins; zone offers add either a count text built from the zone
        // and zones labels (CONCRETE) or the stored display text (RELATIVE), and any other
        // category yields an empty title, not the bare product name.
        return when (this) {
            is ZoneOffer -> {
                when (zoneInformation.zoneCategory) {
                    ZoneCategory.CONCRETE -> "$productName\n${zoneInformation.getZoneCountText(zone, zones)}"
                    ZoneCategory.RELATIVE -> "$productName\n${zoneInformation.zoneDisplayText}"
                    else -> ""
                }
            }
            is MultiJourneyZoneOffer -> {
                when (zoneInformation.zoneCategory) {
                    ZoneCategory.CONCRETE -> "$productName\n${zoneInformation.getZoneCountText(zone, zones)}"
                    ZoneCategory.RELATIVE -> "$productName\n${zoneInformation.zoneDisplayText}"
                    else -> ""
                }
            }
            is MultiJourneyRouteOffer ->
                "$productName\n${getSubtitle(zone, zones)}"
            is RouteWithZonesOffer ->
                "$productName\n$inclusivePrefix ${cityZoneType.cityZoneText}"
            else -> productName
        }
    }

    /**
     * An empty area comes from RouteWithZonesOffer explicitly and from any unmatched subtype
     * through else, while NonPersonOffer and CountryWideOffer return the ALL_SWITZERLAND constant.
     */
    val validityArea: String get() {
        return when (this) {
            is RouteOffer -> "${origin.name} - ${destination.name}"
            is RouteWithZonesOffer -> ""
            is NonPersonOffer -> ALL_SWITZERLAND
            is CountryWideOffer -> ALL_SWITZERLAND
            is MultiJourneyZoneOffer -> zoneInformation.zoneDisplayText
            is MultiJourneyRouteOffer -> "${origin.name} - ${destination.name}"
            is ZoneOffer -> zoneInformation.zoneDisplayText
            else -> ""
        }
    }

    /**
     * Names are joined with joinToString's default ", " separator, so vias A and B give "A, B"; an
     * empty list gives null instead of an empty string, as does every other offer type.
     */
    val via: String? get() {
        return when {
            this is RouteOffer -> {
                if (vias.isNotEmpty()) {
                    vias.joinToString { it.name }
                } else {
                    null
                }
            }
            this is RouteWithZonesOffer -> {
                if (vias.isNotEmpty()) {
                    vias.joinToString { it.name }
                } else {
                    null
                }
            }
            this is MultiJourneyRouteOffer -> {
                if (vias.isNotEmpty()) {
                    vias.joinToString { it.name }
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    val isAllZones: Boolean get() =
            when (this) {
                is ZoneOffer -> {
                    zoneInformation.allZones
                }
                is MultiJourneyZoneOffer -> {
                    zoneInformation.allZones
                }
                else -> {
                    false
                }
            }

    /**
     * Any traveller type other than PERSON, VELO included, counts as non-person.
     */
    val isNonPerson: Boolean get() = travellerInformation.travellerTypeCode !== TravellerTypeCode.PERSON

    val isClassChange: Boolean get() = travellerInformation.classTypeCode === ClassTypeCode.KLASSENWECHSEL

    val isConcreteZoneOffer: Boolean get() =
        (this is ZoneOffer && zoneInformation.zoneCategory === ZoneCategory.CONCRETE) ||
                (this is MultiJourneyZoneOffer && zoneInformation.zoneCategory === ZoneCategory.CONCRETE)

    val isDvMfk: Boolean get() = novaProductNumber == MfkType.DV.productId

    val isMultipleDayTicket: Boolean get() = novaProductNumber == MfkType.LiberoMultipleDayTicket.productId

    val isShortDistance: Boolean get() {
        return if (this is ZoneOffer) {
            // Only ZoneOffer instances can be short distance, and only when relativeZone equals
            // the literal "short".
            zoneInformation.relativeZone == "short"
        } else {
            false
        }
    }

    /**
     * && binds tighter than ||, so the class is ignored when no class code exists, or for a
     * non-person traveller unless the offer is country-wide or a VELO RouteOffer; a VELO
     * RouteOffer with a class code therefore keeps it.
     */
    val ignoreClassType: Boolean get() {
        return travellerInformation.classTypeCode === null
                || isNonPerson && !(this is CountryWideOffer) && !(this is RouteOffer && travellerInformation.travellerTypeCode === TravellerTypeCode.VELO)
    }

    /**
     * Lacks the country-wide and VELO exceptions of ignoreClassType, so a VELO RouteOffer can have
     * ignoreClassType false while hideClassType is true.
     */
    val hideClassType: Boolean get() {
        return travellerInformation.classTypeCode === null
                || isNonPerson
    }

    /**
     * Any one of three conditions drops the reduction: no reduction code, a non-person traveller,
     * or an ABONNEMENT product.
     */
    val ignoreReductionCode: Boolean get() {
        return travellerInformation.reductionCode === null
                || isNonPerson
                || productTypeCode === ProductTypeCode.ABONNEMENT
    }

    companion object {
        /**
         * Shared value that validityArea returns for non-person and country-wide offers.
         */
        const val ALL_SWITZERLAND = "ALL_SWITZERLAND"
    }
}
