/*
 * Class type callback that ignores the given ClassTypeCode and does nothing.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

internal object ClassTypeCodeNoOp : (ClassTypeCode) -> Unit {
    override fun invoke(it: ClassTypeCode) {}
}
