/*
 * Provides one stateless CalsaRaMeta instance with no fields or overrides.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.CalsaRaMeta

internal object CalsaRaMetaRest : CalsaRaMeta
