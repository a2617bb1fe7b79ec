package com.zalririx.sdk.internal.domains.user

import app.either.Either

private val E164 = Regex("^\\+[1-9][0-9]{7,14}$")

/**
 * Drops spaces, dashes, dots and brackets, turns a leading 00 into +, and accepts the result only
 * in international (E.164) form.
 */
fun normalizeAndValidatePhoneNumber(phone: String): Either<IllegalArgumentException, String> {
    var normalized = phone.replace(Regex("[\\s\\-.()/]"), "")
    if (normalized.startsWith("00")) {
        normalized = "+" + normalized.substring(2)
    }
    return if (E164.matches(normalized)) {
        Either.Right(normalized)
    } else {
        Either.Left(IllegalArgumentException("Invalid phone number"))
    }
}
