/*
 * Holds a client's login identifiers and derives each endpoint from environment.loginUrl on every
 * read. No URL is stored.
 */
package ch.sbb.spc

import java.net.URI

/**
 * Login settings of a CalsaRa client. The URLs follow from [environment], so a stored copy always
 * points at the current servers.
 */
data class Settings(
    val clientId: String,
    val appId: String,
    val redirectAppUrl: String,
    val environment: Environment
) {
    /**
     * Paths are appended as they are, so a loginUrl that ends in a slash gives a double slash
     * here.
     */
    val discoveryUrl: String get() = "${environment.loginUrl}/.well-known/openid-configuration"
    /**
     * java.net.URI throws URISyntaxException if loginUrl cannot be parsed.
     */
    val hostLogin: String get() = URI(environment.loginUrl).host
    val provider: String get() = appId
    val ssoTicketUrl: String get() = "${environment.loginUrl}/sso/ticket"
    val ssoUrl: String get() = "${environment.loginUrl}/sso"
    val logoutUrl: String get() = "${environment.loginUrl}/logout"
    val registerUrl: String get() = "${environment.loginUrl}/register"
    val accountManagementUrl: String get() = "${environment.loginUrl}/account"
    val loginDataManagementUrl: String get() = "${environment.loginUrl}/account/login-data"
    val linkCardManagementUrl: String get() = "${environment.loginUrl}/account/link-card"
    val abosInfoUrl: String get() = "${environment.loginUrl}/info/abos"
    val calsaRaInfoUrl: String get() = "${environment.loginUrl}/info/calsara"
    val contactFormUrl: String get() = "${environment.loginUrl}/contact"
}
