/*
 * A named tariff with its TariffId and the list of PassMeta entries that belong to it.
 */
package com.zalririx.sdk.api.domains.pass.tariff

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.api.domains.pass.tariff.TariffId

interface Tariff {
    fun name(): String
    fun passMetas(): List<PassMeta>
    fun tariffId(): TariffId
}
