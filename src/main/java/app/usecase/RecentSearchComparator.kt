package app.usecase

import ch.bls.vbe.domain.model.StationHistory
import java.util.Comparator

/**
 * Orders station history entries by last search time, newest first.
 */
class RecentSearchComparator : Comparator<StationHistory> {
    /**
     * The arguments are compared in reverse, so timestamp 200 sorts before 100.
     */
    override fun compare(stationHistory2: StationHistory, stationHistory1: StationHistory): Int {
        return compareValues(stationHistory1.lastSearchTimestamp, stationHistory2.lastSearchTimestamp)
    }
}
