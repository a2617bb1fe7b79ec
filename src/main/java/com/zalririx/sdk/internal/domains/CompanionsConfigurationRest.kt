package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

/**
 * Configuration of the supported companions.
 */
internal data class CompanionsConfigurationRest(
  @SerializedName("maximumCompanions") val maximumCompanions: Int,
  @SerializedName("supportedCompanions") val supportedCompanions: List<SupportedCompanionConfigurationRest>,
)
