/*
 * Holds an additional-community flag that converts to true or null, never false.
 */
package api

data class AdditionalCommunityFlag(val userHasAdditionalCommunity: Boolean = false) {
    fun toFlagOrNull(): Boolean? = if (userHasAdditionalCommunity) true else null
}
