/*
 * Wraps a string value as a Tag; create checks the value with ArgumentChecks.checkNotBlank before
 * it builds a TagRest.
 */
package com.zalririx.sdk.api.domains

import app.auth.ArgumentChecks

import com.zalririx.sdk.internal.domains.TagRest

interface Tag {
    fun value(): String

    companion object {
        fun create(value: String): Tag {
            ArgumentChecks.checkNotBlank(value)
            return TagRest(value)
        }
    }
}
