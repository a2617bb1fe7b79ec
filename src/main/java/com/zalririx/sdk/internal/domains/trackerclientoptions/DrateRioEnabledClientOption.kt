package com.zalririx.sdk.internal.domains.trackerclientoptions

/**
 * A tracker client option without a value: its presence alone sets the behaviour.
 */
internal object DrateRioEnabledClientOption : TrackerClientOption(OptionName.BE_OUT_ENABLED)
