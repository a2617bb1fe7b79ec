/*
 * Function value that sets a shared Compose boolean state to true and never clears it.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.runtime.MutableState

internal class ShowFlagSetter(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
