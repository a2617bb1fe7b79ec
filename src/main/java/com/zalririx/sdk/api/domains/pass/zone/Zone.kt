package com.zalririx.sdk.api.domains.pass.zone

/**
 * Represents a zone in a pass definition.
 */
interface Zone {
    /**
     * Zone ID.
     */
    fun id(): String

    /**
     * Name of the zone.
     */
    fun name(): String

    companion object {
        /**
         * Returns the internal ZoneRest, so callers outside this module only see Zone.
         */
        fun create(id: String, name: String): Zone {
            return ZoneRest(id, name)
        }
    }
}
