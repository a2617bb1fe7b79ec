/*
 * Holds an error code, messages and an optional MobileAccountStatus. The internal constructors
 * build one either from an ErrorResponse3, with no status, or from a status alone, with code 0 and
 * empty messages.
 */
package calsara.login

class ErrorResponse2 : ErrorResponse3 {
    override val errorCode: Int
    override val developerErrorMessage: String?
    override val userErrorMessage: String
    /**
     * Null unless built from a status or passed explicitly.
     */
    val accountStatus: MobileAccountStatus?

    constructor (errorCode: Int = 0,
                 developerErrorMessage: String? = "",
                 userErrorMessage: String = "",
                 accountStatus: MobileAccountStatus? = null) {
        this.errorCode = errorCode
        this.developerErrorMessage = developerErrorMessage
        this.userErrorMessage = userErrorMessage
        this.accountStatus = accountStatus
    }

    internal constructor (resp: ErrorResponse3) {
        errorCode = resp.errorCode
        developerErrorMessage = resp.developerErrorMessage
        userErrorMessage = resp.userErrorMessage
        accountStatus = null
    }

    internal constructor (status: MobileAccountStatus) {
        errorCode = 0
        developerErrorMessage = ""
        userErrorMessage = ""
        accountStatus = status
    }

}
