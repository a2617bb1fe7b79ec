/*
 * Stricter than the comment scrubber, because spaces and commas also become underscores: My App!
 * becomes My_App_.
 */
package com.zalririx.sdk.internal.domains

object UserAgentProductScrubber {
    fun scrub(product: String) = """[^a-zA-Z0-9-._]""".toRegex().replace(product, "_")
}
