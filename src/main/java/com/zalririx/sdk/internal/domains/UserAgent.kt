/*
 * Builds a User-Agent string from the app name, the installed package's version name and code, the
 * Android release and the device. The app name and version pass through the product scrubber and
 * the device through the comment scrubber, and the parts are then joined in a fixed
 * product-and-comment layout.
 */
package com.zalririx.sdk.internal.domains

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class UserAgent private constructor(val value: String, val appName: String) {

    companion object {
        fun of(context: Context, appName: String): UserAgent {
            val packageManager = context.packageManager

            val sanitizedAppName = UserAgentProductScrubber.scrub(appName)
            // Both package lookups fall back quietly to version 0.0.0 and build 0 when the package
            // is not found.
            var appVersion = "0.0.0"
            try {
                val packageVersion =
                    packageManager.getPackageInfo(context.packageName, 0).versionName
                if (packageVersion != null) appVersion = UserAgentProductScrubber.scrub(packageVersion)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // contains is case-sensitive: manufacturer samsung with model SM-G991B gives samsung
            // SM-G991B, while manufacturer Google with model Google Pixel keeps Google Pixel.
            val device = if (model != null && model.contains(manufacturer)) {
                model
            } else "$manufacturer $model"
            val sanitizedDevice = UserAgentCommentScrubber.scrub(device)

            var buildNumeric = "0"
            try {
                buildNumeric = packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return UserAgent(
                "$sanitizedAppName/$appVersion (os=android/${Build.VERSION.RELEASE};dev=$sanitizedDevice;build=$buildNumeric) " +
                        "MobilitySDK/26.0.2 (build=1)",
                sanitizedAppName
            )
        }
    }
}
