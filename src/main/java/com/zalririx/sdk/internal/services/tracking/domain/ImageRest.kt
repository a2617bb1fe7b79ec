/*
 * Carries an image travel token's data string and MIME type as TravelToken.Image.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TravelToken

internal data class ImageRest(
    override val data: String,
    override val mimeType: String
): TravelToken.Image
