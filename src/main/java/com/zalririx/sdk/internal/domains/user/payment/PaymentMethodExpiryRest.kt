/*
 * Holds a payment method expiry month and year read straight from JSON, with no range checking.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodExpiry
import com.google.gson.annotations.SerializedName

data class PaymentMethodExpiryRest(
    @SerializedName("month")
    override val month: Int,
    @SerializedName("year")
    override val year: Int
) : PaymentMethodExpiry
