/*
 * Decodes the payload of a three-part token into claims and exposes them through getters. parse
 * builds an instance or returns null. validate then accepts a token only if its issuer matches,
 * its audience lists the client id, and its expiry lies in the future.
 */
package calsara.login

import android.util.Base64
import ch.sbb.spc.ArrayStringDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The claims of a JWT (ID token or JWT access token). Only the payload is read; [validate]
 * checks issuer, audience and expiry.
 */
class JwtToken private constructor(private val claims: Claims) {

    /**
     * Gson fills these fields from the payload's JSON names; any claim that is absent stays null.
     */
    private class Claims(
        @SerializedName("iss") val issuer: String? = null,
        @SerializedName("sub") val subject: String? = null,
        @SerializedName("aud") val audience: Audience? = null,
        @SerializedName("exp") val expiresAt: Long? = null,
        @SerializedName("given_name") val givenName: String? = null,
        @SerializedName("family_name") val familyName: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("birthdate") val birthdate: String? = null,
        @SerializedName("ial") val ial: String? = null
    )

    fun getSubject(): String? = claims.subject
    fun getGivenName(): String? = claims.givenName
    fun getSn(): String? = claims.familyName
    fun getAuthenEmail(): String? = claims.email

    /** The birthdate claim (yyyy-MM-dd), or null when missing or malformed. */
    fun getBirthdate(): Date? = claims.birthdate?.let {
        try {
            // The format is rebuilt on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(it)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Matches the ial claim against the enum names ignoring case, so "high" and "HIGH" both match.
     * A missing claim or an unknown value gives null.
     */
    fun getIdentityAssuranceLevel(): IdentityAssuranceLevel? =
        IdentityAssuranceLevel.values().firstOrNull { it.name.equals(claims.ial, ignoreCase = true) }

    companion object {
        private val gson = GsonBuilder()
            .registerTypeAdapter(Audience::class.java, ArrayStringDeserializer())
            .create()

        /** Null for a missing token or one that is not three dot-separated parts with a JSON payload. */
        fun parse(token: String?): JwtToken? {
            // A token such as "a.b" or "a.b.c.d" has the wrong number of parts and is rejected.
            val parts = token?.split(".") ?: return null
            if (parts.size != 3) {
                return null
            }
            return try {
                // The payload is base64url without padding, and these flags decode it that way.
                val payload = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
                // fromJson returns null for a "null" payload, so let produces null instead of a
                // token.
                gson.fromJson(payload, Claims::class.java)?.let { JwtToken(it) }
            } catch (e: Exception) {
                null
            }
        }

        fun validate(token: JwtToken, clientId: String, issuer: String): Boolean {
            val claims = token.claims
            // A token with no exp claim never validates.
            val expiresAt = claims.expiresAt ?: return false
            // exp is in seconds and currentTimeMillis in milliseconds, hence the factor 1000. For
            // example, exp 1000 means 1000000 ms, so the token is valid only while the clock reads
            // less than that.
            return claims.issuer == issuer &&
                claims.audience?.values?.contains(clientId) == true &&
                expiresAt * 1000 > System.currentTimeMillis()
        }
    }
}
