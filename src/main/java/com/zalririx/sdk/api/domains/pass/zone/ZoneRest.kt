package com.zalririx.sdk.api.domains.pass.zone

import vg.c_2

/**
 * Serializable implementation of [Zone].
 */
internal data class ZoneRest(
    @c_2("id") val id: String,
    @c_2("name") val name: String
) : Zone {

    /**
     * The constructor properties back these accessors, and their keys match the property names.
     */
    override fun id(): String = id

    override fun name(): String = name
}
