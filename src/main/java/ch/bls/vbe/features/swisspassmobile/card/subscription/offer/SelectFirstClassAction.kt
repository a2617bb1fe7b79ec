/*
 * Zero-argument action that reports first class by calling onSelect with ClassTypeCode.KLASSE_1.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

internal class SelectFirstClassAction(
    private val onSelect: (ClassTypeCode) -> Unit
) : () -> Unit {
    override fun invoke() { onSelect(ClassTypeCode.KLASSE_1) }
}
