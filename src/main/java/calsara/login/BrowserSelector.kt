/*
 * Classifies the browsers on the device that can view http links, and picks one for login.
 * collectBrowserInfos asks the package manager for the handlers and checks each one for the custom
 * tabs service. It marks recognised packages as INSTALLED, OLD or DISABLED from their version
 * names, and getDefaultBrowserInfo takes the first INSTALLED entry. getPreferredBrowserPackage
 * lists the handler packages, drops recognised ones that are not INSTALLED through
 * filterInstalledPackages, and lets BrowserPreferences choose; storePreferredBrowser hands that
 * choice back. No state is kept between calls, so every public call queries the package manager
 * afresh.
 */
package calsara.login

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import browser.BrowserPreferences
import java.util.ArrayList
import java.util.regex.Pattern

object BrowserSelector {

    /**
     * Prefixes matched by isChromePackage, together with the literal string checked there.
     */
    private val CHROME_BETA_PACKAGE = "com.chrome.beta"
    private val CHROME_DEV_PACKAGE = "com.chrome.dev"
    private val CHROME_PACKAGE = "com.google.android.apps.chrome"

    /**
     * Prefixes for isSamsungPackage, isEdgePackage and isTorPackage; matching uses startsWith, so
     * package names with extra suffixes also match.
     */
    private val SAMSUNG_PACKAGE = "com.sec.android.app.sbrowser"
    private val EDGE_PACKAGE = "com.microsoft.emmx"
    private val SAMSUNG_BETA_PACKAGE = "com.sec.android.app.sbrowser.beta"
    private val TOR_PACKAGE = "org.torproject.torbrowser"
    private val TOR_ALPHA_PACKAGE = "org.torproject.torbrowser_alpha"


    /**
     * Custom Tabs Service specific constants.
     */
    private val CUSTOM_TABS_SERVICE_ACTION = StringBuilder().
            append("android").
            append(".support.customtabs.action.CustomTabsService").toString()
    /**
     * Compared against the major part of versionName, not against versionCode: for packages
     * matched by isChromePackage, a major of 48 or higher passes isSupportedVersion.
     */
    private val MIN_VERSION_CODE = 48
    /**
     * Lowest major version accepted for packages matched by isSamsungPackage, checked by
     * isAtLeastMinMajorVersion.
     */
    private val MIN_MAJOR_VERSION = 5

    /**
     * Majors listed here fail isSupportedVersion even when they reach MIN_VERSION_CODE; nothing in
     * this object adds to the list.
     */
    private val BLOCKED_VERSION_CODES = ArrayList<Int>()

    /**
     * Unlike the two limits above, this is matched against the integer versionCode, and only in
     * the isSamsungPackage branch.
     */
    private val EXCLUDED_VERSION_CODE = 1120147500

    private val LOG = org.slf4j.LoggerFactory.getLogger(BrowserSelector::class.java)

    /**
     * Lists the packages able to view an http URL: the system default handler first, then every
     * matching activity, so the default package can appear twice.
     */
    private fun getBrowserPackageNames(context: Context): List<String> {

        val packages = java.util.ArrayList<String>()
        val packageManager = context.packageManager

        // The host is only a sample; any http URL lets the query find browser activities.
        val activityIntent: Intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://www.example.com"))
        packageManager?.let {
            val defaultResolvedPackageInfo = packageManager.resolveActivity(activityIntent, 0)
            if (null != defaultResolvedPackageInfo) {
                packages.add(defaultResolvedPackageInfo.activityInfo.packageName)
            }
            val resolvedActivities: List<ResolveInfo>

            // From API 23, MATCH_ALL is passed so the result is not narrowed to the user's default
            // choice; earlier releases pass no flags.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                resolvedActivities = packageManager.queryIntentActivities(activityIntent, android.content.pm.PackageManager.MATCH_ALL)
            } else {
                resolvedActivities = packageManager.queryIntentActivities(activityIntent, 0)
            }

            for (resolvedActivity: ResolveInfo in resolvedActivities) {
                packages.add(resolvedActivity.activityInfo.packageName)
            }
        }
        return packages
    }

    /**
     * Builds the status list. An enabled http handler that exposes the custom tabs service is
     * classified from its versionName. A handler without the service is recorded as OLD only if it
     * matches isChromePackage or isSamsungPackage. A disabled handler that is absent from the
     * enabled list becomes DISABLED. Unrecognised packages are left out, so the list may be empty.
     */
    private fun collectBrowserInfos(context: Context): List<BrowserInfo> {
        val resultList: MutableList<BrowserInfo> = ArrayList()
        var resolvedActivities: List<ResolveInfo> = ArrayList()
        var resolvedActivitiesNonUser: List<ResolveInfo> = ArrayList()

        val packageManager = context.packageManager
        val activityIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        if (packageManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resolvedActivities = packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
            } else {
                resolvedActivities = packageManager.queryIntentActivities(activityIntent, 0)
            }
            // MATCH_DISABLED_COMPONENTS is only passed from API 24; below that the list stays
            // empty and no DISABLED entries are produced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resolvedActivitiesNonUser = packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_DISABLED_COMPONENTS)
            }

            for (resolvedActivity in resolvedActivities) {
                val serviceIntent = Intent()
                serviceIntent.setAction(CUSTOM_TABS_SERVICE_ACTION)
                serviceIntent.setPackage(resolvedActivity.activityInfo.packageName)

                // A non-null result means the package offers the custom tabs service, which
                // decides between the version checks and the OLD-only path below.
                val resolveService = packageManager.resolveService(serviceIntent, 0)
                if (resolveService != null) {
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(resolveService.serviceInfo.packageName, 0)
                        packageInfo.versionName?.let { versionName ->
                            if (versionName.isNotEmpty()) {
                                // Quoting makes the dot literal rather than a regex wildcard; for
                                // example, versionName 86.0.4240.99 gives major 86, which passes
                                // isSupportedVersion for a package matched by isChromePackage.
                                val split = versionName.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                if (split.isNotEmpty()) {
                                    // A non-numeric first part such as beta throws
                                    // NumberFormatException, which is caught below, so that
                                    // package is skipped.
                                    val major = Integer.valueOf(split[0])

                                    // Branches are tried in order and only the first match adds an
                                    // entry; for example, a package matched by isChromePackage
                                    // with major 40 falls to the OLD branch, while a package
                                    // matching none of the prefixes adds nothing.
                                    if (isSupportedVersion(major) && isChromePackage(packageInfo.packageName)) {
                                        // supported version of Google Chrome
                                        resultList.add(BrowserInfo(BrowserStatus.INSTALLED, packageInfo.packageName))
                                    } else if (isChromePackage(resolvedActivity.activityInfo.packageName)) {
                                        // unsupported version of Google Chrome
                                        resultList.add(BrowserInfo(BrowserStatus.OLD, packageInfo.packageName))
                                    } else if (isAtLeastMinMajorVersion(major) && isNotExcludedVersion(packageInfo.versionCode)
                                            && isSamsungPackage(packageInfo.packageName)) {
                                        // supported version of Samsung Internet
                                        resultList.add(BrowserInfo(BrowserStatus.INSTALLED, packageInfo.packageName))

                                    } else if (isSamsungPackage(resolvedActivity.activityInfo.packageName)) {
                                        // unsupported version of Samsung Internet
                                        resultList.add(BrowserInfo(BrowserStatus.OLD, packageInfo.packageName))
                                    } else if (isEdgePackage(resolvedActivity.activityInfo.packageName)) {
                                        // unsupported version of Edge
                                        resultList.add(BrowserInfo(BrowserStatus.OLD, packageInfo.packageName))
                                    } else if (isTorPackage(resolvedActivity.activityInfo.packageName)) {
                                        // unsupported version of TOR
                                        resultList.add(BrowserInfo(BrowserStatus.OLD, packageInfo.packageName))
                                    }
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // A package that disappears between the query and this lookup is logged
                        // and skipped.
                        LOG.error("PackageInfo name not found: message: " + e.message + ", cause: " + e.cause, e)
                    } catch (e: NumberFormatException) {
                        LOG.error("PackageInfo version not valid: message: " + e.message + ", cause: " + e.cause, e)
                    }

                } else {
                    try {
                        // Without the custom tabs service, only packages matched by
                        // isChromePackage or isSamsungPackage are recorded, and always as OLD.
                        val packageInfo = context.packageManager.getPackageInfo(resolvedActivity.activityInfo.packageName, 0)
                        if (isChromePackage(packageInfo.packageName)) {
                            resultList.add(BrowserInfo(BrowserStatus.OLD, resolvedActivity.activityInfo.packageName))
                        } else if (isSamsungPackage(packageInfo.packageName)) {
                            resultList.add(BrowserInfo(BrowserStatus.OLD, resolvedActivity.activityInfo.packageName))
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        LOG.error("PackageInfo name not found: message: " + e.message + ", cause: " + e.cause, e)
                    }
                }
            }
            // A package counts as disabled only when no enabled activity shares its package name,
            // so an enabled browser is never also listed as DISABLED.
            for (resolvedActivityNonUser in resolvedActivitiesNonUser) {
                var inList = false
                for (activity in resolvedActivities) {
                    if (activity.activityInfo.packageName == resolvedActivityNonUser.activityInfo.packageName) {
                        inList = true
                    }
                }
                if (!inList && isChromePackage(resolvedActivityNonUser.activityInfo.packageName)) {
                    resultList.add(BrowserInfo(BrowserStatus.DISABLED, resolvedActivityNonUser.activityInfo.packageName))
                }
                if (!inList && isSamsungPackage(resolvedActivityNonUser.activityInfo.packageName)) {
                    resultList.add(BrowserInfo(BrowserStatus.DISABLED, resolvedActivityNonUser.activityInfo.packageName))
                }
            }
        }
        return resultList
    }

    /**
     * Returns true for a major of 48 and above unless it is listed in BLOCKED_VERSION_CODES; for
     * example, 47 fails and 48 passes.
     */
    private fun isSupportedVersion(major: Int): Boolean {
        return major >= MIN_VERSION_CODE && !BLOCKED_VERSION_CODES.contains(major)
    }

    /**
     * Returns the first INSTALLED browser in query order. Failing that, it returns any entry whose
     * package is exactly com.android.chrome, whatever its status. Otherwise it returns a
     * NOT_INSTALLED placeholder for that package.
     */
    @JvmStatic
    fun getDefaultBrowserInfo(context: Context): BrowserInfo {

        val browsers = collectBrowserInfos(context)

        for (browserInfo: BrowserInfo in browsers) {
            if (browserInfo.browserStatus == BrowserStatus.INSTALLED) {
                return browserInfo
            }
        }

        for (browserInfo: BrowserInfo in browsers) {
            if (browserInfo.packageName == "com.android.chrome") {
                return browserInfo
            }
        }
        return BrowserInfo(BrowserStatus.NOT_INSTALLED, "com.android.chrome")
    }

    /** Returns the preferred browser package among the usable ones, or null. */
    @JvmStatic
    fun getPreferredBrowserPackage(context: Context): String? {
        // Recognised packages that are not INSTALLED are dropped before BrowserPreferences chooses
        // among the rest.
        return BrowserPreferences.getPackageName(context, filterInstalledPackages(context, getBrowserPackageNames(context)), true)
    }

    /** Hands the preferred browser package, if any, to [BrowserPreferences]. */
    @JvmStatic
    fun storePreferredBrowser(context: Context) {
        val packageName = getPreferredBrowserPackage(context)
        packageName?.let {
            // An empty package name is not stored.
            if (packageName.isNotEmpty()) {
                BrowserPreferences.usePackage(context, packageName)
            }
        }
    }

    /**
     * Prefix matching means any package name starting with one of these strings counts, including
     * the literal com.android.chrome that getDefaultBrowserInfo also uses.
     */
    private fun isChromePackage(packageName: String): Boolean {
        return packageName.startsWith("com.android.chrome")
                || packageName.startsWith(CHROME_BETA_PACKAGE)
                || packageName.startsWith(CHROME_DEV_PACKAGE)
                || packageName.startsWith(CHROME_PACKAGE)
    }

    private fun isEdgePackage(packageName: String): Boolean {
        return packageName.startsWith(EDGE_PACKAGE)
    }

    private fun isSamsungPackage(packageName: String): Boolean {
        return packageName.startsWith(SAMSUNG_PACKAGE)
                || packageName.startsWith(SAMSUNG_BETA_PACKAGE)
    }

    private fun isTorPackage(packageName: String): Boolean {
        return packageName.startsWith(TOR_PACKAGE)
                || packageName.startsWith(TOR_ALPHA_PACKAGE)
    }

    /**
     * Only this single versionCode is rejected; every other value passes.
     */
    private fun isNotExcludedVersion(versionCode: Int): Boolean {
        return versionCode != EXCLUDED_VERSION_CODE
    }

    private fun isAtLeastMinMajorVersion(major: Int): Boolean {
        return major >= MIN_MAJOR_VERSION
    }

    /**
     * Keeps unrecognised packages unchanged, and keeps recognised ones only if collectBrowserInfos
     * marks them INSTALLED; the order follows the input list. For example, an OLD package matched
     * by isSamsungPackage is dropped, while an unknown browser stays.
     */
    fun filterInstalledPackages(context: Context, packages: List<String>): List<String> {
        val result = ArrayList<String>()

        val browsers = collectBrowserInfos(context)
        for (packageName in packages) {
            // Each repeated name in the input, such as the default handler listed twice, is kept
            // every time it qualifies.
            if (isChromePackage(packageName) || isSamsungPackage(packageName) || isEdgePackage(packageName) || isTorPackage(packageName)) {
                for (info in browsers) {
                    if (info.packageName == packageName && info.browserStatus == BrowserStatus.INSTALLED) {
                        result.add(packageName)
                    }
                }
            } else {
                result.add(packageName)
            }
        }
        return result
    }
}
