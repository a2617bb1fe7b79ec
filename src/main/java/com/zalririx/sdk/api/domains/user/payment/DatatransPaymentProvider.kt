/*
 * Settings for paying through Datatrans: provider type, merchant id and currency. It keeps one
 * list of payment method types in general and another for check-in.
 */
package com.zalririx.sdk.api.domains.user.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType

interface DatatransPaymentProvider {
    val type: PaymentProviderType
    val merchantId: String
    val currency: String
    val paymentMethodTypes: List<PaymentMethodType>
    val checkInPaymentMethodTypes: List<PaymentMethodType>
}
