/*
 * Ticket content as a data string with a MIME type. It also has an optional check-in station and
 * the holder's name and birth date.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface ImageTicketData : TicketData {
    fun checkInStationName(): String?
    fun data(): String
    fun mimeType(): String
    fun userData(): UserData

    interface UserData {
        fun dateOfBirth(): String
        fun firstName(): String
        fun lastName(): String
    }
}
