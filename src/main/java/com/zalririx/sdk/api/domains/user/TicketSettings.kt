/*
 * Gson-mapped ticket preferences holding a class level and an optional fare type display name.
 * equals and hashCode compare both fields by value.
 */
package com.zalririx.sdk.api.domains.user

import com.google.gson.annotations.SerializedName

open class TicketSettings private constructor(
    @SerializedName("classLevel")
    private val classLevel: ClassLevel,

    @SerializedName("fareTypeDisplayName")
    private val fareTypeDisplayName: String?
) {

    fun classLevel(): ClassLevel = classLevel

    fun fareTypeDisplayName(): String? = fareTypeDisplayName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketSettings) return false

        if (classLevel != other.classLevel()) return false
        if (fareTypeDisplayName != other.fareTypeDisplayName()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = classLevel.hashCode()
        // Combines with multiplier 31; a null display name contributes 0, matching equals, which
        // treats two nulls as equal.
        result = 31 * result + (fareTypeDisplayName?.hashCode() ?: 0)
        return result
    }

    /**
     * create always passes null for fareTypeDisplayName, so a non-null value comes from Gson
     * deserialization.
     */
    companion object {
        @JvmStatic
        fun create(
            classLevel: ClassLevel
        ) = TicketSettings(classLevel, null)
    }
}
