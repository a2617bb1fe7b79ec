/*
 * Lists fare types with their string codes; only HALF_FARE exists.
 */
package app.fare.type

enum class FareType2(val code: String) {
    HALF_FARE("T-CH-half-fare"),
}
