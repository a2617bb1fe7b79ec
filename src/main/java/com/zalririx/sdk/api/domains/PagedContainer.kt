/*
 * Holds one page of items and a nullable reference to the next Page.
 */
package com.zalririx.sdk.api.domains

data class PagedContainer<E>(
    val nextPage: Page?,
    val items: List<E>
)
