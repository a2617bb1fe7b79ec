/*
 * Gson-mapped ticket image payload whose nested user data sits in its own class, exposed through
 * ImageTicketData's accessor methods. Gson fills the backing fields by their SerializedName keys,
 * and each override returns its field unchanged.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.ImageTicketData
import com.google.gson.annotations.SerializedName

internal data class ImageTicketDataRest(
    @field:SerializedName("mimeType") val mimeType: String,
    @field:SerializedName("data") val data: String,
    @field:SerializedName("userData") val userData: UserDataRest,
    @field:SerializedName("checkinStationName") val checkInStationName: String?
) : ImageTicketData {
    /**
     * The JSON key is checkinStationName, with a lowercase i, while the property uses a capital I.
     */
    override fun checkInStationName(): String? = checkInStationName
    override fun data(): String = data
    override fun mimeType(): String = mimeType
    /**
     * Returns the concrete UserDataRest rather than the interface type, which the override allows.
     */
    override fun userData(): UserDataRest = userData

    /**
     * Parsed from the userData object; dateOfBirth stays a raw string, not a date type.
     */
    data class UserDataRest(
        @field:SerializedName("firstName") val firstName: String,
        @field:SerializedName("lastName") val lastName: String,
        @field:SerializedName("dateOfBirth") val dateOfBirth: String
    ) : ImageTicketData.UserData {
        override fun dateOfBirth(): String = dateOfBirth
        override fun firstName(): String = firstName
        override fun lastName(): String = lastName
    }
}
