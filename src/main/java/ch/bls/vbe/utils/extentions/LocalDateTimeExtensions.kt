/*
 * Joda-Time checks against the device's current local date and time.
 */
package ch.bls.vbe.utils.extentions

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

fun LocalDateTime.isToday(): Boolean = toLocalDate() == LocalDate.now()

fun LocalDateTime.isTomorrow(): Boolean = toLocalDate() == LocalDate.now().plusDays(1)

/**
 * Strictly after now, so a time equal to now counts as not valid.
 */
fun LocalDateTime.isValidNow(): Boolean = isAfter(LocalDateTime.now())
