/*
 * Picks the concrete AuthorizationStyle for a JSON object from its string 'type' field, delegating
 * plain and oidc objects to Gson's context and building rotating styles directly without reading
 * the JSON further.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import com.zalririx.sdk.api.http.TokenAndHeaders
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class AuthorizationStyleTypeAdapter : JsonDeserializer<AuthorizationStyle> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AuthorizationStyle {
        // A missing 'type' field or a null element yields null here and is rejected below, but an
        // element that is not an object throws from asJsonObject first.
        val type = json?.asJsonObject?.get("type")?.asString
        if (context == null) throw JsonParseException("Missing context for JSON deserialization")
        if (type == null) throw JsonParseException("Missing type for authorization style")
        // The rotating branch ignores every other field and starts from TokenAndHeaders.empty, and
        // any unrecognized type throws instead of falling back to a default style.
        return when (type) {
            "plain" -> context.deserialize(json, PlainAuthorizationStyle::class.java)
            "oidc" -> context.deserialize(json, OpenIdConnectAuthorizationStyle::class.java)
            "rotating" -> RotatingAuthorizationStyle(TokenAndHeaders.empty)
            else -> throw JsonParseException("Unknown type $type for authorization style")
        }
    }
}
