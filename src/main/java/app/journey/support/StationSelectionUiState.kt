/*
 * Bundles the station search field's state: query text, candidate stations, the chosen station
 * (null until one is picked), padding and a loading flag. Both callbacks default to no-ops, so
 * callers may omit them.
 */
package app.journey.support

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import ch.bls.vbe.domain.model.LocationElement

internal data class StationSelectionUiState(
    val searchText: String = "",
    val stations: List<LocationElement> = listOf(),
    val selectedStation: LocationElement? = null,
    val searchFieldPadding: PaddingValues = PaddingValues(0.dp),
    val isLoading: Boolean = false,
    val onSearchTextChanged: (String) -> Unit = {},
    val onStationSelected: (LocationElement) -> Unit = {}
)
