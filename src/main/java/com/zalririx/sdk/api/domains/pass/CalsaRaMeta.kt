/*
 * Empty PassMeta subtype for CalsaRa pass metadata; it adds no members.
 */
package com.zalririx.sdk.api.domains.pass


interface CalsaRaMeta : PassMeta {
}
