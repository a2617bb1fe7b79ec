/*
 * Pass metadata with id, display name, which classes are offered and whether an end date exists.
 */
package com.zalririx.sdk.api.domains.pass

import com.google.gson.annotations.SerializedName

interface GenericPassMeta : PassMeta {
    fun id(): String
    fun displayName(): String
    fun hasFirstClass(): Boolean
    fun hasSecondClass(): Boolean
    fun hasValidTo(): Boolean
}
