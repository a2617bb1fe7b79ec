/*
 * An invoice item for a batch of journeys, carrying only its amount.
 */
package com.zalririx.sdk.api.domains.invoice

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Money

interface JourneyBatchInvoiceItem {
    fun amount(): Money
}
