/*
 * Holds the send button's enabled and loading flags, which are both off by default, together with
 * its click handler.
 */
package app.journey.support

internal data class SendButtonUiState(
    val enabled: Boolean = false,
    val loading: Boolean = false,
    val onClick: () -> Unit
)
