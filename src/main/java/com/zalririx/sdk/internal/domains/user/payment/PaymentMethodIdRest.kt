/*
 * Wraps a payment method id string, returned unchanged by value().
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId

data class PaymentMethodIdRest(val value: String) : PaymentMethodId {
    override fun value(): String = value
}
