/*
 * Holds a half-fare pass as plain data behind the Pass accessors. create builds a new pass from a
 * tariff id and an optional validity window and leaves id and createdAt null. ofInternal takes
 * every field and passes each one straight to the constructor.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

data class HalfFarePass(
    val id: String?,
    val tariffId: TariffId,
    val classLevel: ClassLevel?,
    val validFrom: Instant?,
    val validTo: Instant?,
    val createdAt: Instant?
) : Pass {

    override fun id(): String? = id

    override fun tariffId2(): TariffId = tariffId

    override fun validFrom(): Instant? = validFrom

    override fun validTo(): Instant? = validTo

    override fun classLevel(): ClassLevel? = classLevel

    override fun createdAt(): Instant? = createdAt

    companion object {
        @JvmName("create")
        fun create(
            tariffId: TariffId,
            validFrom: Instant?,
            validTo: Instant?
        ): HalfFarePass {
            // create takes no class level, so every pass it builds has ClassLevel.FIRST, while
            // ofInternal accepts any class level, including null.
            return ofInternal(
                id = null,
                tariffId = tariffId,
                validFrom = validFrom,
                validTo = validTo,
                createdAt = null,
                classLevel = ClassLevel.FIRST
            )
        }

        /**
         * ofInternal lists its parameters in a different order from the constructor, so it assigns
         * them by name; keep named arguments if either order changes.
         */
        fun ofInternal(
            id: String?,
            tariffId: TariffId,
            validFrom: Instant?,
            validTo: Instant?,
            createdAt: Instant?,
            classLevel: ClassLevel?
        ): HalfFarePass {
            return HalfFarePass(
                id = id,
                tariffId = tariffId,
                classLevel = classLevel,
                validFrom = validFrom,
                validTo = validTo,
                createdAt = createdAt
            )
        }
    }
}
