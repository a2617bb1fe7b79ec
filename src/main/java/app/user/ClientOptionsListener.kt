package app.user

import com.zalririx.sdk.api.domains.UserClientOption

/**
 * Told the client options of the user each time the user details are fetched.
 */
interface ClientOptionsListener {
    fun onClientOptions(clientOptions: Set<UserClientOption>)
}
