/*
 * Renders the favorites bottom sheet: a drag handle, a hint that expands or collapses the sheet, a
 * button that starts a station search, and then either a swipe-to-delete list of saved connections
 * or a placeholder illustration. ConnectionFavoriteBottomSheet lays these out and picks
 * ConnectionFavoriteList or EmptySheetContent only by whether favorites is empty. Clicks and
 * deletions are not acted on here; they go up through onFavoriteClicked and deleteFavorite, so a
 * deleted row leaves the list only when the caller passes in an updated favorites list. The caller
 * supplies the CoroutineScope and BottomSheetState, which are used only to toggle the sheet.
 */
package ch.bls.vbe.features.schedule.overview.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomSheetState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.ConnectionFavorite
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.BottomSheetDrag
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The scope is needed because collapse and expand are suspend functions and cannot be called
 * directly from the hint's non-suspending click lambda.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConnectionFavoriteBottomSheet(
    modifier: Modifier = Modifier,
    scope: CoroutineScope,
    sheetState: BottomSheetState,
    favorites: List<ConnectionFavorite>,
    deleteFavorite: (ConnectionFavorite) -> Unit,
    onFavoriteClicked: (ConnectionFavorite) -> Unit,
    stationSearch: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BottomSheetDrag(modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(bottom = 6.dp))

        Text(
            text = stringResource(R.string.timetable_connection_favorites_hint),
            modifier = Modifier
                .clip(CircleShape)
                .clickable {
                    // Tapping the hint toggles the sheet between expanded and collapsed
                    scope.launch {
                        // isExpanded is read when the coroutine runs, so each tap moves the sheet
                        // to the opposite of its state at that moment.
                        if (sheetState.isExpanded) sheetState.collapse()
                        else sheetState.expand()
                    }
                }
                .padding(horizontal = 8.dp, vertical = 6.dp),
            color = BlsTheme.colors.textHint,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption,
        )
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(4.dp))

        // The button's only action is to forward to stationSearch; the sheet itself does not open
        // any search UI.
        val uiState = ButtonUiState(
            type = ButtonType.CONTAINED_SECONDARY,
            text = stringResource(R.string.schedule_start_search),
            onClick = { stationSearch() },
        )
        BlsButton(modifier = Modifier.fillMaxWidth(), buttonUiState = uiState)
        // An empty list shows the illustrated placeholder instead of an empty LazyColumn, so the
        // sheet never shows just the search button with blank space below.
        if (favorites.isEmpty()) {
            EmptySheetContent()
        } else {
            ConnectionFavoriteList(
                modifier = Modifier.padding(top = 8.dp),
                favorites = favorites,
                deleteFavorite = deleteFavorite,
                onFavoriteClicked = onFavoriteClicked,
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
private fun ConnectionFavoriteList(
    modifier: Modifier = Modifier,
    favorites: List<ConnectionFavorite>,
    deleteFavorite: (ConnectionFavorite) -> Unit,
    onFavoriteClicked: (ConnectionFavorite) -> Unit
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Keying by id ties each row's remembered dismiss state and placement animation to the
        // favorite, not its position. Without it, removing the first of three rows would hand its
        // dismissed state to the row that moves into that slot. Ids must be unique, because a lazy
        // list rejects duplicate keys.
        items(
            favorites,
            key = { it.id },
        ) { item ->
            val dismissState = rememberDismissState(
                confirmStateChange = {
                    if (it == DismissValue.DismissedToStart) {
                        deleteFavorite(item)
                    }
                    true
                }
            )
            // animateItemPlacement makes the rows below slide up when a keyed item leaves the
            // list. It needs the ExperimentalFoundationApi opt-in. Only EndToStart swipes are
            // allowed, which is why the confirm callback checks just DismissedToStart.
            SwipeToDismiss(
                state = dismissState,
                modifier = Modifier.animateItemPlacement(),
                directions = setOf(DismissDirection.EndToStart),
                background = {
                    if (dismissState.dismissDirection == DismissDirection.EndToStart) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = "Delete",
                                modifier = Modifier
                                    .padding(top = 6.dp, end = 6.dp)
                                    .align(Alignment.CenterEnd),
                                tint = BlsTheme.colors.error
                            )
                        }
                    }
                },
                dismissContent = {
                    val locale = Locale.getDefault()
                    Button(
                        onClick = { onFavoriteClicked(item) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = BlsTheme.colors.foreground4,
                            contentColor = BlsTheme.colors.buttonText,
                        ),
                    ) {
                        // Long station pairs are cut to one line with an ellipsis, which keeps
                        // every row the same height as the button.
                        Text(
                            text = "${item.origin.locationName} - ${item.destination.locationName}".uppercase(locale),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.button,
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws a static sketch of the search form, with empty From and To fields, a star badge and a
 * curved arrow, so the user can see where a favorite can be saved. It has no click handling.
 */
@Composable
private fun EmptySheetContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.timetable_connection_favorites_empty_text),
            modifier = Modifier.padding(vertical = 28.dp),
            color = BlsTheme.colors.textHint,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2,
        )
        // CenterEnd stacks all three children on top of each other against the right edge, so the
        // star and arrow overlap the field column rather than following it.
        Box(
            modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The 56dp side padding narrows the fake fields so the arrow and star fit inside the
            // box's right margin.
            Column(modifier = Modifier.padding(horizontal = 56.dp)) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(BlsTheme.colors.foreground3)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.schedule_label_from),
                        color = BlsTheme.colors.textHint,
                        style = MaterialTheme.typography.caption,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(BlsTheme.colors.foreground3)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.schedule_label_to),
                        color = BlsTheme.colors.textHint,
                        style = MaterialTheme.typography.caption,
                    )
                }
            }
            // Because the box aligns to CenterEnd, 60dp of end padding puts the star's right edge
            // 4dp inside the fields' right edge (60 − 56). This places it vertically between the
            // From and To rows.
            Box(modifier = Modifier
                .padding(end = 60.dp)
                .clip(CircleShape)
                .background(BlsTheme.colors.foreground4)
            ) {
                Icon(
                    imageVector = Icons.Rounded.Star,
                    contentDescription = null,
                    modifier = Modifier.padding(4.dp),
                    tint = BlsTheme.colors.bubblePagerDisabled,
                )
            }
            // The bottom padding enlarges the image's measured height while the box centers it
            // vertically. With 24dp of padding, the drawn arrow sits 12dp above the center line,
            // and the end padding keeps it 24dp from the right edge.
            Image(
                painterResource(R.drawable.ic_curved_arrow_left),
                contentDescription = null,
                modifier = Modifier.padding(end = 24.dp, bottom = 24.dp),
            )
        }
    }
}
