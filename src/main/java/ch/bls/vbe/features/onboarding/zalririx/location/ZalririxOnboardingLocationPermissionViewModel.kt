/*
 * Provides an empty injectable ViewModel for the location permission step; it holds only a private
 * tag.
 */
package ch.bls.vbe.features.onboarding.zalririx.location

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ZalririxOnboardingLocationPermissionViewModel @Inject constructor(
) : ViewModel() {

    companion object {
        private val TAG = ZalririxOnboardingLocationPermissionViewModel::class.java.simpleName
    }
}
