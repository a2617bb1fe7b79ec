/*
 * Forces this window to full brightness while the fragment is resumed, and on pause sets the
 * window override back to the system brightness read in onCreate. The system value runs from 0 to
 * 255 and is divided by 255, so 128 becomes about 0.5. If that read fails, savedBrightness stays
 * -1 and the restore is skipped.
 */
package ch.bls.vbe.base

import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import timber.log.Timber

open class BrightnessFragment : BaseFragment() {

    private var savedBrightness: Int = -1

    private fun setScreenBrightness(brightnessValue: Float) {
        try {
            val window = requireActivity().window
            val layoutParams: WindowManager.LayoutParams = window.attributes
            // Changes only this window's brightness override, not the system setting.
            layoutParams.screenBrightness = brightnessValue
            window.attributes = layoutParams
        } catch (e: Exception) {
            Timber.e(e, "Cannot change system brightness.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            savedBrightness = Settings.System.getInt(requireActivity().contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            Timber.e(e, "Cannot access system brightness")
        }
    }

    override fun onPause() {
        super.onPause()
        // Restore the brightness read in onCreate, if it could be read
        if (savedBrightness > -1) setScreenBrightness(savedBrightness / 255f)
    }

    override fun onResume() {
        super.onResume()
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
    }
}
