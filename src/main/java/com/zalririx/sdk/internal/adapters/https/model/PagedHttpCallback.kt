/*
 * Turns a Retrofit list response into a PagedContainer for onSuccess or an ErrorResponseImpl for
 * onFailure. Subclasses override these hooks, which do nothing by default. The next page comes
 * from the Link header's after and items query parameters. Any exception thrown while handling the
 * response, such as a missing body, becomes a failure carrying the HTTP code and message.
 */
package com.zalririx.sdk.internal.adapters.https.model

import android.net.Uri
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.google.gson.reflect.TypeToken
import app.auth.GsonProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class PagedHttpCallback<T> : Callback<List<T>>, HttpErrorCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<List<T>>, response: Response<List<T>>) {
        try {
            if (response.isSuccessful) {
                val linkHeader = response.headers().get("Link")
                val page =
                    linkHeader?.replace("<", "")
                        ?.replace(">", "")
                        ?.replace(";rel=next", "")
                        ?.let { Uri.parse(it) }
                        ?.let {
                            val after = it.getQueryParameter("after")
                            try {
                                // If items is missing or not a number, this throws and is caught,
                                // so the page is null but the items are still delivered.
                                val items = it.getQueryParameter("items")!!.toInt()

                                Page.create(items = items, after = after)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        }

                val json = response.body()!! as List<T>

                onSuccess(PagedContainer(nextPage = page, items = json))
            } else {
                val body = response.errorBody()?.string()
                val errorResponse = body?.let {
                    // If there is no error body, the code falls back to the status code, -1 and a
                    // fixed message.
                    GsonProvider.gson.fromJson<ErrorResponseImpl>(it, object : TypeToken<ErrorResponseImpl>() {}.type)
                } ?: ErrorResponseImpl(response.code(), -1, "Empty error body")
                onFailure(errorResponse)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            onFailure(ErrorResponseImpl(response.code(), -1, response.message()))
        }
    }

    open fun onSuccess(response: PagedContainer<T>) {}

    override fun onFailure(errorResponse: ErrorResponseInternal) {
    }

    /**
     * Transport failures are wrapped and sent to the same single-argument onFailure hook.
     */
    override fun onFailure(call: Call<List<T>>, t: Throwable) {
        onFailure(ErrorResponseImpl(t))
    }
}
