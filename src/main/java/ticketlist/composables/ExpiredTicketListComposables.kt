/*
 * Provides a lazy-list item lambda that only emits a 58 dp tall Spacer, adding blank vertical
 * space wherever it is placed in a lazy list.
 */
package ticketlist.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ExpiredTicketListComposables {
    val expiredTicketListLambda: (@Composable LazyItemScope.() -> Unit) = {
        Spacer(
            modifier = Modifier
                .height(58.dp)
        )
    }
}
