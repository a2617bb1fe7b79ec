package geo

/** A latitude in degrees (WGS84). */
@JvmInline
value class Latitude(val degrees: Double)
