/*
 * Either signed in, carrying a Session, or not signed in, carrying an UnauthorizedContext.
 */
package com.zalririx.sdk.api.services.authentication

import com.zalririx.sdk.api.Session

interface AuthState {
    data class Authorized(val session: Session) : AuthState

    data class Unauthorized(val unauthorizedContext: UnauthorizedContext) : AuthState
}
