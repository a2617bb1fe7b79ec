package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.GenericPassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

/**
 * tariffId is the only nullable field here, so tariffId() can return null; metaId and displayName
 * are declared non-null.
 */
data class GenericPassInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
    @c_2("metaId") val metaId: String,
    @c_2("displayName") val displayName: String,
) : GenericPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun displayName(): String = displayName

    override fun metaId(): String = metaId

    override fun tariffId(): String? = tariffId
}
