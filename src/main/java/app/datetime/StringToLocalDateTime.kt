/*
 * Parses an ISO-8601 instant string and converts it to a LocalDateTime in the default time zone.
 */
package app.datetime

import org.joda.time.Instant
import org.joda.time.LocalDateTime

fun String.toLocalDateTime(): LocalDateTime = Instant.parse(this).toDateTime().toLocalDateTime()
