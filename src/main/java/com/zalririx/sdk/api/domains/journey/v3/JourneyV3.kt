/*
 * Describes a journey as read-only properties: check-in and check-out, legs, companions, passes,
 * pricing, payment profile, feedback, zones and identifiers. Implementations supply every value,
 * and nothing here computes or validates them.
 */
package com.zalririx.sdk.api.domains.journey.v3

import com.zalririx.sdk.api.domains.journey.UserFeedback
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.Traveller

interface JourneyV3 {

    val checkin: JourneyCheckin

    val checkout: JourneyCheckout

    val community: JourneyV3Community

    val companions: List<Traveller>

    val id: String

    val legs: List<JourneyLeg>

    val passes: List<Pass>

    val paymentProfile: JourneyPaymentProfile

    val priceInfo: JourneyPricing

    val supportPartnerId: String

    val ticketOptions: TicketSettings

    val trackerId: String

    val clientOptions: List<String>

    val userFeedback: UserFeedback

    val userId: String

    val zones: List<Zone>

    /**
     * Zone pairs an id with a display name and is reused by the top-level zones list and by the
     * VvvCard and Zones pass variants.
     */
    interface Zone {
        val id: String
        val name: String
    }

    /**
     * Pass carries only a nullable class level, and its six sub-interfaces add fields for each
     * pass kind; HalfFare adds none, so callers tell the kinds apart by type checks.
     */
    interface Pass {
        val classLevel: ClassLevel?

        interface HalfFare : Pass

        interface CalsaRa : Pass {
            val ckmNumber: String
        }

        interface VvvCard : Pass {
            val userImageId: String
            val zones: List<Zone>?
            val isMaximo: Boolean
        }

        interface Tariff : Pass {
            val tariffId: String
            val tariffName: String
        }

        interface Zones : Pass {
            val tariffId: String
            val tariffName: String
            val zones: List<Zone>?
        }

        interface Generic : Pass {
            val metaId: String
            val displayName: String
        }
    }
}
