/*
 * An authorization style with no settings beyond its Gson-serialized type tag.
 */
package com.zalririx.sdk.api.http

import com.google.gson.annotations.SerializedName

public data class PlainAuthorizationStyle
constructor(
    @field:SerializedName("type") override val type: String = "plain",
) : AuthorizationStyle
