/*
 * Holds composable item lambdas for lazy lists as properties of one object, so each is created
 * once and the same instance can be passed as item content wherever it is used: two always-visible
 * success headers and a fixed spacer.
 */
package ticketlist.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.components.SuccessMessage
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height

object ValidTicketListSingletons {
    val validTicketHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SuccessMessage(
            text = stringResource(R.string.ticketlist_new_ticket_header_text),
            visible = true
        )
    }

    val refundedTicketHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SuccessMessage(
            text = stringResource(R.string.ticketlist_refunded_ticket_header_text),
            visible = true
        )
    }

    /**
     * A fixed 58 dp vertical gap with no content of its own.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(
                58.dp
            )
        )
    }
}
