/*
 * Fare categories. The constants are lowercase, so name() returns exactly these lowercase strings.
 */
package com.zalririx.sdk.api.services.tracking.domain

enum class FareType {
    full,
    half,
    child,
    youth,
    reduced,
    senior,
}
