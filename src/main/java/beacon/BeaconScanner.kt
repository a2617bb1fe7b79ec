/*
 * Starts and stops beacon scanning for a given list of UUIDs.
 */
package beacon

import java.util.UUID

interface BeaconScanner {
  fun start(beaconUUIDs: List<UUID>)
  fun stop()
}
