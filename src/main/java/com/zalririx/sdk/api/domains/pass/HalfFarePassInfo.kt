/*
 * A PassInfo for half-fare passes that redeclares both members with the same types.
 */
package com.zalririx.sdk.api.domains.pass

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.user.ClassLevel

interface HalfFarePassInfo : PassInfo {
    override fun classLevel(): ClassLevel
    override fun tariffId(): String?
}
