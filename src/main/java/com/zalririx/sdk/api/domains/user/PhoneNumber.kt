package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.internal.domains.user.normalizeAndValidatePhoneNumber
import app.either.a_2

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
            is a_2.b_2 -> throw validatedNumber.c()
            is a_2.c_2 -> value = validatedNumber.c()
        }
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
