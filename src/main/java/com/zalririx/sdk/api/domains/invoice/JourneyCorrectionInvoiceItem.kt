/*
 * An invoice item for a journey correction: the amount and when it was corrected.
 */
package com.zalririx.sdk.api.domains.invoice

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money

interface JourneyCorrectionInvoiceItem {
    fun amount(): Money
    fun correctedAt(): Instant
}
