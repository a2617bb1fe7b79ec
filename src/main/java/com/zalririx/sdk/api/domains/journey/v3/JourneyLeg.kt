/*
 * Empty supertype of JourneyPTLeg and JourneyNonPTLeg; it declares no members.
 */
package com.zalririx.sdk.api.domains.journey.v3


interface JourneyLeg {
}
