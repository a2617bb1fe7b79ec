/*
 * Holds a phone number that has been normalized and checked. The constructor throws the Left value
 * from normalizeAndValidatePhoneNumber for invalid input. Equality and hashing use only the
 * normalized string, so two inputs that normalize to the same text compare equal.
 */
package auth

import app.either.Either
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.internal.domains.user.normalizeAndValidatePhoneNumber
import com.google.gson.annotations.SerializedName

class ValidatedPhoneNumber(value: String) : SmsAuthenticator.PhoneNumber {
  /**
   * Holds the raw input only until init replaces it; Gson writes it under the name "value".
   */
  @field:SerializedName("value")
  private var phoneNumber: String = value

  init {
    // Keep the normalized number, or reject an invalid one.
    phoneNumber = when (val result = normalizeAndValidatePhoneNumber(value)) {
      is Either.Right -> result.getValue()
      is Either.Left -> throw result.getValue()
    }
  }

  override fun value(): String {
    return phoneNumber
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ValidatedPhoneNumber) return false

    if (phoneNumber != other.phoneNumber) return false
    return true
  }

  override fun hashCode(): Int {
    return phoneNumber.hashCode()
  }

  override fun toString(): String {
    return "PhoneNumberRest(value=" + phoneNumber + ")"
  }
}
