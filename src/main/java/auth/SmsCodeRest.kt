/*
 * Wraps an entered SMS code as an immutable value. Its length is checked by
 * ArgumentChecks.checkLength with bounds 1 and 10 at construction, Gson serializes it under the
 * name value, and it is compared and hashed by that string alone.
 */
package auth

import app.auth.ArgumentChecks
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator

internal class SmsCodeRest constructor(
    @field:com.google.gson.annotations.SerializedName("value") private val value: String
) : SmsAuthenticator.SmsCode {

    init {
        ArgumentChecks.checkLength(value, 1, 10)
    }

    override fun value(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SmsCodeRest) {
            return false
        }
        val that = other
        return value == that.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "SmsCodeRest(value=$value)"
    }

    companion object

}
