/*
 * Holds private composable lambdas that draw sample content for FloatingFilterButton: a bare list
 * icon, the button with a UiState whose filter equals its default, and the button with a filter
 * whose fromDate is moved. All the data comes from SampleData.
 */
package orders.composables

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import app.orders.SampleData
import ch.bls.vbe.features.profile.orders.OrdersViewModel
import org.joda.time.LocalDate

private val ProvideFloatingFilterButtonIconPreview = @Composable {
    Icon(imageVector = Icons.Filled.List, contentDescription = null)
}

private val ProvideFloatingFilterButtonPreview = @Composable {
    // The same sample day group is listed twice, so the state holds two entries.
    val ordersByDay = listOf(SampleData.ordersByDay, SampleData.ordersByDay)
    FloatingFilterButton(
        OrdersViewModel.UiState(
            ordersByDay = ordersByDay,
            defaultFilter = SampleData.filter,
            filter = SampleData.filter
        )
    )
}

private val ProvideFloatingFilterButtonWithActiveFilterPreview = @Composable {
    val defaultFilter = SampleData.filter
    // copy changes only fromDate, to twenty days before today. Because it uses LocalDate.now(),
    // what this renders depends on the current day.
    FloatingFilterButton(
        OrdersViewModel.UiState(
            orderCount = 8,
            defaultFilter = defaultFilter,
            filter = SampleData.filter.copy(fromDate = LocalDate.now().minusDays(20))
        )
    )
}
