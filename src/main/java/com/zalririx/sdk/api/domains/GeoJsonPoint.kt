package com.zalririx.sdk.api.domains

import androidx.annotation.Keep

interface GeoJsonPoint {
    fun coordinates(): DoubleArray
}
