package ch.bls.vbe.utils.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout
import ch.bls.vbe.R
import com.google.android.material.snackbar.Snackbar.LENGTH_LONG
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle

/**
 * Shared by every error snackbar. The stroke color equals the background, so no border shows.
 */
private val errorSnackbarStyle = SnackbarStyle(
    backgroundColor = R.color.errorSnackbarBackground,
    backgroundStrokeColor = R.color.errorSnackbarBackground,
    textColor = R.color.errorSnackbarText
)

/**
 * Same layout as the error style, with success colors.
 */
private val successSnackbarStyle = SnackbarStyle(
    backgroundColor = R.color.successSnackbarBackground,
    backgroundStrokeColor = R.color.successSnackbarBackground,
    textColor = R.color.successSnackbarText
)

/**
 * Shows an error snackbar
 *
 * @param message The error message
 * @param duration The duration for which the snackbar should be shown
 */
fun CoordinatorLayout.showErrorSnackbar(
    message: String,
    duration: Int = LENGTH_LONG
) {
    // duration takes a Snackbar length constant or a time in milliseconds.
    SnackbarBuilder()
        .view(this)
        .duration(duration)
        .message(message)
        .style(errorSnackbarStyle)
        .build()
        .show()
}

/**
 * Shows a success snackbar
 *
 * @param message The success message
 * @param duration The duration for which the snackbar should be shown
 */
fun CoordinatorLayout.showSuccessSnackbar(
    message: String,
    duration: Int = LENGTH_LONG
) {
    SnackbarBuilder()
        .view(this)
        .duration(duration)
        .message(message)
        .style(successSnackbarStyle)
        .build()
        .show()
}
