package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.NovaDVTicketData
import vg.c_2

/**
 * fqCode is non-null, while checkInStationName and novaTicketId may be null, so only those two
 * getters return String?.
 */
internal data class NovaDVTicketDataRest(
    @field:c_2("data") val data: String,
    @field:c_2("userData") val userData: UserDataRest,
    @field:c_2("fqCode") val fqCode: String,
    @field:c_2("checkinStationName") val checkInStationName: String?,
    @field:c_2("novaTicketId") val novaTicketId: String?
) : NovaDVTicketData {
    override fun checkInStationName(): String? = checkInStationName

    override fun data(): String = data

    override fun fqCode(): String = fqCode

    override fun novaTicketId(): String? = novaTicketId
    /**
     * Returns the interface type rather than UserDataRest, unlike ImageTicketDataRest.userData().
     */
    override fun userData(): NovaDVTicketData.UserData = userData

    data class UserDataRest (
        @field:c_2("firstName") val firstName: String,
        @field:c_2("lastName") val lastName: String,
        @field:c_2("dateOfBirth") val dateOfBirth: String
    ) : NovaDVTicketData.UserData {
        override fun dateOfBirth(): String = dateOfBirth

        override fun firstName(): String = firstName

        override fun lastName(): String = lastName
    }
}
