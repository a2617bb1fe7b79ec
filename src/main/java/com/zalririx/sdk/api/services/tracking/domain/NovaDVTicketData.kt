package com.zalririx.sdk.api.services.tracking.domain

import com.google.gson.annotations.SerializedName

interface NovaDVTicketData {
    fun checkInStationName(): String?
    fun data(): String
    fun fqCode(): String
    fun novaTicketId(): String?
    fun userData(): NovaDVTicketData.UserData
    fun dateOfBirth(): String
    fun firstName(): String
    fun lastName(): String
    // nested UserData: []
}
