package calsara.login

/** A browser package and whether it can show the login page. */
data class BrowserInfo(val browserStatus: BrowserStatus, val packageName: String)
