/*
 * Holds a mutable travel class and fare type, each a two-value enum.
 */
package app.fare

class FareSelection constructor(
    var selectedClass: TravelClass,
    var selectedFare: FareType2,
) {
    enum class TravelClass {
        FIRST,
        SECOND
    }

    enum class FareType2 {
        HALF,
        FULL
    }
}
