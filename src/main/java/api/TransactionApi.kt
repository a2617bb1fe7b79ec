/*
 * Declares asynchronous transaction reads: a paged list and a single transaction looked up by its
 * string id, each reported through its callback.
 */
package api

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

interface TransactionApi {
    fun getTransactions(page: Page, callback: PagedHttpCallback<Transaction>)
    fun getTransaction(transactionId: String, callback: HttpCallback<Transaction>)
}
