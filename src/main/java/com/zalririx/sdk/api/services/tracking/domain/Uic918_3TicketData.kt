package com.zalririx.sdk.api.services.tracking.domain

import json.JsonName

interface Uic918_3TicketData: TicketData {

    fun data(): String

    fun checkInStationName(): String

    fun userData(): UserData

    interface UserData {
        fun firstName(): String

        @JsonName("lastName")
        fun lastName(): String

        /**
         * Returned as a plain string, not the ISO8601Date used in Traveller.
         */
        @JsonName("dateOfBirth")
        fun dateOfBirth(): String
    }
}
