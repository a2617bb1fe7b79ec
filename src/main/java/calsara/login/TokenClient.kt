package calsara.login

import ch.sbb.spc.Environment

/** The login client as the mobile client sees it: where it runs and how to get a token. */
interface TokenClient {
    val environment: Environment
    val clientID: String?
    suspend fun requestToken(): TokenResponse
}
