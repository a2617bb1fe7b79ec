/*
 * Shows the orders screen in Compose, with one modal bottom sheet that holds either an order's
 * detail or the filter form. The screen reads its UI state from the view model, and the sheet
 * content is picked from a saved detail state: a Loaded value shows that order, and any other
 * value, including null, shows the filter. Opening the sheet stores that value first and then
 * animates the sheet up. Once the sheet settles at Hidden the value is cleared, so the next
 * opening falls back to the filter. The filter's date fields create a one-shot date picker request
 * whose chosen date is passed back to the view model.
 */
package ch.bls.vbe.features.profile.orders

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.orders.OrdersFragmentBase
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.DatePicker
import orders.composables.FilterBottomSheet
import orders.composables.FloatingFilterButton
import orders.composables.OrderDetailBottomSheet
import orders.composables.OrderScreenContent
import kotlinx.coroutines.launch
import app.orders.OrderDetailState
import org.joda.time.LocalDate

class OrdersFragment : OrdersFragmentBase() {

    /**
     * Scoped to this fragment by viewModels(), so filter and order state outlive recomposition and
     * configuration changes.
     */
    private val viewModel: OrdersViewModel by viewModels()

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun RootContent() {
        OrdersScreen()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun OrdersScreen() {
        val state = viewModel.getState()
        val scope = rememberCoroutineScope()
        // With skipHalfExpanded set, show() goes straight to Expanded and never stops at a
        // half-open height.
        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
        // A pending date picker request, held with plain remember and so lost on configuration
        // change. Null means no picker is wanted.
        val dateSelection = remember { mutableStateOf<DateSelection?>(null) }
        // The content chosen for the sheet, kept with rememberSaveable so an open order detail
        // survives recreation. Null and non-Loaded values both mean the filter form.
        var sheetState2 by rememberSaveable { mutableStateOf<OrderDetailState?>(null) }
        // Only hides the sheet. The detail value is cleared later by the effect below, once Hidden
        // is reached.
        val closeSheet: () -> Unit = {
            scope.launch {
                sheetState.hide()
            }
        }

        // Sets the content before starting show(), so the sheet slides up already showing the
        // chosen content rather than the previous one.
        val openSheet: (OrderDetailState) -> Unit = {
            sheetState2 = it
            scope.launch {
                sheetState.show()
            }
        }

        // Also used as onRetry, so a retry reloads with the current filter. Hiding an already
        // hidden sheet there changes nothing.
        val onApplyFilter: () -> Unit = {
            viewModel.reload()
            closeSheet()
        }

        val onResetFilter: () -> Unit = {
            viewModel.resetFilter()
            closeSheet()
        }

        // Forget the shown sheet content once the sheet is hidden
        LaunchedEffect(sheetState.currentValue) {
            // Keyed on currentValue, so this runs each time the sheet settles in a new state, not
            // on every drag frame.
            if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
                sheetState2 = null
            }
        }

        // The back handler is registered only while the sheet is visible, so otherwise back
        // presses keep their usual navigation.
        if (sheetState.isVisible) {
            BackHandler {
                scope.launch {
                    sheetState.hide()
                }
            }
        }

        ModalBottomSheetLayout(
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            sheetBackgroundColor = BlsTheme.colors.foreground2,
            scrimColor = Color.Black.copy(alpha = 0.4f),
            sheetContent = {
                when (val s = sheetState2) {
                    is OrderDetailState.Loaded -> {
                        OrderDetailBottomSheet(order = s.order)
                    }
                    else -> {
                        // The bounds keep fromDate <= toDate <= today. With toDate 10 March, the
                        // start picker allows nothing later than 10 March. With fromDate 1 March,
                        // the end picker allows 1 March up to today.
                        FilterBottomSheet(
                            filter = state.filter,
                            onStartDateClick = {
                                dateSelection.value = DateSelection(
                                    maxDate = state.filter.toDate,
                                    initialDate = state.filter.fromDate,
                                    onDateSelected = { viewModel.setFromDate(it) }
                                )
                            },
                            onEndDateClick = {
                                dateSelection.value = DateSelection(
                                    minDate = state.filter.fromDate,
                                    maxDate = LocalDate.now(),
                                    initialDate = state.filter.toDate,
                                    onDateSelected = { viewModel.setToDate(it) }
                                )
                            },
                            onApplyClick = onApplyFilter,
                            onResetClick = onResetFilter
                        )
                    }
                }
            }
        ) {
            // Both the floating filter button and the list actions route through openSheet, so
            // every sheet opening stores its content first.
            Scaffold(
                topBar = {
                    TopAppBar(
                        navigationIcon = {
                            IconButton(
                                onClick = { findNavController().navigateUp() }
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_arrown_left),
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    tint = LocalContentColor.current
                                )
                            }
                        },
                        title = { Text(stringResource(R.string.your_orders)) },
                        backgroundColor = BlsTheme.colors.appBar
                    )
                },
                floatingActionButton = {
                    FloatingFilterButton(uiState = state, onClick = openSheet)
                },
                content = { innerPadding ->
                    OrderScreenContent(
                        modifier = Modifier.padding(innerPadding),
                        isLoading = state.isLoading,
                        hasError = state.errorLoadingOrders,
                        isFiltered = state.filter != state.defaultFilter,
                        filter = state.filter,
                        ordersByDay = state.ordersByDay,
                        onAction = openSheet,
                        onRetry = onApplyFilter,
                        onClose = onResetFilter
                    )

                    dateSelection.value?.let { sel ->
                        DatePicker(
                            context = requireActivity(),
                            minDate = sel.minDate,
                            maxDate = sel.maxDate,
                            initialDate = sel.initialDate,
                            onDateSelected = { date -> sel.onDateSelected(date) }
                        )

                        // Cleared right after DatePicker is called, so each request is used in a
                        // single composition. Later recompositions no longer call DatePicker until
                        // a date field sets a new request.
                        dateSelection.value = null
                    }
                }
            )
        }
    }

    /**
     * One picker request: the bounds, the preselected date, and where the chosen date goes. A null
     * bound is left unset, for example the start-date request gives no minDate.
     */
    private data class DateSelection(
        val minDate: LocalDate? = null,
        val maxDate: LocalDate? = null,
        val initialDate: LocalDate,
        val onDateSelected: (LocalDate) -> Unit
    )
}
