/*
 * Carries an Adyen payment provider parsed from JSON by Gson, exposed through AdyenPaymentProvider
 * by overriding its properties directly.
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.user.payment.AdyenPaymentProvider
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.google.gson.annotations.SerializedName

@Keep
data class AdyenPaymentProviderRest(
    @SerializedName("type")
    override val type: PaymentProviderType,
    @SerializedName("merchantId")
    override val merchantId: String,
    @SerializedName("currency")
    override val currency: String,
    @SerializedName("paymentMethodTypes")
    override val paymentMethodTypes: List<PaymentMethodType>,
    @SerializedName("countryCode")
    override val countryCode: String,
) : AdyenPaymentProvider
