package com.zalririx.sdk.api.services.authentication

/**
 * Signs a user in with a CalsaRa token: the user is created from the token, then logged in.
 */
interface CalsaRaAuthenticator {

    interface Listener {
        fun onRequesting(calsaRaToken: CalsaRaToken)

        fun onSuccess()

        fun onFailure(error: AuthenticationError)
    }
}
