/*
 * Keeps the order list as one immutable UiState in Compose state, replaced by a copy on each
 * change. Construction loads the default 30-day range, reload and resetFilter load again from the
 * stored filter, and the date setters only edit that filter. Each load flags loading and errors
 * around the request, then stores the orders with tickets sorted by price and grouped by ordered
 * date. All subscriptions share one CompositeDisposable, which is disposed when the ViewModel is
 * cleared.
 */
package ch.bls.vbe.features.profile.orders

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.customeraccount.order.Order
import app.customeraccount.usecase.GetOrdersUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import app.orders.OrderFilter
import app.orders.OrdersByDay
import org.joda.time.LocalDate
import timber.log.Timber

class OrdersViewModel @Inject constructor(
        private val fetchOrders: GetOrdersUseCase
) : ViewModel() {

    data class UiState(
            val ordersByDay: List<OrdersByDay> = emptyList(),
            val orderCount: Int = 0,
            val defaultFilter: OrderFilter,
            val filter: OrderFilter,
            val isLoading: Boolean = false,
            val errorLoadingOrders: Boolean = false
    )

    /**
     * groupBy keeps the days in the order they first appear in the list, so the days are not
     * sorted by date.
     */
    private fun groupByDay(orders: List<Order>): List<OrdersByDay> {
        return orders.groupBy { it.orderedDate }.map { OrdersByDay(it.key, it.value) }
    }

    private val state = mutableStateOf(
            UiState(
                    defaultFilter = defaultFilter(),
                    filter = defaultFilter()
            )
    )

    private val disposables: CompositeDisposable = CompositeDisposable()

    // The last 30 days up to today
    private fun defaultFilter() = OrderFilter(
            fromDate = LocalDate.now().minusDays(30),
            toDate = LocalDate.now()
    )

    private fun setState(newState: UiState) {
        state.value = newState
    }

    /**
     * This block runs after the state and disposables initializers above it, which it needs.
     */
    init {
        loadOrders(defaultFilter().fromDate, defaultFilter().toDate)
    }

    // Tickets of each order are sorted by price, most expensive first
    private fun sortTickets(orders: List<Order>): List<Order> {
        // Example: tickets at 500, 1200 and 800 cents become 1200, 800, 500.
        return orders.map { it.copy(tickets = it.tickets.sortedByDescending { ticket -> ticket.price.amountInCents }) }
    }

    fun reload() {
        loadOrders(getState().filter.fromDate, getState().filter.toDate)
    }

    fun loadOrders(fromDate: LocalDate, toDate: LocalDate) {
        // If a returned page has null orders, the previous list and count stay as they were.
        disposables += fetchOrders(fromDate, toDate)
                .doOnSubscribe {
                    // Clearing the error here means a retry after a failure hides the old error
                    // while it loads.
                    setState(getState().copy(isLoading = true, errorLoadingOrders = false))
                }
                .doFinally { setState(getState().copy(isLoading = false)) }
                .subscribeBy(
                        {
                            Timber.d(it, "Could not get Customer Account Orders")
                            // On failure the previous list is dropped, so old orders are not shown
                            // beside the error flag.
                            setState(
                                    getState().copy(
                                            ordersByDay = emptyList(),
                                            orderCount = 0,
                                            errorLoadingOrders = true
                                    )
                            )
                        },
                        { orderPage ->
                            orderPage.orders?.let { orders ->
                                setState(
                                        getState().copy(
                                                ordersByDay = groupByDay(sortTickets(orders)),
                                                orderCount = orders.size
                                        )
                                )
                            }
                        }
                )
    }

    fun getState() = state.value

    /**
     * Only the filter changes here, and no request runs until reload is called.
     */
    fun setFromDate(newDate: LocalDate) {
        val newFilter = getState().filter.copy(fromDate = newDate)
        setState(getState().copy(filter = newFilter))
    }

    fun setToDate(newDate: LocalDate) {
        val newFilter = getState().filter.copy(toDate = newDate)
        setState(getState().copy(filter = newFilter))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending loads, so their callbacks no longer write state.
        disposables.dispose()
    }

    fun resetFilter() {
        // The filter is stored first so that the load below reads the new default range.
        setState(getState().copy(filter = defaultFilter()))
        loadOrders(getState().filter.fromDate, getState().filter.toDate)
    }
}
