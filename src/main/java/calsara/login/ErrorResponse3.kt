package calsara.login

/**
 * Implemented by response classes.
 */
interface ErrorResponse3 {
    val errorCode: Int
    /**
     * The developer message may be null; the user message is never null.
     */
    val developerErrorMessage: String?
    val userErrorMessage: String
}
