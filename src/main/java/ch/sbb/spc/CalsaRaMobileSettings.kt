package ch.sbb.spc

/**
 * Settings of the CalsaRa Mobile service; the base URL comes from [Environment.mobileUrl].
 */
data class CalsaRaMobileSettings(val calsaRaMobileBaseUrl: String)
