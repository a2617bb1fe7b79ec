package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.pass.zone.Zone

/**
 * A VVV pass' info.
 */
interface VvvCardPassInfo : PassInfo {
  /**
   * @return pass zones
   */
  fun zones(): List<Zone>

  /**
   * @return VVV pass user image ID, if available
   */
  fun userImageId(): ImageId?

  /**
   * @return is pass maximo VVV card
   */
  val isMaximo: Boolean
}
