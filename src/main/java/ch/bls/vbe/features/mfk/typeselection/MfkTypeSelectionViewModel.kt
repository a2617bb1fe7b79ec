/*
 * Empty Hilt view model with no state, obtained by the fragment through viewModels().
 */
package ch.bls.vbe.features.mfk.typeselection

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MfkTypeSelectionViewModel @Inject constructor() : ViewModel()
