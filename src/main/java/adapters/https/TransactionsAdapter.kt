/*
 * Fetches the current user's transactions through Retrofit, either a page at a time or one by id.
 * Each method builds a Call and enqueues it, so it returns at once and the outcome reaches the
 * supplied callback asynchronously.
 */
package adapters.https

import api.TransactionApi
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class TransactionsAdapter(authorized: Retrofit) : TransactionApi {

    interface Api {

        @GET("v2/users/me/transactions")
        fun getTransactions(
            @Query("items") items: Int,
            @Query("after") after: String?
        ): Call<List<Transaction>>


        @GET("v2/users/me/transactions/{transactionId}")
        fun getTransaction(
            @Path("transactionId") transactionId: String,
        ): Call<Transaction>
    }

    private val api: Api = authorized.create(Api::class.java)

    override fun getTransactions(
        page: Page,
        callback: PagedHttpCallback<Transaction>
    ) {
        // The Page's items and after values go into the query string, and Retrofit leaves out a
        // null after entirely.
        api.getTransactions(page.items(), page.after()).enqueue(callback)
    }

    override fun getTransaction(
        transactionId: String,
        callback: HttpCallback<Transaction>
    ) {
        api.getTransaction(transactionId).enqueue(callback)
    }
}
