/*
 * Draws the order filter panel as a stateless bottom sheet: a drag handle, a title, the current
 * start and end dates from the given OrderFilter shown read-only, then an apply and a reset
 * button. It keeps no state and changes nothing itself; each tap only forwards to a caller
 * callback, and the callbacks default to doing nothing. To show a newly picked date, the caller
 * has to update the filter and recompose with the new OrderFilter.
 */
package orders.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import app.orders.OrderFilter
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.BottomSheetDrag
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState
import ch.bls.vbe.utils.compose.components.ReadOnlyTextField

@Composable
fun FilterBottomSheet(
    modifier: Modifier = Modifier,
    filter: OrderFilter,
    onStartDateClick: () -> Unit = {},
    onEndDateClick: () -> Unit = {},
    onApplyClick: () -> Unit = {},
    onResetClick: () -> Unit = {}
) {

    // The background is drawn before the 18 dp horizontal padding, so it fills the full width
    // while all children are inset. Because clip comes after background in the chain, the rounded
    // top corners affect the content drawn after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(BlsTheme.colors.foreground4)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(horizontal = 18.dp),
    ) {
        // Only this handle is centred; every other child uses the Column's default start
        // alignment.
        BottomSheetDrag(modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(top = 12.dp))
        Text(
            text = stringResource(R.string.order_filter_title),
            modifier = Modifier.padding(top = 18.dp, bottom = 28.dp),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
            color = BlsTheme.colors.textPrimary
        )

        // The field is read-only, so the date changes only through onStartDateClick, for example
        // by opening a picker. Its pattern gives day.month.year with leading zeros, such as
        // 05.03.2024.
        ReadOnlyTextField(
            modifier = Modifier.fillMaxWidth(),
            text = filter.fromDate.toString("dd.MM.yyyy"),
            label = stringResource(R.string.order_filter_start),
            onClick = { onStartDateClick() }
        )
        Spacer(Modifier.height(8.dp))
        // Formatted with the same pattern as the start date; the code does not check that toDate
        // comes after fromDate.
        ReadOnlyTextField(
            modifier = Modifier.fillMaxWidth(),
            text = filter.toDate.toString("dd.MM.yyyy"),
            label = stringResource(R.string.order_filter_end),
            onClick = { onEndDateClick() }
        )
        Spacer(Modifier.height(36.dp))

        // Apply passes no data to the callback, so the caller must already hold the chosen dates.
        BlsButton(
            modifier = Modifier.fillMaxWidth(),
            buttonUiState = ButtonUiState(
                text = stringResource(R.string.order_filter_apply),
                onClick = { onApplyClick() }
            )
        )

        Spacer(Modifier.height(4.dp))
        // Shown as a text-style button so it looks less prominent than apply; what a reset
        // restores is up to the caller.
        BlsButton(
            modifier = Modifier.fillMaxWidth(),
            buttonUiState = ButtonUiState(
                text = stringResource(R.string.order_filter_reset),
                onClick = { onResetClick() },
                type = ButtonType.TEXT
            )
        )
        Spacer(Modifier.height(8.dp))
    }
}
