/*
 * Pass metadata that lists the zones a pass covers, as Zone objects.
 */
package com.zalririx.sdk.api.domains.pass

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.pass.zone.ZoneRest

interface ZonesPassMeta : PassMeta {
    fun zones(): List<Zone>
}
