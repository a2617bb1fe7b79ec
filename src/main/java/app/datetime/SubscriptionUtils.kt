/*
 * Checks whether a subscription list holds a valid subscription of a given kind: GA first class,
 * GA second class, or half fare. An empty list gives false.
 */
package app.datetime

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription

fun List<AbstractSubscription>.hasValidGaFirstClass(): Boolean {
    return filter { it.isGA && it.isFirstClass && it.isValid }.isNotEmpty()
}

fun List<AbstractSubscription>.hasValidGaSecondClass(): Boolean {
    return filter { it.isGA && it.isSecondClass && it.isValid }.isNotEmpty()
}

fun List<AbstractSubscription>.hasValidHalfFare(): Boolean {
    return filter { it.isHalfFare && it.isValid }.isNotEmpty()
}
