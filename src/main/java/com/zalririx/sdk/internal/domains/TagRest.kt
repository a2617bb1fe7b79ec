/*
 * Wraps a string as a Tag; @Keep stops code shrinking from renaming the field.
 */
package com.zalririx.sdk.internal.domains

import androidx.annotation.Keep

import com.zalririx.sdk.api.domains.Tag

data class TagRest(@Keep val value: String) : Tag {
    override fun value(): String = value
}
