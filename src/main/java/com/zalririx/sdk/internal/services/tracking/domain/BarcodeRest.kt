/*
 * Internal TravelToken.Barcode implementation holding the barcode data and its type string.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelToken

internal data class BarcodeRest(
    override val data: String,
    override val barcodeType: String
) : TravelToken.Barcode
