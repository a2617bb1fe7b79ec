/*
 * Gson-decoded generic pass info whose four JSON fields, including metaId and displayName, are
 * returned unchanged by the GenericPassInfo accessors.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.GenericPassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

data class GenericPassInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
    @SerializedName("metaId") val metaId: String,
    @SerializedName("displayName") val displayName: String,
) : GenericPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun displayName(): String = displayName

    override fun metaId(): String = metaId

    /**
     * The only nullable value here; the other three accessors declare non-null return types.
     */
    override fun tariffId(): String? = tariffId
}
