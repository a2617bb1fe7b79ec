/*
 * Marker for transactions, holding the shared status and type enums.
 */
package com.zalririx.sdk.api.domains.invoice


interface Transaction {

    enum class Status {
        DRAFT, OPEN, SETTLED
    }

    enum class Type {
        INVOICE
    }
}
