package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.Instant
import vg.c_2

data class AcceptedGtcs private constructor(
    @c_2("acceptedAt")
    val acceptedAt: Instant,

    @c_2("version")
    val version: String,

    @c_2("md5")
    val md5: String
) {
    fun acceptedAt(): Instant = acceptedAt

    fun version(): String = version

    fun md5(): String = md5

    companion object {
        @JvmStatic
        fun create(
            acceptedAt: Instant,
            version: String,
            md5: String
        ) = AcceptedGtcs(acceptedAt, version, md5)
    }
}
