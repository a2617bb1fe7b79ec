/*
 * Routes tracking events between JSON and their concrete classes. deserialize reads the object's
 * 'type' field, turns it into a TrackingEventType through the Gson context, and deserializes the
 * whole object again as the class mapped to that constant. serialize simply hands the event back
 * to the context. Each constant maps to exactly one class, and the two methods share no state.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventType
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.events.PowerEvent
import com.zalririx.sdk.internal.domains.events.SyncFailureEvent
import com.zalririx.sdk.internal.domains.events.TicketClosedEvent
import com.zalririx.sdk.internal.domains.events.TicketOpenedEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.domains.events.WarningEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TrackingEventTypeAdapter : JsonDeserializer<TrackingEvent>, JsonSerializer<TrackingEvent> {

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): TrackingEvent? {
        // A missing 'type' key skips the enum conversion and yields null, which the null branch
        // passes on as the result. A value that the context maps to null ends the same way.
        return when (jsonElement.asJsonObject["type"]?.let {
            jsonDeserializationContext.deserialize<TrackingEventType>(it, TrackingEventType::class.java)
        }) {
            // Each branch names a concrete class rather than TrackingEvent, so the fields are read
            // for that class. The when lists every constant plus null and has no else, so a new
            // TrackingEventType won't compile until it gets a branch here.
            TrackingEventType.POSITION -> jsonDeserializationContext.deserialize(jsonElement, PositionEvent::class.java)
            TrackingEventType.ACTIVITY -> jsonDeserializationContext.deserialize(jsonElement, ActivityEvent::class.java)
            TrackingEventType.WARNING -> jsonDeserializationContext.deserialize(jsonElement, WarningEvent::class.java)
            TrackingEventType.CHECKOUT -> jsonDeserializationContext.deserialize(jsonElement, CheckoutEvent::class.java)
            TrackingEventType.CLOSED -> jsonDeserializationContext.deserialize(jsonElement, CloseEvent::class.java)
            TrackingEventType.SYNC_FAILURE -> jsonDeserializationContext.deserialize(jsonElement, SyncFailureEvent::class.java)
            TrackingEventType.TICKET_CLOSED -> jsonDeserializationContext.deserialize(jsonElement, TicketClosedEvent::class.java)
            TrackingEventType.TICKET_OPENED -> jsonDeserializationContext.deserialize(jsonElement, TicketOpenedEvent::class.java)
            TrackingEventType.POWER -> jsonDeserializationContext.deserialize(jsonElement, PowerEvent::class.java)
            TrackingEventType.CONNECTIVITY -> jsonDeserializationContext.deserialize(jsonElement, ConnectivityEvent::class.java)
            TrackingEventType.HEARTBEAT -> jsonDeserializationContext.deserialize(jsonElement, HeartbeatEvent::class.java)
            TrackingEventType.LIFE_CYCLE -> jsonDeserializationContext.deserialize(jsonElement, LifeCycleEvent::class.java)
            TrackingEventType.BEACON_SCAN -> jsonDeserializationContext.deserialize(jsonElement, BeaconScanEvent::class.java)
            TrackingEventType.CLOCK_INFO -> jsonDeserializationContext.deserialize(jsonElement, ClockInfoEvent::class.java)
            TrackingEventType.DATA -> jsonDeserializationContext.deserialize(jsonElement, DataEvent::class.java)
            null -> null
        }
    }

    /**
     * Unlike the ticket and traveller adapters, this adds no 'type' property. deserialize can
     * therefore route the output only if the event's own fields already include 'type'.
     */
    override fun serialize(
        src: TrackingEvent?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A null event also goes through the context, which gives JsonNull.
        return context.serialize(src)
    }
}
