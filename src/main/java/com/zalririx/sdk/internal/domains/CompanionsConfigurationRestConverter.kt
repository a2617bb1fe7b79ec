package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.CompanionsConfiguration

internal object CompanionsConfigurationRestConverter {
  /**
   * Converts the REST representative type of the [CompanionsConfiguration] to the domain.
   */
  fun from(rest: CompanionsConfigurationRest): CompanionsConfiguration =
    object : CompanionsConfiguration {
      override val maximumCompanions = rest.maximumCompanions

      // Converted eagerly, once per conversion; order is kept and an empty list stays empty.
      override val supportedCompanions =
        rest.supportedCompanions.map(SupportedCompanionConfigurationRestConverter::from)
    }
}
