/*
 * Declares pass info with a meta id and display name, plus a create factory that returns the
 * GenericPassInfoRest implementation.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.internal.domains.passinfo.GenericPassInfoRest

interface GenericPassInfo : PassInfo {

    fun metaId(): String

    fun displayName(): String

    companion object {
        @JvmName("create")
        fun create(
            tariffId: TariffId,
            classLevel: ClassLevel,
            metaId: String,
            displayName: String
        ): GenericPassInfo {
            // The tariff id is unwrapped to its raw value here, and all four arguments are
            // non-null, unlike the nullable fields of GenericPass.
            return GenericPassInfoRest(
                classLevel = classLevel,
                tariffId = tariffId.value(),
                metaId = metaId,
                displayName = displayName
            )
        }
    }
}
