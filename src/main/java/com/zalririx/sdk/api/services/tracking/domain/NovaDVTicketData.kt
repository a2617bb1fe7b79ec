/*
 * Ticket content with an fqCode, an optional novaTicketId, an optional check-in station and the
 * holder's UserData. This UserData is a separate type from the one in ImageTicketData.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface NovaDVTicketData : TicketData {
    fun checkInStationName(): String?
    fun data(): String
    fun fqCode(): String
    fun novaTicketId(): String?
    fun userData(): UserData

    interface UserData {
        fun dateOfBirth(): String
        fun firstName(): String
        fun lastName(): String
    }
}
