/*
 * Data classes that back the JourneyV3 interface and its pricing, zone and pass subtypes with
 * plain constructor values. Each nested class implements one API interface, so callers work with
 * the interfaces while these classes hold the data. @Keep on each data class stops a code shrinker
 * from removing or renaming it, which keeps the class and its property names intact for the code
 * that builds or reads them.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.journey.UserFeedbackRest
import com.zalririx.sdk.api.domains.journey.v3.JourneyLeg
import com.zalririx.sdk.api.domains.journey.v3.JourneyPricing
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.Traveller

/**
 * A journey as the backend's v3 journey endpoints send it.
 */
@Keep
data class JourneyV3Rest(
    override val checkin: JourneyCheckinRest,
    override val checkout: JourneyCheckoutRest,
    override val community: JourneyV3CommunityRest,
    override val companions: List<Traveller>,
    override val id: String,
    override val legs: List<JourneyLeg>,
    override val passes: List<JourneyV3.Pass>,
    override val paymentProfile: JourneyPaymentProfileRest,
    override val priceInfo: PricingRest,
    override val supportPartnerId: String,
    override val ticketOptions: TicketSettings,
    override val trackerId: String,
    override val clientOptions: List<String>,
    override val userFeedback: UserFeedbackRest,
    override val userId: String,
    override val zones: List<ZoneRest>
) : JourneyV3 {

    /**
     * All four fields may be null, so callers must handle a raw price, price, final price or
     * currency that is absent.
     */
    @Keep
    data class PricingRest(
        override val rawPrice: Money?,
        override val price: Money?,
        override val finalPrice: Money?,
        override val currency: String?
    ) : JourneyPricing

    @Keep
    data class ZoneRest(override val id: String, override val name: String) : JourneyV3.Zone

    /**
     * Plain namespace for the pass variants; each nested class implements the matching
     * JourneyV3.Pass subtype, and every variant's classLevel is nullable.
     */
    object Pass {
        @Keep
        data class HalfFare(override val classLevel: ClassLevel?) : JourneyV3.Pass.HalfFare

        @Keep
        data class CalsaRa(
            override val classLevel: ClassLevel?,
            override val ckmNumber: String
        ) : JourneyV3.Pass.CalsaRa

        /**
         * Here and in Zones the zones list may be null, which is not the same as an empty list;
         * isMaximo is a plain flag.
         */
        @Keep
        data class VvvCard(
            override val classLevel: ClassLevel?,
            override val userImageId: String,
            override val zones: List<ZoneRest>?,
            override val isMaximo: Boolean
        ) : JourneyV3.Pass.VvvCard

        @Keep
        data class Tariff(
            override val classLevel: ClassLevel?,
            override val tariffId: String,
            override val tariffName: String
        ) : JourneyV3.Pass.Tariff

        @Keep
        data class Zones(
            override val classLevel: ClassLevel?,
            override val tariffId: String,
            override val tariffName: String,
            override val zones: List<ZoneRest>?
        ) : JourneyV3.Pass.Zones

        @Keep
        data class Generic(
            override val classLevel: ClassLevel?,
            override val metaId: String,
            override val displayName: String
        ) : JourneyV3.Pass.Generic
    }
}
