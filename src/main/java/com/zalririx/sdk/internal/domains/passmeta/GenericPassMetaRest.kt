/*
 * Holds pass metadata that Gson reads from JSON and returns each value unchanged through the
 * GenericPassMeta accessors.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.GenericPassMeta
import com.google.gson.annotations.SerializedName

internal data class GenericPassMetaRest(
    @SerializedName("id")
    val id: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("hasFirstClass")
    val hasFirstClass: Boolean,
    @SerializedName("hasSecondClass")
    val hasSecondClass: Boolean,
    @SerializedName("hasValidTo")
    val hasValidTo: Boolean
) : GenericPassMeta {

    override fun id(): String = id

    override fun displayName(): String = displayName

    override fun hasFirstClass(): Boolean = hasFirstClass

    override fun hasSecondClass(): Boolean = hasSecondClass

    override fun hasValidTo(): Boolean = hasValidTo
}
