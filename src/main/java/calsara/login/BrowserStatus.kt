/*
 * The possible states of a browser package that BrowserInfo reports.
 */
package calsara.login

enum class BrowserStatus {
    INSTALLED, OLD, DISABLED, NOT_INSTALLED
}
