package calsara.login

import stubs.calsara.LoginStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

/**
 * Signs a user in at the login stand-in as a client would (authorize with PKCE, then the code at the
 * token endpoint) and gives the access token, for tests that call a server replacement directly.
 */
fun LoginStandIn.accessTokenFor(subject: String, givenName: String, familyName: String, email: String): String {
    signInAs(subject, givenName, familyName, email)
    return accessTokenOfTheSignedInUser()
}

/** The access token of the user the stand-in signs in now, as a client gets it (authorize with PKCE, then the code). */
fun LoginStandIn.accessTokenOfTheSignedInUser(): String {
    val verifier = UUID.randomUUID().toString() + UUID.randomUUID()
    val challenge = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
    val redirect = "http://127.0.0.1/signed-in"
    fun enc(value: String) = URLEncoder.encode(value, Charsets.UTF_8)
    val authorize = URL("${baseUrl()}/authorize?client_id=test&response_type=code&redirect_uri=${enc(redirect)}" +
        "&code_challenge=$challenge&code_challenge_method=S256&scope=openid").openConnection() as HttpURLConnection
    authorize.instanceFollowRedirects = false
    check(authorize.responseCode == 302) { "authorize answered ${authorize.responseCode}" }
    val code = URLDecoder.decode(authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&'), Charsets.UTF_8)
    val token = URL("${baseUrl()}/token").openConnection() as HttpURLConnection
    token.requestMethod = "POST"
    token.doOutput = true
    token.outputStream.use {
        it.write("grant_type=authorization_code&code=${enc(code)}&client_id=test&redirect_uri=${enc(redirect)}&code_verifier=$verifier"
            .toByteArray())
    }
    val body = token.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    return com.google.gson.JsonParser.parseString(body).asJsonObject["access_token"].asString
}

/** Revokes a token at the login stand-in (RFC 7009), as signing out does. */
fun LoginStandIn.revoke(token: String) {
    val revoke = URL("${baseUrl()}/revoke").openConnection() as HttpURLConnection
    revoke.requestMethod = "POST"
    revoke.doOutput = true
    revoke.outputStream.use { it.write("token=${URLEncoder.encode(token, Charsets.UTF_8)}".toByteArray()) }
    check(revoke.responseCode == 200) { "revoke answered ${revoke.responseCode}" }
}
