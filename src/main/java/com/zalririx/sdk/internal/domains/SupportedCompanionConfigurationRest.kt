/*
 * Gson-mapped companion configuration: a type, a maximum companion count, a required passes rule,
 * and optional date-of-birth and name rules, each named after its JSON field.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement

import com.google.gson.annotations.SerializedName

data class SupportedCompanionConfigurationRest(
    @SerializedName("type")
    val type: String,
    @SerializedName("maximumCompanions")
    val maximumCompanions : Int,
    @SerializedName("passes")
    val passes : ConfigRequirement,
    @SerializedName("dateOfBirth")
    val dateOfBirth : ConfigRequirement?,
    @SerializedName("firstName")
    val firstName : ConfigRequirement?,
    @SerializedName("lastName")
    val lastName : ConfigRequirement?,
)
