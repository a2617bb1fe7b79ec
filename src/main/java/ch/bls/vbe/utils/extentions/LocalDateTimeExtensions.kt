package ch.bls.vbe.utils.extentions

import org.joda.time.LocalDateTime

fun LocalDateTime.isToday(): Boolean = dayOfYear == LocalDateTime.now().dayOfYear

fun LocalDateTime.isTomorrow(): Boolean = dayOfYear == LocalDateTime.now().plusDays(1).dayOfYear

/**
 * True only for times strictly after now, so a time equal to now is not valid.
 */
fun LocalDateTime.isValidNow(): Boolean = isAfter(LocalDateTime.now())
