/*
 * Contract for any invoice line: each item reports its amount as Money.
 */
package com.zalririx.sdk.api.domains.invoice

import com.zalririx.sdk.api.domains.Money

interface InvoiceItem {

    fun amount(): Money

}
