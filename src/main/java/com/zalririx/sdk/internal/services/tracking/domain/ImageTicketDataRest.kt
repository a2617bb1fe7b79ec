package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.ImageTicketData
import vg.c_2

internal data class ImageTicketDataRest(
    @field:c_2("mimeType") val mimeType: String,
    @field:c_2("data") val data: String,
    @field:c_2("userData") val userData: UserDataRest,
    @field:c_2("checkinStationName") val checkInStationName: String?
) : ImageTicketData {
    override fun checkInStationName(): String? = checkInStationName
    override fun data(): String = data
    override fun mimeType(): String = mimeType
    override fun userData(): UserDataRest = userData

    /**
     * Nested, so this UserDataRest does not clash with NovaDVTicketDataRest's; all three values
     * are non-null.
     */
    data class UserDataRest(
        @field:c_2("firstName") val firstName: String,
        @field:c_2("lastName") val lastName: String,
        @field:c_2("dateOfBirth") val dateOfBirth: String
    ) : ImageTicketData.UserData {
        override fun dateOfBirth(): String = dateOfBirth
        override fun firstName(): String = firstName
        override fun lastName(): String = lastName
    }
}
