/*
 * Pairs a latitude and longitude as one value-compared coordinate.
 */
package tracker

import geo.Latitude
import geo.Longitude

data class Coordinate(val latitude: Latitude, val longitude: Longitude)
