/*
 * Data holder that wraps one ClassLevel value for HTTP models.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.user.ClassLevel

data class TravelOptions(val classLevel: ClassLevel)
