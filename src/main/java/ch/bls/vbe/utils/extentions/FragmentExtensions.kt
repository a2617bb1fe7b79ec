/*
 * Hides or shows the soft keyboard from a fragment through the host activity's input method
 * service.
 */
package ch.bls.vbe.utils.extentions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    val inputManager: InputMethodManager =
        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When no view has focus, a new unattached View is used, whose window token is null.
    inputManager.hideSoftInputFromWindow(
        (activity?.currentFocus ?: View(activity)).windowToken, 0
    )
}

fun Fragment.showKeyboard(view: View) {
    // Does nothing when the fragment has no activity or the service is unavailable.
    if (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
