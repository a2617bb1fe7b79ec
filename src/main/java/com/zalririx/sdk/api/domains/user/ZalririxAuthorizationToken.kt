/*
 * An authorization token, reduced to reading its string value.
 */
package com.zalririx.sdk.api.domains.user

import app.auth.ArgumentChecks
import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant

interface ZalririxAuthorizationToken {
    fun value(): String
}
