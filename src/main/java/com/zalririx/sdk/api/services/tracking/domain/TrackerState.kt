/*
 * Tracker lifecycle states. Declaration order sets the ordinals, from NOT_LOADED at 0 to CLOSED at
 * 5.
 */
package com.zalririx.sdk.api.services.tracking.domain

enum class TrackerState { NOT_LOADED, CHECK_IN, TRACKING, CHECKOUT, CLOSING, CLOSED }
