package calsara.login

/*
An error response carrying only the error code and the messages.
 */
internal class SimpleErrorResponse(
        override val errorCode: Int = 0,
        override val developerErrorMessage: String? = "",
        override val userErrorMessage: String = ""
) : ErrorResponse {

    /* Converts a from ErrorResponse to SimpleErrorResponse */
    constructor(response: ErrorResponse) : this(
            response.errorCode,
            response.developerErrorMessage,
            response.userErrorMessage)
}
