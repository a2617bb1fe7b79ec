package timesync

/**
 * Which clock a reading was taken from.
 */
enum class TimeSource {
    DEVICE_TIME,
    SERVER_CLOCK,
    OFFSET_SERVER_CLOCK
}
