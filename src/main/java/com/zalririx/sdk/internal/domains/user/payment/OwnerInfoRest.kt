/*
 * Holds the owner's payment methods parsed from the JSON key paymentMethods and returns that same
 * list from paymentMethods().
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.OwnerInfo
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.google.gson.annotations.SerializedName

data class OwnerInfoRest(
    @SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethod>
) : OwnerInfo {
    override fun paymentMethods(): List<PaymentMethod> = paymentMethods
}
