/*
 * Builds a one-leg Bern to Thun trip that ended two hours ago and passes it to
 * TripStatus.statusFor twice, once as is and once with every leg marked cancelled. The two results
 * must be Cancelled and Arrived, each with its label text checked; the test runner supplies the
 * application context that statusFor receives.
 */
package ch.bls.vbe.features.schedule.overview

import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.LegList
import ch.bls.vbe.domain.model.hafas.tripV2.LegType
import ch.bls.vbe.domain.model.hafas.tripV2.OriginDestType
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tripstatus.TripStatus
import java.math.BigDecimal

/**
 * The line under each saved trip on the schedule start screen (ScheduleViewModel builds it with
 * TripStatus.statusFor): a cancelled trip reads as cancelled even after its arrival time, and only
 * then is an arrived trip shown as arrived.
 */
@RunWith(RobolectricTestRunner::class)
class SavedTripStatusTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The moment goes into the place's time and date fields, formatted as "HH:mm:ss" and
     * "yyyy-MM-dd", so 14:05 becomes "14:05:00".
     */
    private fun place(name: String, at: LocalDateTime) = OriginDestType(
        name, "ST", name, null, BigDecimal.ZERO, BigDecimal.ZERO, 0,
        at.toString("HH:mm:ss"), at.toString("yyyy-MM-dd"), 60, null, null, null, null, null,
    )

    /**
     * One reachable JNY leg whose cancelled flag comes from the argument; the trip's status can
     * only follow from this leg.
     */
    private fun trip(departure: LocalDateTime, arrival: LocalDateTime, cancelled: Boolean) = Trip(
        legList = LegList(
            listOf(
                Leg(
                    origin = place("Bern", departure), destination = place("Thun", arrival),
                    products = null, idx = "0", name = "IC 61", category = null, number = null,
                    type = LegType.JNY, cancelled = cancelled, reachable = true, direction = null,
                    walkDurationString = null, noteList = null,
                )
            )
        ),
        ctxRecon = null,
    )

    @Test
    fun cancelledWinsOverArrivedAndArrivedOverTheRest() {
        val now = LocalDateTime.now()
        // Departure three hours and arrival two hours before now, so the arrival time has already
        // passed.
        val past = trip(now.minusHours(3), now.minusHours(2), cancelled = false)
        // This copy differs only in the legs' cancelled flag, so getting Cancelled here shows the
        // flag wins over the past arrival.
        val cancelledPast = past.copy(legList = LegList(past.legList.legs.map { it.copy(cancelled = true) }))

        val cancelled = TripStatus.statusFor(cancelledPast, context)
        assertTrue(cancelled is TripStatus.Cancelled)
        assertEquals("Cancelled", cancelled.text.text)

        val arrived = TripStatus.statusFor(past, context)
        assertTrue(arrived is TripStatus.Arrived)
        assertEquals("Arrived", arrived.text.text)
    }
}
