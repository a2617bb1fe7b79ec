/*
 * A stored payment method: its id and a display name.
 */
package com.zalririx.sdk.api.domains.user.payment


interface PaymentMethod {
    val id: PaymentMethodId
    val displayName: String
}
