/*
 * Gson adapter that maps the TravelToken hierarchy to and from JSON objects tagged with a
 * "tokenType" string. Deserialization reads the tag and asks the context to build the matching
 * REST class, while serialization lets the context write the token's fields and then appends the
 * tag, so a serialized token carries the tag that deserialize expects.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TravelTokenTypeAdapter :
    JsonDeserializer<TravelToken?>, JsonSerializer<TravelToken> {

    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): TravelToken? {
        return jsonElement.asJsonObject.let { obj ->
            // The concrete class is picked by the "tokenType" discriminator
            val tokenType = obj["tokenType"]?.asString
            // Unknown or missing tags, such as "qr" or no tokenType field at all, yield null
            // instead of throwing, so callers must cope with a null token.
            when (tokenType) {
                "barcode" -> jsonDeserializationContext.deserialize(
                    jsonElement,
                    BarcodeRest::class.java
                )
                "stringCode" -> jsonDeserializationContext.deserialize(
                    jsonElement,
                    StringCodeRest::class.java
                )
                "image" -> jsonDeserializationContext.deserialize(
                    jsonElement, ImageRest::class.java
                )
                else -> null
            }
        }
    }

    override fun serialize(
        src: TravelToken,
        typeOfSrc: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        return jsonSerializationContext.serialize(src).apply {
            // The tag is added after the fields, so it overwrites any tokenType field the token
            // already produced; the when has no else, so a new TravelToken subtype will not
            // compile until it gets a tag here.
            asJsonObject.addProperty("tokenType",
                when (src) {
                    is TravelToken.Barcode -> "barcode"
                    is TravelToken.StringCode -> "stringCode"
                    is TravelToken.Image -> "image"
                })
        }
    }
}
