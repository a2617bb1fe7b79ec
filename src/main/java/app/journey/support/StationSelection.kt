/*
 * Renders a station picker: a rounded search field with an uppercase "towards" caption, a progress
 * bar laid over its bottom edge while loading, and a list of matching stations below it.
 * Everything it shows and every callback come from StationSelectionUiState. Typing sends the text
 * to onSearchTextChanged, and tapping a row calls onStationSelected. Once a station is selected,
 * the field shows that station's name instead of the search text, focus is cleared and the list
 * fades out. The list pads its bottom so that its rows stay above the soft keyboard.
 */
package app.journey.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import kotlinx.coroutines.delay

/**
 * Search field for choosing a station, with the list of matching stations below it.
 *
 * @param modifier The modifier to apply to this layout.
 * @param uiState The state and callbacks of the station selection.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun StationSelection(
    modifier: Modifier = Modifier,
    uiState: StationSelectionUiState
) {

    // The controller can be null, so the Done action below calls hide() through a safe call and
    // does nothing when no controller is present.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Whitespace-only text counts as empty, so the clear icon stays hidden for it. Only searchText
    // is checked here, not the station name shown while a station is selected.
    val hasText = uiState.searchText.isNotBlank()

    // The Unit key makes this run once each time the composable enters composition. If the
    // composable leaves within the 300 ms delay, the coroutine is cancelled and focus is never
    // requested.
    LaunchedEffect(Unit) {
        delay(300)
        focusRequester.requestFocus()
    }

    // Runs again each time selectedStation changes. Only a non-null selection clears focus; a
    // return to null does not focus the field again.
    LaunchedEffect(uiState.selectedStation) {
        if (uiState.selectedStation != null) {
            focusManager.clearFocus()
        }
    }

    // The selection handle uses the accent color, and the highlight behind selected text uses the
    // same color at 30% alpha.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = BlsTheme.colors.colorAccent,
        backgroundColor = BlsTheme.colors.colorAccent.copy(alpha = 0.3f),
    )

    Column(
        modifier = modifier.wrapContentHeight()
    ) {

        // The Box stacks the input row and the progress indicator, so the indicator aligned to
        // BottomCenter is drawn over the lower edge of the row instead of taking up space of its
        // own.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(4.dp))
                .background(BlsTheme.colors.foreground3)
        ) {
            Row {
                // The caption is uppercased with the current locale list, so casing follows the
                // user's language.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterVertically),
                    text = stringResource(R.string.global_towards).toUpperCase(LocaleList.current),
                    color = BlsTheme.colors.textSecondary,
                    style = MaterialTheme.typography.caption
                )

                CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                    // The selected station's name takes precedence over the search text. If that
                    // station has a null locationName, the field falls back to searchText. Every
                    // edit is forwarded unchanged, and the text shown comes from the state on the
                    // next composition.
                    TextField(
                        value = uiState.selectedStation?.locationName
                            ?: uiState.searchText,
                        onValueChange = { newSearch ->
                            uiState.onSearchTextChanged(newSearch)
                        },
                        modifier = Modifier.weight(1f).focusRequester(focusRequester),
                        textStyle = MaterialTheme.typography.body1,
                        trailingIcon = {
                            AnimatedVisibility(
                                visible = hasText,
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                // Clearing goes through the same callback as typing, with an empty
                                // string. Focus is requested again so the field stays ready for
                                // new input after the button is tapped.
                                IconButton(
                                    onClick = {
                                        uiState.onSearchTextChanged("")
                                        focusRequester.requestFocus()
                                    }
                                ) {
                                    // A null contentDescription gives the icon no spoken label for
                                    // accessibility services.
                                    Icon(
                                        imageVector = Icons.Filled.Clear,
                                        contentDescription = null
                                    )
                                }
                            }
                        },
                        keyboardOptions = KeyboardOptions.Default.copy(
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                softwareKeyboardController?.hide()
                            }
                        ),
                        singleLine = true,
                        maxLines = 1,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = BlsTheme.colors.textPrimary,
                            backgroundColor = Color.Transparent,
                            cursorColor = BlsTheme.colors.colorAccent,
                            focusedIndicatorColor = BlsTheme.colors.transparent,
                            unfocusedIndicatorColor = BlsTheme.colors.transparent
                        )
                    )
                }
            }

            // Qualified so that the unscoped overload is used and not the one of the enclosing Column
            androidx.compose.animation.AnimatedVisibility(
                visible = uiState.isLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // No progress value is passed, so the bar is indeterminate for as long as
                // isLoading is true.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The results list is shown only while no station is selected.
        AnimatedVisibility(
            visible = uiState.selectedStation == null,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            StationsList(
                uiState = uiState
            )
        }
    }

}

/**
 * Shows uiState.stations as tappable one-line rows, each followed by a divider, and pads the
 * list's bottom by the keyboard height above the navigation bar.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StationsList(
    modifier: Modifier = Modifier,
    uiState: StationSelectionUiState
) {
    // Inset sizes come in pixels and are converted to dp with the current density, so they can be
    // subtracted in the same unit.
    val imeHeight =
        with(LocalDensity.current) { WindowInsets.ime.getBottom(LocalDensity.current).toDp() }
    val navigationBarsHeight =
        with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(LocalDensity.current).toDp() }
    // Keeps the list above the keyboard without counting the navigation bar area twice
    val bottomPadding = (imeHeight - navigationBarsHeight).coerceAtLeast(0.dp)
    // For example, a keyboard inset of 300 dp with a 48 dp navigation bar gives 252 dp of padding.
    // With the keyboard hidden, 0 − 48 is coerced to 0.
    LazyColumn(
        state = rememberLazyListState(),
        modifier = modifier
            .wrapContentHeight()
            .padding(bottom = bottomPadding),
    ) {
        // Every station must have a non-null extId, or the !! throws. Keys must also be unique
        // within the list. Stable keys let animateItemPlacement move existing rows when the
        // results change.
        items(
            uiState.stations,
            key = { it.extId!! }
        ) { station ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItemPlacement()
                    .clickable { uiState.onStationSelected(station) }
            ) {
                // A station without a name is shown as "-". Long names are cut to one line with an
                // ellipsis.
                Text(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                    text = station.locationName ?: "-",
                    color = BlsTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h4
                )
                // A divider follows every row, including the last one.
                Divider()
            }
        }
    }
}
