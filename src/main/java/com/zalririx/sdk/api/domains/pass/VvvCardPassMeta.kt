/*
 * Empty PassMeta subtype for VVV card passes; it adds no members.
 */
package com.zalririx.sdk.api.domains.pass


interface VvvCardPassMeta : PassMeta {
}
