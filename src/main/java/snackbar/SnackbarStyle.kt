package snackbar

import androidx.annotation.ColorRes

/**
 * Colours of a snackbar: its background, the stroke around it and its text.
 */
data class SnackbarStyle(
    @ColorRes val backgroundColor: Int,
    @ColorRes val backgroundStrokeColor: Int,
    @ColorRes val textColor: Int
)
