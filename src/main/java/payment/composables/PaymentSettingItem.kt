package payment.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * One row of the payment settings card (PaymentSettings): the title, the value below it in
 * valueColor when there is one, and a switch showing isEnabled. A tap on the row calls onClick,
 * a tap on the switch onCheckboxChange.
 */
@Composable
fun PaymentSettingItem(
    title: String,
    value: String?,
    valueColor: Color,
    isEnabled: Boolean,
    onClick: () -> Unit,
    onCheckboxChange: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1,
                color = BlsTheme.colors.textPrimary
            )
            value?.let {
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = it,
                    style = MaterialTheme.typography.body2,
                    color = valueColor
                )
            }
        }
        Switch(checked = isEnabled, onCheckedChange = { onCheckboxChange() })
    }
}
