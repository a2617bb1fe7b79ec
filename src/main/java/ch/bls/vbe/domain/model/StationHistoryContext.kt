/*
 * Names the three contexts that station history and favourites are kept under.
 */
package ch.bls.vbe.domain.model

enum class StationHistoryContext {
    TIMETABLE,
    MFK,
    MFK_DEVALUATION
}
