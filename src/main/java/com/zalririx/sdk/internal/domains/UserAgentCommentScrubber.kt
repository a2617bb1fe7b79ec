/*
 * Replaces every character outside letters, digits, hyphen, dot, comma, underscore and space with
 * an underscore.
 */
package com.zalririx.sdk.internal.domains

object UserAgentCommentScrubber {
    fun scrub(comment: String) = """[^a-zA-Z0-9-.,_ ]""".toRegex().replace(comment, "_")
}
