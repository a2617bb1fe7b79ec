/*
 * Sources of tracking events with their JSON names; UNKNOWN has no serialized name, so Gson writes
 * it as UNKNOWN.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

enum class TrackingEventSource {

    @SerializedName("app")
    APP,

    @SerializedName("user")
    USER,

    @SerializedName("jm")
    JM,

    @SerializedName("system")
    SYSTEM,

    UNKNOWN
}
