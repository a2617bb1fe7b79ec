/*
 * Carries a Datatrans payment provider parsed from JSON by Gson, exposed through
 * DatatransPaymentProvider; besides the usual method types it also lists check-in method types.
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.user.payment.DatatransPaymentProvider
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.google.gson.annotations.SerializedName

/**
 * The JSON key checkinPaymentMethodTypes differs in case from the property name, so only
 * SerializedName binds the two.
 */
@Keep
data class DatatransPaymentProviderRest(
    @SerializedName("type")
    override val type: PaymentProviderType,
    @SerializedName("merchantId")
    override val merchantId: String,
    @SerializedName("currency")
    override val currency: String,
    @SerializedName("paymentMethodTypes")
    override val paymentMethodTypes: List<PaymentMethodType>,
    @SerializedName("checkinPaymentMethodTypes")
    override val checkInPaymentMethodTypes: List<PaymentMethodType>,
) : DatatransPaymentProvider
