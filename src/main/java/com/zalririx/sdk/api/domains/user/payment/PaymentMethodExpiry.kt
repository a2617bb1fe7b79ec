/*
 * A payment method's expiry as separate month and year integers.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.google.gson.annotations.SerializedName

interface PaymentMethodExpiry {
    val month: Int
    val year: Int
}
