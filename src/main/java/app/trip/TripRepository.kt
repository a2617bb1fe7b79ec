/*
 * Declares a store of TripDto objects, with whole-list get and save plus single-trip add, contains
 * and remove.
 */
package app.trip

import ch.bls.vbe.data.model.hafas.trip.TripDto

interface TripRepository {

    fun getTrips(): List<TripDto>

    fun saveTrips(value: List<TripDto>)

    fun addTrip(value: TripDto)

    fun containsTrip(trip: TripDto): Boolean

    fun removeTrip(trip: TripDto)
}
