/*
 * Callback contract: every dispatcher gets either a result or an unknown error. The nested
 * interfaces let implementers add not-found, network, server and auth error callbacks.
 */
package com.zalririx.sdk.api.utils

import java.io.IOException

interface Dispatcher<T> {
    fun onResult(result: T)
    fun onUnknownError(exception: Exception)

    interface NotFound {
        fun onNotFound()
    }

    interface WithApiCall {
        fun onNetworkError(exception: IOException)
        fun onServerError()
    }

    /**
     * Extends WithApiCall, so implementers also handle network and server errors.
     */
    interface WithAuthedApiCall : WithApiCall {
        fun onAuthError()
    }
}
