package com.zalririx.sdk.api.services.tracking.domain

import json.JsonField

interface NovaTicketData {
    fun data(): String?
}
