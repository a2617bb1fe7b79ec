/*
 * Checks positions against a polygon area. start() stores the listener and registers
 * positionListener. Each position is tested with contains() against the first ring of every
 * feature. outside remembers the last result, so onOutOfCommunity is called only on a change from
 * inside to outside, or when the first position is already outside.
 */
package app.tracking2

import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.services.OutOfCommunityListener
import com.zalririx.sdk.internal.domains.Coordinates
import com.zalririx.sdk.internal.domains.FeatureCollection
import com.zalririx.sdk.internal.domains.events.PositionEvent
import community.OutOfCommunityMonitor
import position.PositionListener
import position.PositionMonitor

/**
 * Checks each position against the area's polygons (outer rings); the listener hears once when a
 * position falls outside all of them, and again only after the user came back inside.
 */
internal class OutOfCommunityInitializer(
    private val positionMonitor: PositionMonitor?,
    private val logService: LogSink,
    private val area: FeatureCollection,
) : OutOfCommunityMonitor {
    private var listener: OutOfCommunityListener? = null
    private var outside = false

    private val positionListener = object : PositionListener() {
        override fun onPosition(positionEvent: PositionEvent) {
            // A feature without rings counts as not containing the point, and any ring after the
            // first is ignored.
            val inside = area.features.any { feature ->
                feature.geometry.ringList?.firstOrNull()?.let { contains(it, positionEvent.latitude, positionEvent.longitude) } ?: false
            }
            if (!inside && !outside) {
                logService.logDebug("OutOfCommunityMonitor", "position outside the community area")
                listener?.onOutOfCommunity()
            }
            outside = !inside
        }
    }

    /**
     * Even-odd ray test: each edge from ring[j] to ring[i] that straddles the point's latitude and
     * is crossed east of the point flips inside, so one crossing means inside and two mean
     * outside. Starting j at the last index closes the ring.
     */
    private fun contains(ring: List<Coordinates>, latitude: Double, longitude: Double): Boolean {
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val a = ring[i]
            val b = ring[j]
            // The straddle test ensures the two latitudes differ, so the division below never
            // divides by zero; a repeated closing vertex makes a flat edge that is skipped.
            if ((a.latitude > latitude) != (b.latitude > latitude) &&
                longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude
            ) inside = !inside
            j = i
        }
        return inside
    }

    override fun start(listener: OutOfCommunityListener?) {
        // Set before registering, so the first position already finds a listener; without a
        // PositionMonitor no position is ever checked.
        this.listener = listener
        positionMonitor?.register(positionListener)
    }

    override fun stop() {
        positionMonitor?.unregister(positionListener)
        listener = null
    }
}
