/*
 * Gson adapters that carry SDK value types as JSON numbers or strings: instants and durations as
 * milliseconds, amounts as integers, and community and tracker ids as their strings. Every
 * serializer writes the form its deserializer reads, and the instant reader also accepts text.
 */
package com.zalririx.sdk.internal.adapters.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.lang.reflect.Type

/** An instant on the wire: epoch milliseconds; an ISO-8601 string is read as well. */
internal class InstantTypeAdapter : JsonDeserializer<Instant>, JsonSerializer<Instant> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant {
        // Throws if the element is an object or array, since only a primitive can hold either
        // accepted form.
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) {
            // A fractional number is cut by asLong, so 1500.9 reads as 1500 milliseconds.
            Instant.ofEpochMilli(primitive.asLong)
        } else {
            // Text goes through java.time.Instant.parse and is cut to whole milliseconds; text it
            // cannot parse throws DateTimeParseException.
            Instant.ofEpochMilli(java.time.Instant.parse(primitive.asString).toEpochMilli())
        }
    }

    /**
     * Always writes a number, so an instant read from text is written back as epoch milliseconds.
     */
    override fun serialize(src: Instant, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toEpochMilli())
}

/** A duration on the wire: milliseconds. */
internal class DurationTypeAdapter : JsonDeserializer<Duration>, JsonSerializer<Duration> {
    /**
     * asLong also accepts a numeric string, so "250" reads as 250 milliseconds.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Duration =
        Duration.ofMillis(json.asLong)

    override fun serialize(src: Duration, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toMillis())
}

/** An amount on the wire: a plain integer. */
internal class MoneyTypeAdapter : JsonDeserializer<Money>, JsonSerializer<Money> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Money =
        Money(json.asInt)

    /**
     * Writes src.value unchanged, the same integer the reader took with asInt.
     */
    override fun serialize(src: Money, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value)
}

/** A community id on the wire: its string. */
internal class CommunityIdAdapter : JsonDeserializer<CommunityId>, JsonSerializer<CommunityId> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CommunityId =
        CommunityId.create(json.asString)

    override fun serialize(src: CommunityId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value())
}

/** A tracker id on the wire: its string. */
internal class TrackerIdAdapter : JsonDeserializer<TrackerId>, JsonSerializer<TrackerId> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TrackerId =
        TrackerId.create(json.asString)

    override fun serialize(src: TrackerId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value())
}
