/*
 * Carries nullable fqCode and novaTicketId values as the public AdditionalInfo.Nova type.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo

internal data class Nova(
    override val fqCode: String?,
    override val novaTicketId: String?
) : AdditionalInfo.Nova
