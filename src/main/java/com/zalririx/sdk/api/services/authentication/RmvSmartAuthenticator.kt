package com.zalririx.sdk.api.services.authentication

/**
 * Signs a user in with an RmvSmart token: the user is created from the token, then logged in.
 */
interface RmvSmartAuthenticator {

    interface Listener {
        fun onRequesting(rmvSmartToken: RmvSmartToken)

        fun onSuccess()

        fun onFailure(error: AuthenticationError)
    }
}
