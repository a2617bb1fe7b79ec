package com.zalririx.sdk.api.services.tracking.domain

import com.google.gson.annotations.SerializedName

interface ImageTicketData {
    fun checkInStationName(): String?
    fun data(): String
    fun mimeType(): String
    fun userData(): UserDataRest
    fun dateOfBirth(): String
    fun firstName(): String
    fun lastName(): String
    // nested UserData: []
}
