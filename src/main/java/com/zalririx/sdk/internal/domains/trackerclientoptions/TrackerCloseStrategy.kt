/*
 * Names the tracker close strategies, with SDK_DRIVEN as the default.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

enum class TrackerCloseStrategy(private val strategyName: String) {
    BACKEND_DRIVEN("BACKEND_DRIVEN"),
    SDK_DRIVEN("SDK_DRIVEN");

    /**
     * Returns the constant's own name, so the text can be fed back to valueOf.
     */
    override fun toString(): String {
        return strategyName
    }

    companion object {
        val default: TrackerCloseStrategy
            get() = SDK_DRIVEN
    }
}
