/*
 * Builds the payment overview screen in Jetpack Compose from parameters alone, holding no state of
 * its own. PaymentScreenContent stacks a scrollable area above a fixed footer button for adding a
 * payment method. The scrollable area holds a titled card listing saved payment methods and a
 * titled card for receipt settings. It passes its callbacks unchanged to PaymentMethods and
 * PaymentSettings. A row counts as selected when its aliasCC matches the selectedAlias string.
 */
package payment.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.ButtonFooter
import ch.bls.vbe.utils.compose.components.HorizontalDivider
import ch.bls.vbe.utils.compose.components.LoadingOverlay

/**
 * Draws every method as a row in one rounded card, with a placeholder for the empty list, and
 * hands the click callbacks to each row.
 */
@Composable
fun PaymentMethods(
    modifier: Modifier = Modifier,
    paymentMethods: List<PaymentMethod>,
    selectedAlias: String?,
    onSelect: (PaymentMethod) -> Unit = {},
    onEdit: (PaymentMethod) -> Unit = {}
) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        color = BlsTheme.colors.foreground4
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            // A row is marked selected by plain equality between its aliasCC and selectedAlias, so
            // every method sharing that alias is marked.
            paymentMethods.forEachIndexed { index, paymentMethod ->
                PaymentMethodRow(
                    modifier = Modifier.fillMaxWidth(),
                    paymentMethod = paymentMethod,
                    selected = paymentMethod.aliasCC == selectedAlias,
                    onSelect = onSelect,
                    onDelete = onEdit
                )
                // Dividers go only between rows. With 3 methods, lastIndex is 2, so dividers
                // follow indexes 0 and 1, giving 2. A single method gets none.
                if (index < paymentMethods.lastIndex) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
            // The placeholder is always composed and only its visibility follows emptiness.
            // Together with animateContentSize on the column, the card height can animate as the
            // list empties or fills.
            NoPaymentMethods(modifier = Modifier.padding(12.dp), visible = paymentMethods.isEmpty())
        }
    }
}

@Composable
fun PaymentScreenContent(
    modifier: Modifier = Modifier,
    paymentMethods: List<PaymentMethod>,
    sendReceipt: Boolean,
    selectedAlias: String?,
    email: String?,
    isLoading: Boolean,
    onAddPaymentMethod: () -> Unit = {},
    onSelect: (PaymentMethod) -> Unit = {},
    onEdit: (PaymentMethod) -> Unit = {},
    onEditEmail: () -> Unit = {},
    onAddEmail: () -> Unit = {}
) {
    Column(
        modifier
            .fillMaxHeight()
            .background(BlsTheme.colors.background))
    {
        // weight(1f) gives this column the height left over after the footer, so the footer stays
        // at the bottom while this content scrolls. Because verticalScroll comes before padding,
        // the padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 16.dp, horizontal = 8.dp)
                .weight(1f)
        ) {
            Text(
                text = stringResource(id = R.string.payment_overview_methods_title),
                modifier = Modifier.padding(start = 8.dp,
                    top = 12.dp,
                    end = 0.dp,
                    bottom = 8.dp),
                color = BlsTheme.colors.textHint,
                style = MaterialTheme.typography.h6
            )
            PaymentMethods(
                paymentMethods = paymentMethods,
                selectedAlias = selectedAlias,
                onSelect = onSelect,
                onEdit = onEdit)
            Text(
                text = stringResource(id = R.string.payment_overview_settings_title),
                modifier = Modifier.padding(start = 8.dp,
                    top = 28.dp,
                    end = 0.dp,
                    bottom = 8.dp),
                color = BlsTheme.colors.textHint,
                style = MaterialTheme.typography.h6
            )
            PaymentSettings(
                email = email,
                sendReceipt = sendReceipt,
                onEditEmail = onEditEmail,
                onAddEmail = onAddEmail
            )
        }
        ButtonFooter(
            modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(R.string.purchase_overview_add_payment_method),
            onButtonClicked = onAddPaymentMethod
        )
    }
    // The overlay is emitted after the column as a sibling, so it is drawn after the screen
    // content. Only isLoading controls whether it shows.
    LoadingOverlay(
        modifier = Modifier.fillMaxHeight(),
        visible = isLoading
    )
}

@Composable
fun PaymentSettings(modifier: Modifier = Modifier,
                    email: String?,
                    sendReceipt: Boolean,
                    onEditEmail: () -> Unit = {},
                    onAddEmail: () -> Unit = {}) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        color = BlsTheme.colors.foreground4
    ) {
        // The row displays the email as its value, which is null when none is set. A click calls
        // onAddEmail when the email is null and onEditEmail otherwise. A checkbox change always
        // calls onAddEmail, whatever the email holds.
        PaymentSettingItem(
            title = stringResource(id = R.string.profile_item_send_receipt_title),
            value = email,
            valueColor = BlsTheme.colors.colorAccent,
            isEnabled = sendReceipt,
            onClick = {
                if (email == null) {
                    onAddEmail()
                } else {
                    onEditEmail()
                }
            },
            onCheckboxChange = onAddEmail)
    }
}
