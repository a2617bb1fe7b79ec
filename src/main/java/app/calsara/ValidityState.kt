/*
 * Two-value enum for validity: either VALID or EXPIRED, carrying no data.
 */
package app.calsara

enum class ValidityState {
    VALID,
    EXPIRED
}
