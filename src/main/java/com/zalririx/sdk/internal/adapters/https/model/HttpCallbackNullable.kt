/*
 * Handles a Retrofit call the same way as HttpCallback, but onSuccess takes a body that may be
 * null, so a successful response without a body still counts as success.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.auth.GsonProvider

abstract class HttpCallbackNullable<T> : Callback<T>, HttpErrorCallback {
    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(
            ErrorResponseImpl(t)
        )
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                val body = response.body()
                onSuccess(body)
            } else {
                val bodyString = response.errorBody()?.string()
                // Status and code come from the parsed error body; with no body, the HTTP status
                // is used with code -1.
                val error = if (bodyString == null) null else GsonProvider.gson.fromJson<ErrorResponseImpl>(
                    bodyString,
                    object : TypeToken<ErrorResponseImpl>() {}.type
                )
                onFailure(
                    error
                        ?: ErrorResponseImpl(response.code(), -1, "Empty error body")
                )
            }
        } catch (e: Exception) {
            // Exceptions here, including any thrown by onSuccess, are reported as a failure with
            // the HTTP status and message.
            e.printStackTrace()
            onFailure(
                ErrorResponseImpl(response.code(), -1, response.message())
            )
        }
    }

    abstract fun onSuccess(response: T?)
}
