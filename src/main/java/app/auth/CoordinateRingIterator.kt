/*
 * Flattens every ring of every feature into one coordinate list at construction, then hands the
 * coordinates out in order and wraps back to the start.
 */
package app.auth

import com.zalririx.sdk.internal.domains.Coordinates
import com.zalririx.sdk.internal.domains.FeatureCollection

// Endlessly cycles over the coordinates of all rings of all features.
class CoordinateRingIterator(featureCollection: FeatureCollection) : Iterator<Coordinates> {
    private val coordinates = mutableListOf<List<Coordinates>>().apply {
        featureCollection.features.forEach { feature ->
            addAll(feature.geometry.ringList ?: emptyList())
        }
    }.flatten()
    private var position = 0

    override fun next(): Coordinates {
        val nextItem = coordinates[position]
        // With three coordinates the position runs 0, 1, 2, 0, so hasNext stays true once the list
        // has any entry.
        position = (position + 1) % coordinates.size
        return nextItem
    }

    override fun hasNext() = coordinates.isNotEmpty()
}
