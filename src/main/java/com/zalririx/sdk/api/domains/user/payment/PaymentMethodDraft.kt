/*
 * Describes payment methods a user is about to register, with one Kotlin class per method that
 * Gson can turn into JSON using the @SerializedName keys. Every variant takes an alias and a
 * provider type from the caller. Its type field is fixed in the class body to the matching
 * PaymentMethodType constant, so callers pick the method by picking the class rather than by
 * passing a type. Card-style variants also carry an expiry and a masked card number, and they
 * implement ExpiringPaymentMethodDraft instead of PaymentMethodDraft.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.google.gson.annotations.SerializedName

/**
 * These are the three properties every variant overrides, whether it implements this interface or
 * ExpiringPaymentMethodDraft.
 */
sealed interface PaymentMethodDraft {
    val alias: String
    val type: PaymentMethodType
    val paymentProviderType: PaymentProviderType

    /**
     * This is the simplest variant shape: only alias and provider type come from the caller, and
     * Twint, Byjuno, EasyPay, PostFinance and Klarna follow the same pattern.
     */
    data class SepaLastschrift(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        /**
         * Declared in the body rather than the constructor, so callers cannot set it, and it is
         * left out of the data class's equals, hashCode, toString and copy. It is still a backing
         * field, which Gson writes under the key "type".
         */
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.SEPA_LASTSCHRIFT
    }

    data class Twint(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.TWINT
    }

    /**
     * The only variant with an extra field that is not card data; paypalCommunityId is nullable,
     * so a PayPal draft can be built without a community.
     */
    data class PayPal(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("paypalCommunityId")
        val paypalCommunityId: CommunityId?
    ): PaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.PAYPAL
    }

    data class Byjuno(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.BYJUNO
    }

    data class EasyPay(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.EASY_PAY
    }

    data class PostFinance(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.POST_FINANCE
    }

    data class Klarna(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType
    ): PaymentMethodDraft {
        /**
         * The type written here is KLARNA_PAY_NOW, so the class name and the enum constant differ,
         * and any code matching a Klarna draft by type must look for this constant.
         */
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.KLARNA_PAY_NOW
    }

    /**
     * This is the first of five card variants with identical fields. Each overrides expiry and
     * maskedCreditCard from ExpiringPaymentMethodDraft and differs from the others only in its
     * fixed type constant.
     */
    data class AmericanExpress(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("expiry")
        override val expiry: PaymentMethodExpiry,

        @SerializedName("maskedCreditCard")
        override val maskedCreditCard: String
    ): ExpiringPaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.AMEX
    }

    data class Bancontact(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("expiry")
        override val expiry: PaymentMethodExpiry,

        @SerializedName("maskedCreditCard")
        override val maskedCreditCard: String
    ): ExpiringPaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.BANCONTACT
    }

    data class MasterCard(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("expiry")
        override val expiry: PaymentMethodExpiry,

        @SerializedName("maskedCreditCard")
        override val maskedCreditCard: String
    ): ExpiringPaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.MASTER_CARD
    }

    data class Reka(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("expiry")
        override val expiry: PaymentMethodExpiry,

        @SerializedName("maskedCreditCard")
        override val maskedCreditCard: String
    ): ExpiringPaymentMethodDraft {
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.REKA
    }

    data class Visa(
        @SerializedName("alias")
        override val alias: String,

        @SerializedName("paymentProviderType")
        override val paymentProviderType: PaymentProviderType,

        @SerializedName("expiry")
        override val expiry: PaymentMethodExpiry,

        @SerializedName("maskedCreditCard")
        override val maskedCreditCard: String
    ): ExpiringPaymentMethodDraft {
        /**
         * As with the other card drafts, this constant is the only key that tells a Visa draft
         * apart in the serialized JSON, since the remaining keys are the same.
         */
        @SerializedName("type")
        override val type: PaymentMethodType = PaymentMethodType.VISA
    }
}
