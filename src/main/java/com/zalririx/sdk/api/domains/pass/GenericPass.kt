/*
 * Holds a generic pass as plain data and exposes it through the Pass accessors, adding metaId and
 * displayName getters that are outside that interface. New passes come from create, which leaves
 * id and createdAt null. ofInternal takes every field, including those two, and forwards each one
 * unchanged to the constructor.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

data class GenericPass(
    val id: String?,
    val tariffId: TariffId,
    val classLevel: ClassLevel?,
    val validFrom: Instant?,
    val validTo: Instant?,
    val createdAt: Instant?,
    val metaId: String?,
    val displayName: String?
) : Pass {

    override fun id(): String? = id

    /**
     * tariffId2 is the Pass accessor for the tariff id, the only field of this class that can
     * never be null.
     */
    override fun tariffId2(): TariffId = tariffId

    override fun validFrom(): Instant? = validFrom

    override fun validTo(): Instant? = validTo

    override fun classLevel(): ClassLevel? = classLevel

    override fun createdAt(): Instant? = createdAt

    fun metaId(): String? = metaId

    fun displayName(): String? = displayName

    companion object {
        /**
         * create has no id or createdAt parameter and passes null for both, so a pass built here
         * has neither; only ofInternal can set them. Class level, validity dates, metaId and
         * displayName pass through as given, nulls included.
         */
        @JvmName("create")
        fun create(
            tariffId: TariffId,
            classLevel: ClassLevel?,
            validFrom: Instant?,
            validTo: Instant?,
            metaId: String?,
            displayName: String?
        ) =
            ofInternal(
                id = null,
                tariffId = tariffId,
                classLevel = classLevel,
                validFrom = validFrom,
                validTo = validTo,
                metaId = metaId,
                displayName = displayName,
                createdAt = null
            )

        /**
         * ofInternal lists its parameters in a different order from the constructor, so it assigns
         * them by name; keep named arguments if either order changes.
         */
        fun ofInternal(
            id: String?,
            tariffId: TariffId,
            classLevel: ClassLevel?,
            validFrom: Instant?,
            validTo: Instant?,
            metaId: String?,
            displayName: String?,
            createdAt: Instant?
        ): GenericPass {
            return GenericPass(
                id = id,
                tariffId = tariffId,
                classLevel = classLevel,
                validFrom = validFrom,
                validTo = validTo,
                createdAt = createdAt,
                metaId = metaId,
                displayName = displayName
            )
        }
    }
}
