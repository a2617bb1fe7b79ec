/*
 * Paging values: an item count and an optional after value, wrapped by create.
 */
package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.PageRest

interface Page {
    fun after(): String?
    fun items(): Int

    companion object {
        fun create(items: Int, after: String?): Page = PageRest(items, after)
    }
}
