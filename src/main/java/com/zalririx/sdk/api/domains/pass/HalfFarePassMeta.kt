/*
 * Empty PassMeta subtype for half-fare passes; it adds no members.
 */
package com.zalririx.sdk.api.domains.pass


interface HalfFarePassMeta : PassMeta {
}
