package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.internal.domains.user.normalizeAndValidatePhoneNumber
import app.either.Either

/**
 * A phone number string to be provided to SDK methods. SDK asserts proper phone number format, otherwise throws an error.
 */
class PhoneNumber(phone: String) {

    /**
     * The normalized phone number.
     */
    public val value: String

    init {
        // A failed check throws its error, so every instance holds a normalized, validated number.
        when (val validatedNumber = normalizeAndValidatePhoneNumber(phone)) {
            is Either.Left -> throw validatedNumber.getValue()
            is Either.Right -> value = validatedNumber.getValue()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneNumber) return false
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Returns the normalized form, not the original input.
     */
    override fun toString(): String {
        return value
    }
}
