package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement

import vg.c_2

/**
 * Only passes is required; date of birth and names may be null.
 */
data class SupportedCompanionConfigurationRest(
    @c_2("type")
    val type: String,
    @c_2("maximumCompanions")
    val maximumCompanions : Int,
    @c_2("passes")
    val passes : ConfigRequirement,
    @c_2("dateOfBirth")
    val dateOfBirth : ConfigRequirement?,
    @c_2("firstName")
    val firstName : ConfigRequirement?,
    @c_2("lastName")
    val lastName : ConfigRequirement?,
)
