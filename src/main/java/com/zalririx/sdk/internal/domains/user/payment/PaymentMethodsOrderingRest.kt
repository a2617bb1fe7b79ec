/*
 * Maps a list of payment method ids to and from the JSON key ordering, keeping list order.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.google.gson.annotations.SerializedName

data class PaymentMethodsOrderingRest(
    @SerializedName("ordering") val ordering: List<PaymentMethodId>
)
