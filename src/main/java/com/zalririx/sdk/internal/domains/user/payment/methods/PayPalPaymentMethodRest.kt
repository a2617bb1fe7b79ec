package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.google.gson.annotations.SerializedName

/**
 * A stored PayPal payment method as the server sends it (PaymentMethodTypeAdapter picks it by "type").
 */
internal data class PayPalPaymentMethodRest(
    @SerializedName("id")
    override val id: PaymentMethodId,
    @SerializedName("displayName")
    override val displayName: String
) : PaymentMethod
