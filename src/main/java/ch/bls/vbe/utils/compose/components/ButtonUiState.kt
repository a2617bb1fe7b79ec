/*
 * Bundles a button's variant, label, state flags and click handler; the defaults give an enabled
 * contained primary button.
 */
package ch.bls.vbe.utils.compose.components

data class ButtonUiState(
    val type: ButtonType = ButtonType.CONTAINED_PRIMARY,
    val text: String = "Loading Button",
    val enabled: Boolean = true,
    val loading: Boolean = false,
    val onClick: () -> Unit = {}
)
