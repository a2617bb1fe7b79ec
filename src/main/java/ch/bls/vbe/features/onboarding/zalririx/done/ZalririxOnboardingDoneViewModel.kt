/*
 * Holds no state or behaviour beyond an injectable constructor with no dependencies and a private
 * tag string.
 */
package ch.bls.vbe.features.onboarding.zalririx.done

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ZalririxOnboardingDoneViewModel @Inject constructor(
) : ViewModel() {

    companion object {
        private val TAG = ZalririxOnboardingDoneViewModel::class.java.simpleName
    }
}
