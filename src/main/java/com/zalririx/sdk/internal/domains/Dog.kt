/*
 * Holds the dog companion settings, a maximum count and a pass requirement, under
 * SupportedCompanionConfiguration.Dog.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.SupportedCompanionConfiguration

internal data class Dog(
  override val maximumCompanions: Int,
  override val passes: ConfigRequirement,
) : SupportedCompanionConfiguration.Dog
