/*
 * Provides private composable sample content: a 130 dp spacer, typed as a LazyItemScope extension
 * so it can be used as a lazy list item, and a DayItem holding one sample order dated yesterday.
 */
package orders.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.orders.OrdersByDay
import app.orders.SampleData
import org.joda.time.LocalDate

private val ProvideLastItemForSpacingPreview: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(130.dp)) }

private val ProvideDayListDayItemPreview = @Composable {
    val day = LocalDate.now().minusDays(1)
    val ordersInDay = listOf(
        SampleData.order
    )
    DayItem(
        item = OrdersByDay(
            date = day,
            orders = ordersInDay
        )
    )
}
