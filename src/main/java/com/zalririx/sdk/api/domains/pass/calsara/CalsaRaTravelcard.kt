/*
 * Describes a travelcard with its tariff, class level, validity instants and display strings,
 * split into four sub-interfaces. Each sub-interface fixes type to its own CalsaRaTravelcardType
 * constant, so implementers supply only the remaining fields. Only Zones adds a list of zones.
 */
package com.zalririx.sdk.api.domains.pass.calsara

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import com.zalririx.sdk.api.domains.user.ClassLevel

interface CalsaRaTravelcard {
    val id: String
    val tariffId: TariffId
    val type: CalsaRaTravelcardType
    val classLevel: ClassLevel
    /**
     * Text for showing the validity period; nothing here ties it to validFrom or validUntil.
     */
    val displayValidityStart: String
    val displayValidityEnd: String
    val validFrom: Instant
    val validUntil: Instant

    interface Tariff : CalsaRaTravelcard {
        override val type: CalsaRaTravelcardType
            get() = CalsaRaTravelcardType.TARIFF
    }

    interface HalfFare : CalsaRaTravelcard {
        override val type: CalsaRaTravelcardType
            get() = CalsaRaTravelcardType.HALF_FARE
    }

    interface Zones : CalsaRaTravelcard {
        override val type: CalsaRaTravelcardType
            get() = CalsaRaTravelcardType.ZONES
        val zones: List<ZoneId>
    }

    interface Unknown : CalsaRaTravelcard {
        override val type: CalsaRaTravelcardType
            get() = CalsaRaTravelcardType.UNKNOWN
    }
}
