package com.zalririx.sdk.api.services.tracking.domain

import json.JsonField

interface StringCodeTicketData {
    fun rows(): List<String>?
    fun shortCode(): String?
}
