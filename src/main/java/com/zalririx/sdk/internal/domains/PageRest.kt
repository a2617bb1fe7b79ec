/*
 * Page data: an item count and an optional after value, exposed through Page.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Page

data class PageRest(
    val items: Int,
    val after: String?
) : Page {

  override fun after() =
      after

  override fun items() =
      items

}
