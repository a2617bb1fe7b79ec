/*
 * Wraps an app name string; of passes it through ArgumentChecks.checkNotBlank before calling the
 * private constructor.
 */
package com.zalririx.sdk.internal.domains

import app.auth.ArgumentChecks

data class AppName private constructor(val value: String) {
    companion object {
        fun of(appName: String): AppName {
            ArgumentChecks.checkNotBlank(appName)
            return AppName(appName)
        }
    }
}
