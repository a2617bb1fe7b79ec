/*
 * Turns a payment method JSON object into the matching PaymentMethodRest class in two steps. First
 * it decodes the "type" field as a PaymentMethodType through the context. Then it asks the context
 * to decode the whole object as the class mapped to that constant. A null input, a missing "type",
 * or a type value the enum decoding maps to null all produce null instead of an exception.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.internal.domains.user.payment.methods.AmericanExpressPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.BancontactPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.ByjunoPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.EasyPayPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.KlarnaPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.MasterCardPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.PayPalPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.PostFinancePaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.RekaPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.SepaLastschriftPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.TwintPaymentMethodRest
import com.zalririx.sdk.internal.domains.user.payment.methods.VisaPaymentMethodRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Gson type adapter for [PaymentMethod] interface, which delegates the deserialization to specific adapters for each
 * implementing data class.
 */
internal class PaymentMethodTypeAdapter : JsonDeserializer<PaymentMethod?> {
    override fun deserialize(jsonElement: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PaymentMethod? {
        // The parameters are nullable here, so both are checked before use, since nothing can be
        // delegated without a context.
        if (context == null || jsonElement == null) return null


        // Decoding through the context means the JSON value is matched by the same rules Gson
        // applies to PaymentMethodType everywhere else, not by a string comparison here.
        val type: PaymentMethodType? = jsonElement.asJsonObject.get("type")?.let { context.deserialize(it, PaymentMethodType::class.java) }

        // A null type covers both an absent key and a value that the enum decoding turned into
        // null.
        if (type == null) return null

        // The when has no else branch, so it must list every PaymentMethodType constant; adding a
        // constant breaks compilation until it gets a mapping here.
        return when (type) {
            PaymentMethodType.VISA -> context.deserialize(jsonElement, VisaPaymentMethodRest::class.java)
            PaymentMethodType.MASTER_CARD -> context.deserialize(jsonElement, MasterCardPaymentMethodRest::class.java)
            PaymentMethodType.AMEX -> context.deserialize(jsonElement, AmericanExpressPaymentMethodRest::class.java)
            PaymentMethodType.BANCONTACT -> context.deserialize(jsonElement, BancontactPaymentMethodRest::class.java)
            PaymentMethodType.TWINT -> context.deserialize(jsonElement, TwintPaymentMethodRest::class.java)
            PaymentMethodType.POST_FINANCE -> context.deserialize(jsonElement, PostFinancePaymentMethodRest::class.java)
            PaymentMethodType.BYJUNO -> context.deserialize(jsonElement, ByjunoPaymentMethodRest::class.java)
            PaymentMethodType.REKA -> context.deserialize(jsonElement, RekaPaymentMethodRest::class.java)
            PaymentMethodType.EASY_PAY -> context.deserialize(jsonElement, EasyPayPaymentMethodRest::class.java)
            PaymentMethodType.SEPA_LASTSCHRIFT -> context.deserialize(jsonElement, SepaLastschriftPaymentMethodRest::class.java)
            PaymentMethodType.PAYPAL -> context.deserialize(jsonElement, PayPalPaymentMethodRest::class.java)
            PaymentMethodType.KLARNA_PAY_NOW -> context.deserialize(jsonElement, KlarnaPaymentMethodRest::class.java)
        }
    }
}
