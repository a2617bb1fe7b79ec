package com.zalririx.sdk.api.services.tracking.domain

import json.JsonName

interface TicketData {
}
