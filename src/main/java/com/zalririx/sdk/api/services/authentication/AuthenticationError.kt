/*
 * Closed set of sign-in failures, so a when over it can be exhaustive; every case is a singleton
 * except ApiError, whose message may be null.
 */
package com.zalririx.sdk.api.services.authentication

sealed class AuthenticationError {
    object InvalidCredentials : AuthenticationError()

    object BlockedUser : AuthenticationError()

    object Connectivity : AuthenticationError()

    object DoesNotExist : AuthenticationError()

    object NoNewUsers : AuthenticationError()

    object InvalidPhoneNumber : AuthenticationError()

    object TooManyRequests : AuthenticationError()

    data class ApiError(val message: String?) : AuthenticationError()
}
