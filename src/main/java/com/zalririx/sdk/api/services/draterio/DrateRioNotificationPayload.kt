/*
 * Turns push-notification data, a string map, into a DrateRio status. from tries the Firebase
 * layout first, where every field has its own key. It then falls back to the OneSignal layout,
 * where the fields sit in object "a" of a JSON string under "custom". Both parsers build a
 * DrateRioStatusRest and yield null for any missing or malformed field.
 */
package com.zalririx.sdk.api.services.draterio

import android.util.Log

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePortImpl

import org.json.JSONObject

/**
 * A DrateRio (smart stop) status as the server sends it, in a push or on request: in or out, when
 * it changed, the countdown before the automatic check-out, and the tracker and user it concerns.
 */
interface DrateRioNotificationPayload {
    val status: DrateRioInOutStatus
    val updatedAt: Instant
    val countdownDuration: Duration
    val trackerId: TrackerId
    val userId: String

    companion object
}

/**
 * Returns null when "custom" or "a" is absent. getString throws for a missing key and valueOf
 * throws for an unknown status, and the catch turns both into null.
 */
private fun parseOneSignalPayload(map: Map<String, String>): DrateRioNotificationPayload? {
    return try {
        map["custom"]?.let { json ->
            JSONObject(json).optJSONObject("a")?.run {
                DrateRioServicePortImpl.DrateRioStatusRest(
                    status = getString("status").let { DrateRioInOutStatus.valueOf(it) },
                    updatedAt = getString("updatedAt").toLongOrNull()?.let { Instant.ofEpochMilli(it) } ?: return null,
                    countdownDuration = getString("countdownDuration").toLongOrNull()
                        ?.let { Duration.ofMillis(it) } ?: return null,
                    trackerId = getString("trackerId").let { TrackerId.create(it) },
                    userId = getString("userId")
                )
            }
        }
    } catch (e: Exception) {
        Log.d("DrateRioNotification", "Error parsing OneSignal payload, ${e.message}")
        null
    }
}

private fun parseFirebasePayload(map: Map<String, String>): DrateRioNotificationPayload? {
    return try {
        DrateRioServicePortImpl.DrateRioStatusRest(
            status = map["status"]?.let { DrateRioInOutStatus.valueOf(it) } ?: return null,
            updatedAt = map["updatedAt"]?.toLongOrNull()?.let { Instant.ofEpochMilli(it) } ?: return null,
            countdownDuration = map["countdownDuration"]?.toLongOrNull()?.let { Duration.ofMillis(it) } ?: return null,
            trackerId = map["trackerId"]?.let { TrackerId.create(it) } ?: return null,
            userId = map["userId"] ?: return null
        )
    } catch (e: Exception) {
        Log.d("DrateRioNotification", "Error parsing firebase payload, ${e.message}")
        null
    }
}

fun DrateRioNotificationPayload.Companion.from(notificationData: Map<String, String>): DrateRioNotificationPayload? {
    // A map that holds both layouts is read from its flat keys, since Firebase is tried first.
    val payload = parseFirebasePayload(notificationData) ?: parseOneSignalPayload(notificationData)
    return payload
}
