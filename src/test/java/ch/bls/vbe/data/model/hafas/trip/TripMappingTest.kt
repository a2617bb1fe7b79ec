/*
 * Builds one HAFAS trip as JSON from string templates, reads it with plain Gson into TripDto and
 * maps it with TripMapper. The tests then check the values the schedule screens derive from it:
 * real-time departure and delay, track changes, stops between origin and destination, the real
 * duration, and the via stop. Both tests parse the same trip on 2030-05-01, a train leg Bern–Thun
 * followed by a walk leg.
 */
package ch.bls.vbe.data.model.hafas.trip

import com.google.gson.Gson
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A HAFAS trip as the timetable search returns it, read with Gson and mapped to the domain Trip
 * that the schedule screens read.
 */
class TripMappingTest {

    /**
     * Each nullable argument becomes either JSON null or a quoted string; rtDate is emitted only
     * together with rtTime, so a place without a real-time time has no real-time date either.
     */
    private fun place(name: String, extId: String, date: String, time: String, rtTime: String?, track: String?, rtTrack: String?) = """
        {"name":"$name","type":"ST","id":"A=1@L=$extId","extId":"$extId","lon":7.43,"lat":46.94,"routeIdx":0,
         "date":"$date","time":"$time","tz":60,"track":${track?.let { "\"$it\"" }},
         "rtDate":${rtTime?.let { "\"$date\"" }},"rtTime":${rtTime?.let { "\"$it\"" }},"rtTrack":${rtTrack?.let { "\"$it\"" }}}"""

    /**
     * Dates are emitted only when the matching time is given; here the first stop has no arrival
     * and the last stop has no departure.
     */
    private fun stop(name: String, extId: String, depTime: String?, arrTime: String?) = """
        {"name":"$name","id":"A=1@L=$extId","extId":"$extId","lat":46.9,"lon":7.4,
         "depDate":${depTime?.let { "\"2030-05-01\"" }},"depTime":${depTime?.let { "\"$it\"" }},
         "arrDate":${arrTime?.let { "\"2030-05-01\"" }},"arrTime":${arrTime?.let { "\"$it\"" }}}"""

    /**
     * Train leg: planned 10:04, real-time 10:07 from Bern on track 5 both times; arrives in Thun
     * at 10:40 with track 3 changed to 4. Walk leg: 10:40 to 10:45.
     */
    private val tripJson = """
        {"ctxRecon":"ctx","LegList":{"Leg":[
          {"Origin":${place("Bern", "8507000", "2030-05-01", "10:04:00", "10:07:00", "5", "5")},
           "Destination":${place("Thun", "8507100", "2030-05-01", "10:40:00", null, "3", "4")},
           "Stops":{"Stop":[${stop("Bern", "8507000", "10:04:00", null)},${stop("Spiez", "8507483", "10:21:00", "10:20:00")},
                            ${stop("Thun", "8507100", null, "10:40:00")}]},
           "idx":"0","name":"IC 61","category":"IC","type":"JNY","reachable":true,"direction":"Interlaken Ost"},
          {"Origin":${place("Thun", "8507100", "2030-05-01", "10:40:00", null, null, null)},
           "Destination":${place("Thun, Bahnhof", "8589111", "2030-05-01", "10:45:00", null, null, null)},
           "idx":"1","name":"Fussweg","type":"WALK","reachable":true}
        ]}}"""

    @Test
    fun tripReadsRealTimesTrackChangesAndStops() {
        val trip = TripMapper.mapFromDto(Gson().fromJson(tripJson, TripDto::class.java))
        val train = trip.firstLeg

        // The departure uses the real-time 10:07 rather than the planned 10:04, so the delay is 3
        // minutes.
        assertEquals(LocalDateTime(2030, 5, 1, 10, 7), train.departureDateTime)
        assertEquals(3, train.origin.dateTime!!.delay)
        assertTrue(trip.hasDelay)
        assertTrue(trip.hasAnyTrackChange)
        // Origin track 5 to 5 counts as no change, while destination track 3 to 4 does;
        // mergedTrack gives the real-time "4", and this one change makes hasAnyTrackChange true.
        assertFalse(train.origin.track!!.didTrackChange)
        assertEquals("4", train.destination.track!!.mergedTrack)
        // The leg has three stops, Bern, Spiez and Thun; only Spiez lies between origin and
        // destination.
        assertEquals(1, train.stopsInBetween)
        // The walk at the end counts for the real duration but not for the train part.
        assertEquals(LocalDateTime(2030, 5, 1, 10, 40), trip.legList.nonWalkingArrivalDateTime)
        // 38 minutes runs from the real departure at 10:07 to the end of the walk at 10:45.
        assertEquals(38, trip.realDuration)
    }

    @Test
    fun viaIsTakenFromTheMatchingStopWithItsDeparture() {
        val trip = TripMapper.mapFromDto(Gson().fromJson(tripJson, TripDto::class.java))

        // The argument is Spiez's extId; the via takes that stop's departure 10:21, not its
        // arrival 10:20.
        trip.setViaData("8507483")

        assertEquals("Spiez", trip.viaData!!.name)
        assertEquals(LocalDateTime(2030, 5, 1, 10, 21), trip.viaData!!.departureDateTime!!.scheduledDateTime)
    }
}
