package app.compatibility

import com.zalririx.sdk.internal.adapters.json.CompatibilityRest

/**
 * Asks the server whether this client version is still supported and tells its listeners the
 * answer; getCompatibility gives the last answer.
 */
internal interface CompatibilityChecker {

    fun check()

    fun getCompatibility(): CompatibilityRest

    fun addListener(listener: CompatibilityListener)

    fun interface CompatibilityListener {
        fun onCompatibilityChecked(compatibility: CompatibilityRest)
    }
}
