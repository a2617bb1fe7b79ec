/*
 * Sealed set of token forms, each holding its content in data. Barcode adds a barcode type and
 * Image a MIME type.
 */
package com.zalririx.sdk.api.services.tracking.domain

sealed interface TravelToken {

    interface StringCode: TravelToken {
        val data: String
    }

    interface Barcode: TravelToken {
        val barcodeType: String

        val data: String
    }

    interface Image: TravelToken {
        val mimeType: String

        val data: String
    }
}
