/*
 * Draws a horizontal segmented control: a bordered, rounded frame with one equally wide, clickable
 * cell per SelectorItem. The caller owns the selection. Selector only compares each position with
 * selectedItemIndex to choose colours. A click only invokes that item's onClick, so the caller
 * must pass a new index back in for the highlight to move. Three previews show two-item and
 * three-item layouts.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * Stateless: the highlighted cell changes only when this is recomposed with a new
 * selectedItemIndex. An index outside 0 until items.size highlights no cell, and an empty list
 * draws just the empty bordered frame.
 */
@Composable
fun Selector(
    modifier: Modifier = Modifier,
    items: List<SelectorItem>,
    selectedItemIndex: Int,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, BlsTheme.colors.selectorBorder)
    ) {
        // The inner 4dp padding keeps a visible gap between the 1dp border and the cells.
        Row(
            modifier = Modifier
                .background(BlsTheme.colors.foreground4)
                .padding(4.dp)
        ) {
            // Cells follow list order, so with selectedItemIndex = 1 and two items, only the
            // second cell gets the selected colours.
            items.forEachIndexed { index, item ->
                val selected = index == selectedItemIndex
                // Unselected cells reuse the row's foreground4 background, so they blend into the
                // frame and only the selected cell stands out.
                val itemBackgroundColor =
                    if (selected) {
                        BlsTheme.colors.selectorItemBackground
                    } else {
                        BlsTheme.colors.foreground4
                    }
                val itemTextColor =
                    if (selected) {
                        BlsTheme.colors.selectorTextSelected
                    } else {
                        BlsTheme.colors.selectorTextNotSelected
                    }
                // weight(1f) gives every cell an equal share of the row width whatever its text
                // length. contentColor is what Icon and Text pick up as their default tint and
                // colour, so the selected state reaches them without passing a colour explicitly.
                Surface(
                    modifier = Modifier.weight(1f)
                        .clickable { item.onClick() },
                    shape = RoundedCornerShape(4.dp),
                    color = itemBackgroundColor,
                    contentColor = itemTextColor,
                ) {
                    Row(
                        modifier = Modifier.padding(8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon and its 4dp spacer are added only when the item has a painter,
                        // so text-only items stay centred without a leading gap.
                        item.icon?.let {
                            // A null contentDescription marks the icon as decorative, leaving the
                            // text as the cell's only spoken label.
                            Icon(
                                painter = item.icon,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        // A single line with ellipsis stops long labels from growing the cell
                        // height. For example, "Self Organised" is cut off rather than wrapped
                        // when its half of the width is too narrow.
                        Text(
                            text = item.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body1.copy(fontSize = 13.sp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Two items in a 200dp frame with the second one selected.
 */
@Composable
@Preview
private fun ClassSelector(){
    // A BlsTheme wrapper is required because Selector reads all its colours from BlsTheme.colors.
    BlsTheme {
        Selector(
            modifier = Modifier.width(200.dp).height(74.dp),
            items = listOf(
                SelectorItem("1st Class", null) {},
                SelectorItem("2nd Class", null) {}
            ),
            selectedItemIndex = 1
        )
    }
}

/**
 * Two items with the first selected, showing the highlight on the left-hand cell.
 */
@Composable
@Preview
private fun RouteSelector(){
    BlsTheme {
        Selector(
            modifier = Modifier.width(200.dp).height(74.dp),
            items = listOf(
                SelectorItem("Standard", null) {},
                SelectorItem("Self Organised", null) {}
            ),
            selectedItemIndex = 0
        )
    }
}

/**
 * Three cells in a 266dp frame, each taking a third of the padded inner width.
 */
@Composable
@Preview
private fun TravellerTypeSelector(){
    BlsTheme {
        Selector(
            modifier = Modifier.width(266.dp).height(74.dp),
            items = listOf(
                SelectorItem("Normal", null) {},
                SelectorItem("Workshop", null) {},
                SelectorItem("Personnel", null) {}
            ),
            selectedItemIndex = 0
        )
    }
}
