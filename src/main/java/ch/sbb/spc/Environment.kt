package ch.sbb.spc

/**
 * The CalsaRa servers a client talks to. Each URL is built here and only here: the system
 * properties `calsara.login.url` (OIDC sign-in) and `calsara.mobile.url` (CalsaRa Mobile REST)
 * override the defaults, e.g. to point the app at a local stand-in.
 */
enum class Environment(
    private val defaultLoginUrl: String,
    private val defaultMobileUrl: String
) {
    PRODUCTION("https://login.calsara.example", "https://mobile.calsara.example/swisspassmobile/v1");

    val loginUrl: String
        get() = System.getProperty("calsara.login.url", defaultLoginUrl).trimEnd('/')

    val mobileUrl: String
        get() = System.getProperty("calsara.mobile.url", defaultMobileUrl).trimEnd('/')

    /** The terms of CalsaRa Mobile, shown before the first activation. */
    val mobileAgbUrl: String
        get() = "$mobileUrl/agb"
}
