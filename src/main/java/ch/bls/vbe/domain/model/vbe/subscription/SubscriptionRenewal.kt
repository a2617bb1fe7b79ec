/*
 * Describes how a subscription renews: the JSON key isAutomated fills the property automatic, and
 * earliestPossibleRenewalDate may be null.
 */
package ch.bls.vbe.domain.model.vbe.subscription

import java.io.Serializable
import org.joda.time.LocalDateTime
import com.google.gson.annotations.SerializedName as c_2

data class SubscriptionRenewal
(
    @c_2("isAutomated")
    val automatic: Boolean,

    @c_2("earliestPossibleRenewalDate")
    val earliestPossibleRenewalDate: LocalDateTime?,

    @c_2("renewalID")
    val renewalId: String,
): Serializable
