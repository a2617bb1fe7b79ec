/*
 * Holds the headers and authorization style for requests; assigning headers refills the one
 * backing map under its lock, so readers keep the same map instance.
 */
package app.auth3

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle

public class AuthConfig {

    private val headersMap = mutableMapOf<String, String>()

    public var headers: Map<String, String>
        get() = headersMap

        set(value) {
            synchronized(headersMap) {
                headersMap.clear()
                headersMap.putAll(value)
            }
        }

    public var authorizationStyle: AuthorizationStyle = PlainAuthorizationStyle()
}
