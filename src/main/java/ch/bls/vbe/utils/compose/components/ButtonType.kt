/*
 * Lists the visual button variants a ButtonUiState can select.
 */
package ch.bls.vbe.utils.compose.components

enum class ButtonType {
    CONTAINED_PRIMARY,
    CONTAINED_SECONDARY,
    OUTLINED,
    TEXT
}
