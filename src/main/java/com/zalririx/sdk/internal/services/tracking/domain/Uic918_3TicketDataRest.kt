/*
 * Gson-mapped REST form of UIC 918-3 ticket data that answers the public interface's accessor
 * functions straight from its fields: the raw data string, a nullable check-in station name read
 * from the key "checkinStationName", and nested user data.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.Uic918_3TicketData
import com.google.gson.annotations.SerializedName

internal data class Uic918_3TicketDataRest(
    @SerializedName("data")
    val data: String,
    @SerializedName("userData")
    val userData: UserDataRest,
    @SerializedName("checkinStationName")
    val checkInStationName: String?,
) : Uic918_3TicketData {
    override fun data() = data

    override fun checkInStationName() = checkInStationName

    /**
     * Names and date of birth are held as the raw JSON strings, with no date parsing.
     */
    data class UserDataRest(
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("lastName")
        val lastName: String,
        @SerializedName("dateOfBirth")
        val dateOfBirth: String,
    ) : Uic918_3TicketData.UserData {
        override fun dateOfBirth() = dateOfBirth

        override fun firstName() = firstName

        override fun lastName() = lastName
    }

    override fun userData(): Uic918_3TicketData.UserData {
        return userData
    }
}
