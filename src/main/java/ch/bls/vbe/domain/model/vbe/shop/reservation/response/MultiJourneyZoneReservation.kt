/*
 * Models a zone-based multi-journey reservation as a data class. It holds the fields that
 * MultiJourneyReservation overrides, plus a ZoneInformation from which the description, one-way
 * flag and type label are derived. Both description and typeText use the concrete zone list only
 * when the category is CONCRETE and that list is non-null and non-empty; otherwise they fall back
 * to zoneDisplayText.
 */
package ch.bls.vbe.domain.model.vbe.shop.reservation.response

import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReservationStatus
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation

import java.util.Locale

import org.joda.time.LocalDateTime

/**
 * isRefunded and customTicketName are var, so they can change after construction, and data-class
 * equality and hashCode include their current values.
 */
data class MultiJourneyZoneReservation(override val reservationId: String,
                                       override val novaProductNumber: Int,
                                       override val productName: String,
                                       override val validFrom: LocalDateTime,
                                       override val validTo: LocalDateTime,
                                       override val price: Price,
                                       override val person: Person,
                                       override val reservationStatus: ReservationStatus,
                                       override val isSaverTicket: Boolean,
                                       override val tripInfoText: String?,
                                       override val tripInfoDirect: Boolean?,
                                       override var isRefunded: Boolean,
                                       override val eSavPossibleUntil: LocalDateTime?,
                                       override val travellerInformation: TravellerInformation,
                                       override val usageDuration: UsageDuration,
                                       override var customTicketName: String?,
                                       override val productTypeCode: ProductTypeCode,
                                       override val additionGtcAccepted: LocalDateTime?,
                                       val zoneInformation: ZoneInformation) : MultiJourneyReservation() {

    override val description: String
        get() = when (zoneInformation.zoneCategory) {
            ZoneCategory.CONCRETE -> {
                // A null list and an empty list take the same path to zoneDisplayText.
                if (zoneInformation.concreteZones != null && zoneInformation.concreteZones!!.isNotEmpty()) {
                    // Uses joinToString's default ", " separator, so zones [100, 101] give "100,
                    // 101", the same text typeText appends after its label.
                    zoneInformation.concreteZones!!.joinToString()
                } else {
                    zoneInformation.zoneDisplayText
                }
            }
            else -> zoneInformation.zoneDisplayText
        }

    // The match is exact and case-sensitive: only "short" or "s300" count as one-way, and null or
    // any other value gives false.
    override val isOneWay: Boolean
        get() = zoneInformation.relativeZone == "short" || zoneInformation.relativeZone == "s300"

    // Fixed at false for every zone reservation, regardless of zoneInformation.
    override val isDvMfk: Boolean
        get() = false

    override fun typeText(zone: String, zones: String): String {
        // One concrete zone selects the singular argument and two or more select the plural; only
        // the first character is title-cased, using the default locale.
        return if (ZoneCategory.CONCRETE == zoneInformation.zoneCategory && zoneInformation.concreteZones != null && zoneInformation.concreteZones!!.isNotEmpty()) {
            // Label is capitalized: "Zone: 100" / "Zones: 100, 101"
            "${(if (zoneInformation.concreteZones!!.size > 1) zones else zone).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }}: ${zoneInformation.concreteZones!!.joinToString(", ")}"
        } else {
            // The zone and zones arguments are ignored here, and the display text is returned
            // unchanged.
            zoneInformation.zoneDisplayText
        }
    }
}
