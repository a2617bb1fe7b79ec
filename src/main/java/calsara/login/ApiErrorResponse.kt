package calsara.login

import ch.sbb.spc.UserInfo

/*
An error response that may also carry the user info and the raw JSON.
 */
class ApiErrorResponse(override val errorCode: Int = 0,
                                override val developerErrorMessage: String? = "",
                                override val userErrorMessage: String = "",
                                val userInfo: UserInfo? = null,
                                private var json: String? = null) : ErrorResponse3 {

    /* Converts a from ErrorResponse to ApiErrorResponse */
    constructor(response: ErrorResponse3) : this(
            response.errorCode,
            response.developerErrorMessage,
            response.userErrorMessage)
}
