package geo

/** A longitude in degrees (WGS84). */
@JvmInline
value class Longitude(val degrees: Double)
