/*
 * Zero-argument action that reports second class by calling onSelect with ClassTypeCode.KLASSE_2.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

internal class SelectSecondClassAction(
    private val onSelect: (ClassTypeCode) -> Unit
) : () -> Unit {
    override fun invoke() { onSelect(ClassTypeCode.KLASSE_2) }
}
