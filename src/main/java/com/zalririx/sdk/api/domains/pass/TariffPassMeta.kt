/*
 * Empty PassMeta subtype for tariff passes; it adds no members.
 */
package com.zalririx.sdk.api.domains.pass


interface TariffPassMeta : PassMeta {
}
