package calsara.login

import android.content.Context
import android.os.Build

/** The version code of the running app, as sent with the CalsaRa register page. */
internal fun Context.getApplicationVersionCode(): Long {
    val info = packageManager.getPackageInfo(packageName, 0)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
}
