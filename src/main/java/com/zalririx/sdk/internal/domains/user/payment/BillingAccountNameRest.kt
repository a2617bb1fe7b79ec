/*
 * Wraps a billing account name string and returns it unchanged from value().
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.user.payment.BillingAccountName

data class BillingAccountNameRest(
    @Keep
    val value: String
) : BillingAccountName {
    override fun value(): String = value
}
