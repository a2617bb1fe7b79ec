/*
 * Draws one payment method as a row: its icon, bold type name, optional masked card number, and
 * either a "valid to" line or an expired label. When selected is true, a check badge fades in over
 * the icon and a standard label fades in next to the name. When selected is false, the overflow
 * menu fades in instead, and its actions call onSelect or onDelete with this row's payment method.
 * validityText supplies the formatted expiration line.
 */
package payment.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.PaymentMethodUtil
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.extentions.icon

@Composable
fun PaymentMethodRow(
    modifier: Modifier = Modifier, paymentMethod: PaymentMethod, selected: Boolean,
    onSelect: (paymentMethod: PaymentMethod) -> Unit = {},
    onDelete: (paymentMethod: PaymentMethod) -> Unit = {},
) {
    Box {
        // Box stacks its children, so zIndex 1 keeps the badge drawn above the Row. The 38dp top
        // offset lands inside the icon, which spans 12dp to 48dp from the top after the Row's
        // padding, so the badge overlaps the icon's lower part.
        AnimatedVisibility(
                visible = selected,
                modifier = Modifier
                        .zIndex(1f)
                        .align(Alignment.TopStart)
                        .padding(
                                start = 52.dp,
                                top = 38.dp,
                        ),
                enter = fadeIn(),
                exit = fadeOut(),
                content = PaymentMethodRowComposables.checkIconContent,
        )
        // The caller's modifier goes to this inner Row rather than the outer Box, so clicks or
        // sizes set by the caller apply to the row content and not to the badge overlay.
        Row(
                modifier = modifier
                        .padding(
                                12.dp
                        )
        ) {
            // FillHeight scales the icon to the fixed 36dp height, and wrapContentWidth lets its
            // width follow the image's aspect ratio.
            Image(
                    modifier = Modifier
                            .height(36.dp)
                            .wrapContentWidth()
                            .clip(RoundedCornerShape(2.dp)),
                    painter = painterResource(id = paymentMethod.icon()),
                    contentDescription = null,
                    contentScale = ContentScale.FillHeight
            )
            // weight(1f) gives this column all width left after the icon and the menu, which
            // pushes the menu to the row's end.
            Column(
                    modifier = Modifier
                            .weight(1f)
                            .padding(
                                    start = 16.dp,
                                    end = 8.dp,
                            )
                            .align(Alignment.CenterVertically)
            ) {
                // The fixed 18dp height keeps the title line the same size whether or not the
                // standard label is showing.
                Row(
                        modifier = Modifier.height(18.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                            text = PaymentMethodUtil.getPaymentNameByType(paymentMethod.paymentType, LocalContext.current),
                            style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
                            color = BlsTheme.colors.textPrimary
                    )
                    AnimatedVisibility(
                            visible = selected,
                            enter = fadeIn(),
                            exit = fadeOut(),
                            content = PaymentMethodRowComposables.standardLabelContent,
                    )
                }
                // The masked number line appears only when maskedCC is non-null.
                paymentMethod.maskedCC?.let { maskedNumber ->
                    Text(
                            modifier = Modifier.padding(
                                    top = 4.dp
                            ),
                            text = maskedNumber,
                            style = MaterialTheme.typography.body2,
                            color = BlsTheme.colors.textSecondary
                    )
                }
                // The validity line shows only for a non-expired method whose expirationDate is
                // set. The !! below depends on this check, because the same call already returned
                // non-null here.
                if (paymentMethod.isExpired.not() && validityText(paymentMethod = paymentMethod) != null) {
                    Text(
                            modifier = Modifier.padding(
                                    top = 4.dp
                            ),
                            text = validityText(paymentMethod = paymentMethod)!!,
                            style = MaterialTheme.typography.caption,
                            color = BlsTheme.colors.textSecondary
                    )
                }
                // Expired methods get the expired label in the error color in place of the
                // validity line.
                if (paymentMethod.isExpired) {
                    Text(
                            modifier = Modifier.padding(
                                    top = 4.dp
                            ),
                            text = stringResource(id = R.string.global_expired),
                            style = MaterialTheme.typography.caption,
                            color = BlsTheme.colors.error
                    )
                }
            }
            // The menu is shown only on unselected rows, so the current standard method offers
            // neither select nor delete from here.
            AnimatedVisibility(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    visible = !selected,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = {
                        PaymentMethodMenu(
                                onDelete = { onDelete(paymentMethod) },
                                onSelectStandard = { onSelect(paymentMethod) },
                                isExpired = paymentMethod.isExpired
                        )
                    }
            )
        }
    }
}

/**
 * Returns null when there is no expiration date. Otherwise it returns the "valid to" string
 * followed by the date in day.month.four-digit-year form. It must be composable because
 * stringResource reads the current composition.
 */
@Composable
private fun validityText(paymentMethod: PaymentMethod): String? {
    return paymentMethod.expirationDate?.let{ expirationDate ->
        "${stringResource(id = R.string.global_valid_to)} ${expirationDate.toString("dd.MM.yyyy")}"
    }
}
