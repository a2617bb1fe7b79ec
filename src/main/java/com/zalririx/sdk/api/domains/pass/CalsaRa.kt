/*
 * Immutable CalsaRa pass that adds a CKM number and a travelcard list to the common Pass fields.
 * The companion factories fix the tariff: create delegates to ofInternal, and ofInternal always
 * stamps TariffId.create(SWISS_PASS_TARIFF_ID), whatever the caller passes.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * A CalsaRa.
 */
data class CalsaRa(val id: String?,
                     val tariffId: TariffId,
                     val classLevel: ClassLevel?,
                     val validFrom: Instant?,
                     val validTo: Instant?,
                     val createdAt: Instant?,
                     val ckmNumber: CkmNumber?,
                     val travelcards: List<CalsaRaTravelcard>?) : Pass {

  override fun id(): String? = id

  /**
   * Equals SWISS_PASS_TARIFF_ID only when the pass was built through the companion factories,
   * since the public constructor accepts any tariffId.
   */
  override fun tariffId2(): TariffId = tariffId

  override fun classLevel(): ClassLevel? = classLevel

  override fun validFrom(): Instant? = validFrom

  override fun validTo(): Instant? = validTo

  override fun createdAt(): Instant? = createdAt

  fun ckmNumber(): CkmNumber? = ckmNumber

  fun travelcards(): List<CalsaRaTravelcard>? = travelcards

  companion object {
    /**
     * Tariff ID given to every CalsaRa built through ofInternal.
     */
    internal const val SWISS_PASS_TARIFF_ID = "T-CH-calsara"

    /**
     * Builds an unsaved pass with a null id, null validity and creation dates, an empty (non-null)
     * travelcard list and second class, while ckmNumber may be null.
     */
    fun create(ckmNumber: CkmNumber?): CalsaRa = ofInternal(
      null,
      ckmNumber,
      listOf<CalsaRaTravelcard>(),
      ClassLevel.SECOND,
      null,
      null,
      null
    )

    /**
     * Every argument passes through unchanged, but the caller cannot choose the tariff.
     */
    fun ofInternal(id: String?,
                   ckmNumber: CkmNumber?,
                   travelcards: List<CalsaRaTravelcard>?,
                   classLevel: ClassLevel?,
                   validFrom: Instant?,
                   validTo: Instant?,
                   createdAt: Instant?): CalsaRa =
      CalsaRa(id = id,
                ckmNumber = ckmNumber,
                travelcards = travelcards,
                tariffId = TariffId.create(SWISS_PASS_TARIFF_ID),
                classLevel = classLevel,
                validFrom = validFrom,
                validTo = validTo,
                createdAt = createdAt)
  }
}
