/*
 * Adapts Retrofit callbacks to STS results: the body of a successful response goes to onSuccess,
 * while transport failures and error responses both become an OpenIdConnectAuthErrorRest passed to
 * the onFailure declared by StsHttpErrorCallback.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import app.auth.GsonProvider
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal abstract class StsHttpCallback<T> : Callback<T>, StsHttpErrorCallback {

    override fun onFailure(call: Call<T>, t: Throwable) {
        // -1 marks that no HTTP status was received.
        onFailure(OpenIdConnectAuthErrorRest.of(t, -1))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(response.body()!!)
        } else {
            // A null body, an unreadable stream or JSON that does not parse falls back to a
            // synthetic error that keeps the real status code.
            try {
                val errorBody = response.errorBody()!!.string()
                val errorType = object : TypeToken<OpenIdConnectAuthErrorRest>() {}.type
                val error = GsonProvider.gson.fromJson<OpenIdConnectAuthErrorRest>(errorBody, errorType)!!

                onFailure(error)
            } catch (e: Exception) {
                onFailure(OpenIdConnectAuthErrorRest.of(e, response.code()))
            }
        }
    }

    /**
     * Called successful HTTP calls
     */
    abstract fun onSuccess(response: T)
}
