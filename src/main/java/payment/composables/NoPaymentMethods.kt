/*
 * Wraps the empty payment-methods message in a fade animation that the visible flag drives.
 */
package payment.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun NoPaymentMethods(
    modifier: Modifier = Modifier,
    visible: Boolean,
) {
    // The content comes from a shared lambda, so only visibility and the transitions are decided
    // here.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
        content = NoPaymentMethodsComposables.noPaymentMethodsContent,
    )
}
