/*
 * Treats a zone-less LocalDateTime as UTC and renders it as an ISO-8601 instant string.
 */
package app.datetime

import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

fun LocalDateTime.toUtcString(): String = this.toDateTime(DateTimeZone.UTC).toInstant().toString()
