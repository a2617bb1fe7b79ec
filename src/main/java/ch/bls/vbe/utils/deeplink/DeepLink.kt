/*
 * Closed set of deep-link targets, whose only member is a subscription renewal carrying its id.
 */
package ch.bls.vbe.utils.deeplink

sealed class DeepLink {

    data class SubscriptionRenewal(val renewalId: String) : DeepLink()
}
