/*
 * Immutable Gson-mapped record of a GTCS acceptance, holding the timestamp, version string and md5
 * value. Callers build it through create because the constructor is private.
 */
package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.Instant
import com.google.gson.annotations.SerializedName

data class AcceptedGtcs private constructor(
    @SerializedName("acceptedAt")
    val acceptedAt: Instant,

    @SerializedName("version")
    val version: String,

    @SerializedName("md5")
    val md5: String
) {
    fun acceptedAt(): Instant = acceptedAt

    fun version(): String = version

    fun md5(): String = md5

    companion object {
        /**
         * JvmStatic lets Java callers use AcceptedGtcs.create directly, without going through
         * Companion.
         */
        @JvmStatic
        fun create(
            acceptedAt: Instant,
            version: String,
            md5: String
        ) = AcceptedGtcs(acceptedAt, version, md5)
    }
}
