/*
 * Declares tariff pass info that carries a tariff name, and the companion's create builds the
 * concrete TariffPassInfoRest.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.internal.domains.passinfo.TariffPassInfoRest

/**
 * Tariff pass' info.
 */
interface TariffPassInfo : PassInfo {
  fun tariffName(): String

  companion object {
    /**
     * The TariffId is unwrapped with value() before it is stored, and classLevel must be non-null
     * here.
     */
    fun create(tariffId: TariffId, tariffName: String, classLevel: ClassLevel): TariffPassInfo =
      TariffPassInfoRest(
        classLevel = classLevel,
        tariffId = tariffId.value(),
        tariffName = tariffName
      )
  }
}
