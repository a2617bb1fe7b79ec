/*
 * Holds a pass limited to a list of zone ids and exposes its fields through the Pass accessor
 * methods. Callers build new passes with create, which leaves id and createdAt null. ofInternal
 * takes every field, including the id and creation time.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

/** Pass that is valid within the given zones.
 */
data class ZonePass(
    val id: String?,
    val tariffId: TariffId,
    val classLevel: ClassLevel?,
    val validFrom: Instant?,
    val validTo: Instant?,
    val createdAt: Instant?,
    val zoneIds: List<String>?,
) : Pass {
    override fun id(): String? = id

    override fun tariffId2(): TariffId = tariffId

    override fun classLevel(): ClassLevel? = classLevel

    override fun validFrom(): Instant? = validFrom

    override fun validTo(): Instant? = validTo

    override fun createdAt(): Instant? = createdAt

    fun zoneIds(): List<String>? = zoneIds

    companion object {
        @JvmStatic
        fun create(
            tariffId: TariffId,
            classLevel: ClassLevel?,
            validFrom: Instant?,
            validTo: Instant?,
            zoneIds: List<String>?,
        ): ZonePass = ofInternal(null, tariffId, classLevel, validFrom, validTo, zoneIds, null)

        /**
         * Argument order differs from the constructor: zoneIds comes before createdAt here, so
         * positional calls must follow this order, not the data class one.
         */
        fun ofInternal(
            id: String?,
            tariffId: TariffId,
            classLevel: ClassLevel?,
            validFrom: Instant?,
            validTo: Instant?,
            zoneIds: List<String>?,
            createdAt: Instant?,
        ) = ZonePass(id, tariffId, classLevel, validFrom, validTo, createdAt, zoneIds)
    }
}
