/*
 * Wraps the zones list that Gson reads from the JSON key "zones".
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.ZonesPassMeta
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.pass.zone.ZoneRest
import com.google.gson.annotations.SerializedName

internal data class ZonesPassMetaRest(
    @SerializedName("zones")
    val zones: List<ZoneRest>
) : ZonesPassMeta {

    /**
     * Kotlin's List is covariant, so the ZoneRest list is returned as List<Zone> with no
     * conversion.
     */
    override fun zones(): List<Zone> = zones
}
