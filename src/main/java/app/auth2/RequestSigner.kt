/*
 * An OkHttp interceptor that reads the server clock once per request and formats that instant as
 * an RFC 1123 date in UTC. It logs the request path with that date and the clock source, then
 * sends the request on with its Date header set to the date, replacing any earlier value.
 */
package app.auth2

import app.logging.LogSink
import app.logging.logDebug
import clock.ServerClock
import okhttp3.Interceptor
import okhttp3.Response
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Clock signing: stamps each request with the server clock's current time in its Date header.
 */
class RequestSigner(private val logService: LogSink, private val serverClock: ServerClock) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val reading = serverClock.currentClock()
        val date = DateTimeFormatter.RFC_1123_DATE_TIME.format(
            Instant.ofEpochMilli(reading.time.toEpochMilli()).atOffset(ZoneOffset.UTC))
        logService.logDebug("RequestSigner", "${chain.request().url.encodedPath} at $date (${reading.clockSource})")
        return chain.proceed(chain.request().newBuilder().header("Date", date).build())
    }
}
