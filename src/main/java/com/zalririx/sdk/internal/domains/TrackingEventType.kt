package com.zalririx.sdk.internal.domains

import vg.c_2

/**
 * Every constant has a c_2 value; multi-word ones use camel case, as ticketClosed for
 * TICKET_CLOSED.
 */
enum class TrackingEventType {

    @c_2("position")
    POSITION,

    @c_2("activity")
    ACTIVITY,

    @c_2("warning")
    WARNING,

    @c_2("checkout")
    CHECKOUT,

    @c_2("closed")
    CLOSED,

    @c_2("ticketClosed")
    TICKET_CLOSED,

    @c_2("ticketOpened")
    TICKET_OPENED,

    @c_2("syncFailure")
    SYNC_FAILURE,

    @c_2("power")
    POWER,

    @c_2("connectivity")
    CONNECTIVITY,

    @c_2("heartbeat")
    HEARTBEAT,

    @c_2("lifeCycle")
    LIFE_CYCLE,

    @c_2("clockInfo")
    CLOCK_INFO,

    @c_2("beaconScan")
    BEACON_SCAN,

    @c_2("data")
    DATA
}
