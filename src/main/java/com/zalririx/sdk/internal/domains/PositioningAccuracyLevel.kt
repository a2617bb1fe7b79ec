/*
 * Two positioning accuracy levels, each carrying an integer weight: HIGH 10, BALANCED 5.
 */
package com.zalririx.sdk.internal.domains

enum class PositioningAccuracyLevel(val weight: Int) {
    HIGH(10),
    BALANCED(5);
}
