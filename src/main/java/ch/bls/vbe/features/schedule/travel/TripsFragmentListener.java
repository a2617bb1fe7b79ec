/*
 * Declares one callback that receives a TripsFragment instance.
 */
package ch.bls.vbe.features.schedule.travel;

public interface TripsFragmentListener {
  void onTripsFragment(TripsFragment tripsFragment);
}
