package com.zalririx.sdk.internal.domains

import timesync.ClockReading
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.google.gson.annotations.SerializedName

/**
 * Represents a connectivity change event.
 *
 * @property connection Abstract connectivity type. Available values see [Connection].
 * @property flightMode A flag indicating whether the device is in flight mode.
 * @property radioAccessTechnology The radio access technology of the device.
 * @property mobileCountryCode The mobile country code (MCC) of the current cellular access network.
 * @property mobileNetworkCode The mobile network code (MNC) of the current cellular access network.
 */
internal class ConnectivityEvent(
  source: TrackingEventSource,
  timestamp: ClockReading,
  @SerializedName("connection") val connection: Connection?,
  @SerializedName("flightMode") val flightMode: Boolean,
  @SerializedName("radioAccessTechnology") val radioAccessTechnology: RadioAccessTechnology?,
  @SerializedName("mobileCountryCode") val mobileCountryCode: String?,
  @SerializedName("mobileNetworkCode") val mobileNetworkCode: String?,
) : TrackingEvent(TrackingEventType.CONNECTIVITY, source, timestamp) {

  internal enum class RadioAccessTechnology {
    /**
     * Wire names are given explicitly because Kotlin identifiers cannot start with a digit.
     */
    @SerializedName("5G")
    rat_5g,
    @SerializedName("4G")
    rat_4g,
    @SerializedName("3G")
    rat_3g,
    @SerializedName("2G")
    rat_2g,
    @SerializedName("none")
    none,
    @SerializedName("unknown")
    unknown,
  }

  internal enum class Connection {
    @SerializedName("none")
    none,
    @SerializedName("cellular")
    cellular,
    @SerializedName("wifi")
    wifi,
    @SerializedName("other")
    other,
    ;

    /**
     * Only none means no connection; other counts as connected.
     */
    fun hasConnection(): Boolean = this != none
  }

  /**
   * Equality ignores source and timestamp, so events reporting the same connectivity state are
   * equal whatever their time.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // An exact class match rather than "is", so subclass instances are never equal to this one.
    if (other == null || ConnectivityEvent::class.java != other.javaClass) {
      return false
    }

    other as ConnectivityEvent

    return flightMode == other.flightMode &&
      connection == other.connection &&
      radioAccessTechnology == other.radioAccessTechnology &&
      mobileCountryCode == other.mobileCountryCode &&
      mobileNetworkCode == other.mobileNetworkCode
  }

  /**
   * Hashes exactly the five fields equals compares, keeping equal events on equal hash codes.
   */
  override fun hashCode(): Int {
    var result = connection?.hashCode() ?: 0
    result = 31 * result + (if (flightMode) 1 else 0)
    result = 31 * result + (radioAccessTechnology?.hashCode() ?: 0)
    result = 31 * result + (mobileCountryCode?.hashCode() ?: 0)
    result = 31 * result + (mobileNetworkCode?.hashCode() ?: 0)
    return result
  }
}
