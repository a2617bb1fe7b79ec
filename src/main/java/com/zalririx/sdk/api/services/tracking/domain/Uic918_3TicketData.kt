/*
 * Ticket data exposing the raw data string, an optional check-in station name and the traveller's
 * name and birth date.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.google.gson.annotations.SerializedName

interface Uic918_3TicketData: TicketData {

    fun data(): String

    fun checkInStationName(): String?

    fun userData(): UserData

    interface UserData {
        fun firstName(): String

        /**
         * Only lastName and dateOfBirth carry Gson names; firstName has none.
         */
        @SerializedName("lastName")
        fun lastName(): String

        @SerializedName("dateOfBirth")
        fun dateOfBirth(): String
    }
}
