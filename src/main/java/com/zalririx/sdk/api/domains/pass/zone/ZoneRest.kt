/*
 * Gson-mapped record behind Zone.create; the serialized id and name back the Zone accessor
 * methods.
 */
package com.zalririx.sdk.api.domains.pass.zone

import com.google.gson.annotations.SerializedName

/**
 * Serializable implementation of [Zone].
 */
internal data class ZoneRest(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
) : Zone {

    override fun id(): String = id

    override fun name(): String = name
}
