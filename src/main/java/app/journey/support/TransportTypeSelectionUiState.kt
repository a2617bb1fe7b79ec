/*
 * Pairs the current transport type, which is never null, with the callback that receives a newly
 * selected type.
 */
package app.journey.support

internal data class TransportTypeSelectionUiState(
    val selectedType: TransportType2,
    val onTypeSelected: (TransportType2) -> Unit
)
