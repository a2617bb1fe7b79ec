/*
 * Adapts Retrofit's callback to two outcomes: a successful body goes to the subclass's onSuccess.
 * Transport failures, non-success responses and exceptions raised while handling a response all
 * reach the HttpErrorCallback onFailure as an ErrorResponseImpl.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.auth.GsonProvider

/**
 * Retrofit callback that passes a successful body to [onSuccess] and turns
 * failures and error responses into an [ErrorResponseImpl] for the error callback.
 */
abstract class HttpCallback<T> : Callback<T>, HttpErrorCallback {

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(
            ErrorResponseImpl(t)
        )
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                val body = response.body()
                onSuccess(body!!)
            } else {
                val bodyString = response.errorBody()?.string()
                // The JSON error body is parsed into ErrorResponseImpl, so its status and code
                // come from that body; the HTTP status code is used only when nothing is parsed.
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
            // Any exception in the try, including one thrown by onSuccess, becomes a failure with
            // the HTTP status, code -1 and the status message.
            e.printStackTrace()
            onFailure(
                ErrorResponseImpl(response.code(), -1, response.message())
            )
        }
    }

    abstract fun onSuccess(response: T)
}
