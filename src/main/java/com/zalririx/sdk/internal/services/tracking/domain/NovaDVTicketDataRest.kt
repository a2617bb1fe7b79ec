/*
 * Gson-mapped ticket payload for NovaDVTicketData, holding the data string, holder details, fqCode
 * and the optional check-in station and novaTicketId. Gson fills the fields by their
 * SerializedName keys, and each accessor returns its field unchanged.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.NovaDVTicketData
import com.google.gson.annotations.SerializedName

internal data class NovaDVTicketDataRest(
    @field:SerializedName("data") val data: String,
    @field:SerializedName("userData") val userData: UserDataRest,
    @field:SerializedName("fqCode") val fqCode: String,
    @field:SerializedName("checkinStationName") val checkInStationName: String?,
    @field:SerializedName("novaTicketId") val novaTicketId: String?
) : NovaDVTicketData {
    override fun checkInStationName(): String? = checkInStationName

    override fun data(): String = data

    /**
     * fqCode is declared non-null here, while Nova declares its fqCode nullable.
     */
    override fun fqCode(): String = fqCode

    override fun novaTicketId(): String? = novaTicketId
    /**
     * The declared return type is the NovaDVTicketData.UserData interface, so callers never see
     * UserDataRest.
     */
    override fun userData(): NovaDVTicketData.UserData = userData

    /**
     * Reads the same three keys as ImageTicketDataRest.UserDataRest but implements
     * NovaDVTicketData.UserData instead.
     */
    data class UserDataRest (
        @field:SerializedName("firstName") val firstName: String,
        @field:SerializedName("lastName") val lastName: String,
        @field:SerializedName("dateOfBirth") val dateOfBirth: String
    ) : NovaDVTicketData.UserData {
        override fun dateOfBirth(): String = dateOfBirth

        override fun firstName(): String = firstName

        override fun lastName(): String = lastName
    }
}
