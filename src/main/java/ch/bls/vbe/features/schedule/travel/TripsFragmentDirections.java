/*
 * Holds no navigation actions, because the class declares no members.
 */
package ch.bls.vbe.features.schedule.travel;

public final class TripsFragmentDirections {
}
