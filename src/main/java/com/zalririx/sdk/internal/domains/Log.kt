/*
 * Log entry with level, tag, message and optional throwable, built by the create factories and
 * read through accessor functions.
 */
package com.zalririx.sdk.internal.domains

data class Log(
    val level: Level?,
    val tag: String?,
    val message: String?,
    val exception: Throwable?
) {
    fun exception() = exception

    fun level() = level

    fun message() = message

    fun tag() = tag

    /**
     * Constant names are lowercase, so name() yields "debug" through "error".
     */
    enum class Level {
        debug,
        info,
        warn,
        error
    }

    companion object {

        /**
         * Overload for entries with no throwable; passes null on.
         */
        @JvmStatic
        fun create(
            level: Level,
            tag: String,
            message: String
        ): Log =
            create(level, tag, message, null)

        /**
         * Factories require a level, tag and message, but the constructor itself accepts null for
         * each.
         */
        @JvmStatic
        fun create(
            level: Level,
            tag: String,
            message: String,
            exception: Throwable?
        ): Log =
            Log(level, tag, message, exception)
    }
}
