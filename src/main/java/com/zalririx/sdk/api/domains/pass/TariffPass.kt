package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * A tariff pass.
 *
 * @param id the unique ID of the tariff pass.
 * @param tariffId the Tariff ID of the tariff pass.
 * @param classLevel the class level of the tariff pass.
 * @param validFrom starting date of the tariff pass
 * @param validTo expiry date of the tariff pass
 * @param createdAt creation date of the tariff pass
 */
data class TariffPass(val id: String?,
                      val tariffId: TariffId,
                      val classLevel: ClassLevel?,
                      val validFrom: Instant?,
                      val validTo: Instant?,
                      val createdAt: Instant?
) : Pass {

  override fun id(): String? = id

  override fun tariffId2(): TariffId = tariffId

  override fun classLevel(): ClassLevel? = classLevel

  override fun validFrom(): Instant? = validFrom

  override fun validTo(): Instant? = validTo

  override fun createdAt(): Instant? = createdAt

  companion object {
    /**
     * Builds an unsaved pass: id and createdAt are null. Unlike the CalsaRa and VvvCardPass
     * factories, the caller supplies tariff and class level.
     */
    fun create(tariffId: TariffId, classLevel: ClassLevel?,
               validFrom: Instant?, validTo: Instant?): TariffPass =
      ofInternal(null, tariffId, classLevel, validFrom, validTo, null)

    /**
     * Copies each argument through as given, with no checks between fields.
     */
    fun ofInternal(id: String?, tariffId: TariffId, classLevel: ClassLevel?,
                   validFrom: Instant?, validTo: Instant?, createdAt: Instant?): TariffPass =
      TariffPass(id = id, tariffId = tariffId, classLevel = classLevel, validFrom = validFrom, validTo = validTo, createdAt = createdAt)
  }
}
