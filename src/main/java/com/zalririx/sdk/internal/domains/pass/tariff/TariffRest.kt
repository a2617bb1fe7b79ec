/*
 * Gson-decoded tariff record that exposes its JSON fields id, name and passMetas through the
 * Tariff interface accessors.
 */
package com.zalririx.sdk.internal.domains.pass.tariff

import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.google.gson.annotations.SerializedName

data class TariffRest(
    @SerializedName("id") val tariffId: TariffId,
    @SerializedName("name") val name: String,
    @SerializedName("passMetas") val passMetas: List<PassMeta>,
) : Tariff {
    override fun name() = name
    override fun passMetas() = passMetas
    /**
     * Returns the property filled from the JSON key id.
     */
    override fun tariffId() = tariffId
}
