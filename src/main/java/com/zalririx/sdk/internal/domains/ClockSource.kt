/*
 * Origin of a clock reading, mapped by Gson from the JSON names; UNKNOWN maps only from its own
 * name.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

enum class ClockSource {
    @SerializedName("client")
    CLIENT,

    @SerializedName("server")
    SERVER,

    @SerializedName("clientServer")
    CLIENT_SERVER,

    @SerializedName("clientServerFixedOffset")
    CLIENT_SERVER_FIXED_OFFSET,

    UNKNOWN,
}
