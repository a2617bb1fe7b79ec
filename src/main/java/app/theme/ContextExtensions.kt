package app.theme

import android.app.Activity
import android.content.Context
import android.view.WindowManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import ch.sbb.spc.CalsaRaMobileClient

//region ViewModel
fun Context.viewModelStoreOwner(): ViewModelStoreOwner = this as ViewModelStoreOwner
//endregion

//region Lifecycle
fun Context.lifecycleOwner(): LifecycleOwner = this as LifecycleOwner
//endregion

//region Theme
fun Context.calsaRaTheme() = CalsaRaTheme(this)
//endregion

//region Activity
fun Context.setMaxBrightness() {
    val currentSharedSdk = CalsaRaMobileClient.getInstance()

    // return early if automatic brightness adjustment is disabled
    if (!currentSharedSdk.automaticallyAdjustBrightness) return

    // Only an Activity owns a window; any other Context is left unchanged.
    if (this is Activity) {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val layoutParams = window.attributes
        // 1f is full brightness for this window only; the system setting is not changed.
        layoutParams.screenBrightness = 1f
        // Assigning attributes back is what applies the edited params to the window.
        window.attributes = layoutParams
    }
}

/**
 * Exits under the same flag as setMaxBrightness.
 */
fun Context.resetBrightness() {
    val currentSharedSdk = CalsaRaMobileClient.getInstance()

    // return early if automatic brightness adjustment is disabled
    if (!currentSharedSdk.automaticallyAdjustBrightness) return

    if (this is Activity) {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val layoutParams = window.attributes
        // -1f removes the override, so the window follows the user's brightness setting again.
        layoutParams.screenBrightness = -1f
        window.attributes = layoutParams
    }
}
//endregion
