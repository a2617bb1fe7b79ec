/*
 * Holds a payment profile name together with a set of tag strings.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep

@Keep
internal data class PaymentProfilesCreationRest(val name: String, val tags: Set<String>)
