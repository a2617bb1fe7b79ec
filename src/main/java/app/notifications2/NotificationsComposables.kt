/*
 * Holds a reusable lazy-list item that adds a fixed 44 dp vertical gap.
 */
package app.notifications2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object NotificationsComposables {
    /**
     * The LazyItemScope receiver means it fits only where a lazy list expects item content.
     */
    val notificationsLambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(44.dp))
    }
}
