package com.zalririx.sdk.internal.domains.pass.tariff

import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import vg.c_2

/**
 * The "id" tag binds to tariffId, unlike the other properties whose tags match their names.
 */
data class TariffRest(
    @c_2("id") val tariffId: TariffId,
    @c_2("name") val name: String,
    @c_2("passMetas") val passMetas: List<PassMeta>,
) : Tariff {
    override fun name() = name
    override fun passMetas() = passMetas
    override fun tariffId() = tariffId
}
