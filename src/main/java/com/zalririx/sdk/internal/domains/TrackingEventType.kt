/*
 * Kinds of tracking events mapped to lower camel-case JSON names through SerializedName; for
 * example, TICKET_CLOSED is sent as ticketClosed. Gson matches these names exactly, so an unlisted
 * incoming name deserializes to null, and editing a serialized name changes the wire format.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

enum class TrackingEventType {

    @SerializedName("position")
    POSITION,

    @SerializedName("activity")
    ACTIVITY,

    @SerializedName("warning")
    WARNING,

    @SerializedName("checkout")
    CHECKOUT,

    @SerializedName("closed")
    CLOSED,

    @SerializedName("ticketClosed")
    TICKET_CLOSED,

    @SerializedName("ticketOpened")
    TICKET_OPENED,

    @SerializedName("syncFailure")
    SYNC_FAILURE,

    @SerializedName("power")
    POWER,

    @SerializedName("connectivity")
    CONNECTIVITY,

    @SerializedName("heartbeat")
    HEARTBEAT,

    @SerializedName("lifeCycle")
    LIFE_CYCLE,

    @SerializedName("clockInfo")
    CLOCK_INFO,

    @SerializedName("beaconScan")
    BEACON_SCAN,

    @SerializedName("data")
    DATA
}
