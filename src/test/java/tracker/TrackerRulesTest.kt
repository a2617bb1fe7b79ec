/*
 * Each test builds values directly and compares the properties derived from them, with no engine
 * involved. A single checked-in tracker is copied with different timestamp combinations to pin
 * down how its state is derived. Client options are parsed from strings, exceptions are built from
 * backend codes or error responses, and notification payloads are read from plain string maps.
 */
package tracker

import app.sdk.TrackerException
import app.sdk.TrackerException.TrackerExceptionType
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioInOutStatus
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.draterio.from
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.domains.trackerclientoptions.CheckoutWarningIntervalClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.HeartbeatIntervalClientOption
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Rules the tracker rests on: its state from its timestamps, the intervals its client options
 * set, how tracker failures are typed, and the DrateRio push payloads it accepts.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerRulesTest {

    /**
     * Checked in at 1_000 ms with no checkout, closing or closed time; the tests copy later
     * timestamps on top of it.
     */
    private val checkedIn = TrackerData(TrackerId.create("t1"), null, Instant.ofEpochMilli(1_000), "8507000")

    @Test
    fun trackerStateFollowsTheLatestTimestampSet() {
        assertEquals(TrackerState.TRACKING, checkedIn.state)
        assertEquals(TrackerState.CHECKOUT, checkedIn.copy(checkedOutAt = Instant.ofEpochMilli(2_000)).state)
        assertEquals(TrackerState.CLOSING, checkedIn.copy(checkedOutAt = Instant.ofEpochMilli(2_000), closingAt = Instant.ofEpochMilli(3_000)).state)
        // An epoch-zero timestamp counts as unset.
        assertEquals(TrackerState.CLOSING, checkedIn.copy(closingAt = Instant.ofEpochMilli(3_000), closedAt = Instant.ofEpochMilli(0)).state)
        // A closed time alone is enough for CLOSED; no checkout or closing time has to be set
        // first.
        assertEquals(TrackerState.CLOSED, checkedIn.copy(closedAt = Instant.ofEpochMilli(4_000)).state)
    }

    @Test
    fun clientOptionsSetTheIntervalsElseDefaultsApply() {
        // Options are read from "name:milliseconds" strings; the !! fails the test if parsing
        // returns null.
        val options = setOf(
            CheckoutWarningIntervalClientOption.fromString("checkoutWarningInterval:120000")!!,
            HeartbeatIntervalClientOption.fromString("heartbeatInterval:5000")!!,
        )
        val withOptions = checkedIn.copy(clientOptions = options)
        assertEquals(120_000L, withOptions.checkoutWarningInterval.toMillis())
        assertEquals(5_000L, withOptions.heartbeatInterval.toMillis())
        // With no options the heartbeat falls back to 30 000 ms.
        assertEquals(30_000L, checkedIn.heartbeatInterval.toMillis())
        assertNull(HeartbeatIntervalClientOption.fromString("heartbeatInterval:soon"))
    }

    @Test
    fun trackerFailuresAreTypedByBackendCodeThenByKind() {
        // A numeric code passed directly decides the type; -1 gives INTERNAL.
        assertEquals(TrackerExceptionType.TRACKER_NOT_ACTIVE, TrackerException(67207169, "closed").type)
        assertEquals(TrackerExceptionType.TRACKING_ELSEWHERE, TrackerException(67207185, "token").type)
        assertEquals(TrackerExceptionType.INTERNAL, TrackerException(-1, "no processor").type)
        // For error responses the HTTP status and backend code decide first; without a status the
        // kind of exception decides.
        assertEquals(TrackerExceptionType.NOT_FOUND, TrackerException(ErrorResponseImpl(404, 50397188, "no tracker")).type)
        assertEquals(TrackerExceptionType.NO_CONNECTION, TrackerException(ErrorResponseImpl(IOException("offline"))).type)
        // SocketTimeoutException is itself an IOException, yet the expected type is
        // CONNECTION_TIMEOUT, so the more specific kind wins.
        assertEquals(TrackerExceptionType.CONNECTION_TIMEOUT, TrackerException(ErrorResponseImpl(SocketTimeoutException())).type)
        // A status and code with no specific mapping fall through to UNKNOWN_API_ERROR.
        assertEquals(TrackerExceptionType.UNKNOWN_API_ERROR, TrackerException(ErrorResponseImpl(503, 1, "down")).type)
    }

    @Test
    fun drateRioPushPayloadsAreReadFromFirebaseOrOneSignalData() {
        // In the flat form each field is a string entry; countdownDuration "90000" becomes 90 000
        // ms.
        val firebase = DrateRioNotificationPayload.from(
            mapOf("status" to "out", "updatedAt" to "5000", "countdownDuration" to "90000", "trackerId" to "t1", "userId" to "u1")
        )!!
        assertEquals(DrateRioInOutStatus.out, firebase.status)
        assertEquals(90_000L, firebase.countdownDuration.toMillis())
        assertEquals("t1", firebase.trackerId.value())

        // In the nested form the fields sit in a JSON object under key "a", inside the JSON string
        // stored under "custom".
        val oneSignal = DrateRioNotificationPayload.from(
            mapOf("custom" to """{"a":{"status":"out","updatedAt":"6000","countdownDuration":"1000","trackerId":"t2","userId":"u1"}}""")
        )!!
        assertEquals(6_000L, oneSignal.updatedAt.toEpochMilli())
        // An updatedAt that is not a number, with other fields missing, yields null instead of an
        // exception.
        assertNull(DrateRioNotificationPayload.from(mapOf("status" to "out", "updatedAt" to "later")))
    }
}
