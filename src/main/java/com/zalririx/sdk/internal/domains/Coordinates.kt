/*
 * Pairs a latitude and a longitude, with data-class value equality.
 */
package com.zalririx.sdk.internal.domains

data class Coordinates(val latitude: Double, val longitude: Double)
