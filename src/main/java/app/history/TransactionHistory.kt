/*
 * Loads transaction history from the SDK page by page and exposes each page as a Single. A load
 * stores its emitter and asks for the page chosen from the last received container. The callback
 * saves the new container and pushes its items through the stored emitter. Errors reach the same
 * emitter unless it was disposed.
 */
package app.history

import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.invoice.Transaction
import app.journey.payment.TransactionsResultCallback
import app.auth.error.AuthError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

/**
 * This class interacts directly with the SDK and facilitates loading and retaining transaction pages.
 *
 * Pages are loaded in succession; the loaded page is retained in order to ask for the next one.
 */
class TransactionHistory @Inject constructor(
    private val sdk: ZalririxSdk
) {

    private var transactionEmitter: SingleEmitter<List<Transaction>>? = null
    private var transactionContainer: PagedContainer<Transaction>? = null
    /**
     * Asks for the same page as the first load when nothing is loaded yet or the last container
     * has no next page, so items = 10 gives Page.create(10, null). Otherwise the container's
     * nextPage is used and items is ignored.
     */
    private fun resolvePage(items: Int): Page? {
        return if (transactionContainer == null) {
            Page.create(items, null)
        } else if (transactionContainer?.nextPage != null) {
            transactionContainer?.nextPage
        } else {
            Page.create(items, null)
        }
    }
    
    private fun emitTransactions(transactions: List<Transaction>) {
        if (transactionEmitter != null && !transactionEmitter!!.isDisposed) {
            transactionEmitter!!.onSuccess(transactions)
        }
    }

    fun loadTransactions(items: Int): Single<List<Transaction>> {
        return Single.create { emitter ->
            transactionEmitter = emitter
            val nextPage = resolvePage(items)
            if (nextPage != null) {
                sdk.historyProvider().getTransactions(nextPage, TransactionPageCallback())
            }
        }
    }

    /**
     * Stays false until the first result arrives.
     */
    val isLastPage: Boolean
        get() = transactionContainer != null && transactionContainer!!.nextPage == null

    private inner class TransactionPageCallback : TransactionsResultCallback {
        override fun onResult(container: PagedContainer<Transaction>) {
            transactionContainer = container
            // Saving the container before emitting means a subscriber reacting to the items
            // already sees the updated isLastPage.
            container?.items?.let { emitTransactions(it) }
        }

        override fun onError(error: AuthError) {
            if (transactionEmitter != null && !transactionEmitter!!.isDisposed) {
                transactionEmitter!!.onError(error)
            }
        }
    }
}
