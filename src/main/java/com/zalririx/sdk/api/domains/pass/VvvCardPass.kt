package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel

/**
 * A VVV card pass.
 *
 * @param id the unique ID of the tariff pass.
 * @param tariffId the Tariff ID of the tariff pass.
 * @param classLevel the class level of the tariff pass.
 * @param validFrom starting date of the tariff pass
 * @param validTo expiry date of the tariff pass
 * @param createdAt creation date of the tariff pass
 * @param number the actual VVV card number
 * @param dominoNames domino names
 * @param userImageId user image ID
 */
data class VvvCardPass(val id: String?,
                       val tariffId: TariffId,
                       val classLevel: ClassLevel?,
                       val validFrom: Instant?,
                       val validTo: Instant?,
                       val createdAt: Instant?,
                       val number: String?,
                       val dominoNames: List<String>?,
                       val userImageId: ImageId?
) : Pass {

  override fun id(): String? = id

  override fun tariffId2(): TariffId = tariffId

  override fun classLevel(): ClassLevel? = classLevel

  override fun validFrom(): Instant? = validFrom

  override fun validTo(): Instant? = validTo

  override fun createdAt(): Instant? = createdAt

  fun number(): String? = number

  fun dominoNames(): List<String>? = dominoNames

  fun userImageId(): ImageId? = userImageId

  companion object {
    /**
     * Tariff ID given to every VvvCardPass built through ofInternal.
     */
    internal const val T_AT_VVV = "T-AT-vvv"

    /**
     * Builds an unsaved pass from the card number alone: class is SECOND, and id, dates,
     * dominoNames and userImageId are null, not empty.
     */
    fun create(number: String?): VvvCardPass = ofInternal(
      null,
      number,
      ClassLevel.SECOND,
      null,
      null,
      null,
      null,
      null
    )

    /**
     * tariffId is always T_AT_VVV. The argument order (number second, dominoNames and userImageId
     * last) differs from the constructor, so positional callers must keep to this one.
     */
    fun ofInternal(id: String?, number: String?, classLevel: ClassLevel?, validFrom: Instant?,
                   validTo: Instant?, createdAt: Instant?,
                   dominoNames: List<String>?, userImageId: ImageId?): VvvCardPass =
      VvvCardPass(
        id = id,
        number = number,
        dominoNames = dominoNames,
        userImageId = userImageId,
        classLevel = classLevel,
        validFrom = validFrom,
        validTo = validTo,
        createdAt = createdAt,
        tariffId = TariffId.create(T_AT_VVV)
      )
  }
}
