/*
 * Models the support screen's possible states as one closed set: an empty case, a chooser that
 * holds two selection callbacks, and two form cases. Each form case carries its own input,
 * send-button state and sending-error flag, and because the class is sealed a `when` over it can
 * be exhaustive without an else branch.
 */
package app.journey.support

internal sealed class ProblemType {
    object Empty2 : ProblemType()
    data class ProblemTypeSelection(
        val onIndividualMessageSelected: () -> Unit,
        val onForgotCheckOutSelected: () -> Unit
    ): ProblemType()
    data class ForgotCheckout(
        val startStation: String,
        val stationSelection: StationSelectionUiState,
        val transportTypeSelection: TransportTypeSelectionUiState,
        val sendButton: SendButtonUiState,
        val showSendingError: Boolean
    ): ProblemType()
    /**
     * message defaults to an empty string, so a fresh form can be built from only the callback,
     * the button state and the error flag.
     */
    data class IndividualMessage(
        val message: String = "",
        val onTextInputChanged: (String) -> Unit,
        val sendButton: SendButtonUiState,
        val showSendingError: Boolean
    ): ProblemType()
}
