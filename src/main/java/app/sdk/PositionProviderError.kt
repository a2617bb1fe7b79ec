package app.sdk

/**
 * A lookup of the stations near a position that failed: the HTTP status when the server answered,
 * else the cause.
 */
internal class PositionProviderError(val status: Int?, val cause: Throwable?)
