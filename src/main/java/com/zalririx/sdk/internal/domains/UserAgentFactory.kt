/*
 * Takes the app name from the SDK parameters and passes its value to UserAgent.of; no other
 * parameter is used.
 */
package com.zalririx.sdk.internal.domains

import android.content.Context

class UserAgentFactory {
    companion object {
        fun userAgent(context: Context, sdkParameters: ZalririxSdkParameters): UserAgent {
            val appName = sdkParameters.appName
            return UserAgent.of(context, appName.value)
        }
    }
}
