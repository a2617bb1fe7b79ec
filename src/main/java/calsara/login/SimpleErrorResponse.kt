package calsara.login

/*
An error response carrying only the error code and the messages.
 */
class SimpleErrorResponse(
        override val errorCode: Int = 0,
        override val developerErrorMessage: String? = "",
        override val userErrorMessage: String = "",
        val discoveryData: DiscoveryRepository.DiscoveryData? = null
) : ErrorResponse3 {

    /* Converts a from ErrorResponse to SimpleErrorResponse */
    constructor(response: ErrorResponse3) : this(
            response.errorCode,
            response.developerErrorMessage,
            response.userErrorMessage)
}
