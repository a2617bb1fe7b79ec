package text.style

import androidx.compose.ui.text.style.TextIndent

/**
 * Each call returns a new TextIndent, and no instance is shared.
 */
fun create(): TextIndent {
    return TextIndent()
}
