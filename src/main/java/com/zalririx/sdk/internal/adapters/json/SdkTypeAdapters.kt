/*
 * Gson serializers and deserializers that map SDK types to JSON strings and arrays.
 * SerializedNameEnumAdapter gives enums a wire name taken from their @SerializedName annotations
 * and maps any unrecognised name to a fallback constant; the three enum adapters only bind an enum
 * class and its fallback. The other adapters wrap and unwrap client options, payment method ids
 * and tokens as plain strings, one string per value.
 */
package com.zalririx.sdk.internal.adapters.json

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.internal.domains.ClientOptions
import com.zalririx.sdk.internal.domains.ClockSource
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOptionFactory
import java.lang.reflect.Type

/**
 * An enum on the wire by its serialized name; a name the SDK does not know reads as [unknown].
 */
internal abstract class SerializedNameEnumAdapter<E : Enum<E>>(
    private val enumClass: Class<E>,
    private val unknown: E
) : JsonDeserializer<E>, JsonSerializer<E> {

    private fun wireName(constant: E): String =
        enumClass.getField(constant.name).getAnnotation(SerializedName::class.java)?.value ?: constant.name

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): E {
        val name = json.asString
        // Scans every constant and compares wire names case-sensitively, so "Foo" does not match
        // "foo" and reads as unknown; the reflective lookup runs again for each constant on each
        // read.
        return enumClass.enumConstants.firstOrNull { wireName(it) == name } ?: unknown
    }

    /**
     * Writes the same wire name deserialize matches, so a known constant survives a round trip;
     * unknown itself is written under its own wire name.
     */
    override fun serialize(src: E, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(wireName(src))
}

internal class ClientOptionsTypeAdapter :
    SerializedNameEnumAdapter<ClientOptions>(ClientOptions::class.java, ClientOptions.UNKNOWN)

internal class ClockSourceTypeAdapter :
    SerializedNameEnumAdapter<ClockSource>(ClockSource::class.java, ClockSource.UNKNOWN)

internal class CompatibilityTypeAdapter :
    SerializedNameEnumAdapter<CompatibilityRest>(CompatibilityRest::class.java, CompatibilityRest.UNKNOWN)

/** A tracker client option on the wire: its option string, e.g. a name with its value. */
internal class TrackerClientOptionTypeAdapter :
    JsonDeserializer<TrackerClientOption?>, JsonSerializer<TrackerClientOption> {
    /**
     * The result may be null, as the nullable return type allows, depending on what
     * TrackerClientOptionFactory makes of the string.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TrackerClientOption? =
        TrackerClientOptionFactory.fromString(json.asString)

    /**
     * Writes toString(), so a round trip holds only where that string is one fromString turns back
     * into the same option.
     */
    override fun serialize(src: TrackerClientOption, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())
}

/** A list of payment method ids on the wire: an array of their strings. */
internal class PaymentMethodIdListAdapter :
    JsonDeserializer<List<PaymentMethodId>>, JsonSerializer<List<PaymentMethodId>> {
    /**
     * JSON null entries are dropped: ["a", null, "b"] yields two ids, for "a" and "b"; the result
     * is a mutable list.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<PaymentMethodId> =
        json.asJsonArray.filter { !it.isJsonNull }.map { PaymentMethodId.create(it.asString) }.toMutableList()

    override fun serialize(src: List<PaymentMethodId>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonArray().apply { src.forEach { add(it.value()) } }
}

/** A user authorization token on the wire: its string. */
internal class UserAuthenticationTokenAdapter :
    JsonDeserializer<UserAuthorizationToken>, JsonSerializer<UserAuthorizationToken> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserAuthorizationToken =
        UserAuthorizationToken.create(json.asString)

    override fun serialize(src: UserAuthorizationToken, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value())
}

/** An RMV smart token on the wire: its string. */
internal class RmvSmartTokenAdapter : JsonDeserializer<RmvSmartToken>, JsonSerializer<RmvSmartToken> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RmvSmartToken =
        RmvSmartToken.create(json.asString)

    override fun serialize(src: RmvSmartToken, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value())
}
