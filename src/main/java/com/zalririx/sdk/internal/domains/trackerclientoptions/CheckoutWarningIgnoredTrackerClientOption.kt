package com.zalririx.sdk.internal.domains.trackerclientoptions

/**
 * A tracker client option without a value: its presence alone sets the behaviour.
 */
internal object CheckoutWarningIgnoredTrackerClientOption : TrackerClientOption(OptionName.CHECKOUT_WARNING_IGNORED)
