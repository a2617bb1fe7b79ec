package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber

/**
 * A CalsaRa' info.
 */
interface CalsaRaInfo : PassInfo {
  /**
   * @return CalsaRa' CKM number.
   */
  fun ckmNumber(): CkmNumber?
}
