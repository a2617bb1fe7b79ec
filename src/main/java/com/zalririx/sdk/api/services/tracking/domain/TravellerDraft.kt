/*
 * Names who is to check in. User is a single object, while Human, Bike and Dog are compared by id
 * alone.
 */
package com.zalririx.sdk.api.services.tracking.domain

import androidx.annotation.Keep

sealed interface TravellerDraft {
    object User: TravellerDraft
    data class Human(@field:Keep val id: String): TravellerDraft
    data class Bike(@field:Keep val id: String): TravellerDraft
    data class Dog(@field:Keep val id: String): TravellerDraft
}
