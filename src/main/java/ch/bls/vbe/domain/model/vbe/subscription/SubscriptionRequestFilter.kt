/*
 * Names three time windows, past, current and future, for choosing which subscriptions to request.
 */
package ch.bls.vbe.domain.model.vbe.subscription

enum class SubscriptionRequestFilter {
    PAST, CURRENT, FUTURE
}
