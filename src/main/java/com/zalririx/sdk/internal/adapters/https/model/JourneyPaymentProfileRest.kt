/*
 * Holds a payment profile's id, name and tags, and implements the JourneyPaymentProfile domain
 * interface.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.api.domains.journey.v3.JourneyPaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileName

/**
 * Tags are a Set, so equality between profiles ignores tag order.
 */
@Keep
data class JourneyPaymentProfileRest(
    @Keep override val id: String,
    @Keep override val name: PaymentProfileName,
    @Keep override val tags: Set<Tag>
) : JourneyPaymentProfile
