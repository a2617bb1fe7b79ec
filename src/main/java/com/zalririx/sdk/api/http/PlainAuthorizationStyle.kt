package com.zalririx.sdk.api.http

import json.JsonName

/**
 * Carries no credentials. The only serialized value is the "plain" type tag.
 */
public data class PlainAuthorizationStyle
constructor(
    @field:JsonName("type") override val type: String = "plain",
) : AuthorizationStyle
