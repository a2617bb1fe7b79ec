package ch.bls.vbe.features.profile.support

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SupportViewModel @Inject constructor() : ViewModel() {
    var isSuccessMessageVisible by mutableStateOf(false)

    // Shows the success message after a short delay and hides it again after three seconds.
    fun showContactFormSuccessMessage() {
        // Each call starts its own coroutine. When calls overlap, the first one's reset, 3.5 s
        // after it began, also hides the message shown by later calls.
        viewModelScope.launch {
            delay(500)
            isSuccessMessageVisible = true
            delay(3000)
            isSuccessMessageVisible = false
        }
    }
}
