package calsara.login

/**
 * Response object for token flow
 */
class TokenResponse(
    override val errorCode: Int = 0,
    override val developerErrorMessage: String? = "",
    override val userErrorMessage: String = "",
    val accessToken: String? = null,
    val sidScope: ScopeSet? = null,
    val idToken: String? = null
) : ErrorResponse3 {

    /**
     * Copies only the error fields; token, scope and id token stay null.
     */
    constructor(response: ErrorResponse3) : this(
        response.errorCode,
        response.developerErrorMessage,
        response.userErrorMessage
    )

    /**
     * Derives the token type from the number of dots in the access token
     */
    fun getTokenType() = when {
        // Examples: "abc" is RANDOM_TOKEN, "a.b" UID_TOKEN, "a.b.c" JWT; three or more dots give
        // NONE.
        accessToken.isNullOrEmpty() -> TokenType.NONE
        accessToken.count { it == '.' } == 0 -> TokenType.RANDOM_TOKEN
        accessToken.count { it == '.' } == 1 -> TokenType.UID_TOKEN
        accessToken.count { it == '.' } == 2 -> TokenType.JWT
        else -> TokenType.NONE
    }

    /**
     * Part before the dot of a UID token, or the subject of a JWT
     */
    fun getSubjectId(): String? {
        return when (getTokenType()) {
            // With a leading dot the subject is empty, since split yields an empty first part.
            TokenType.UID_TOKEN -> accessToken
                ?.split("\\.".toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
                ?.get(0)

            TokenType.JWT -> JwtToken.parse(accessToken)
                ?.getSubject()

            else -> null
        }
    }

    enum class TokenType {
        UID_TOKEN, RANDOM_TOKEN, JWT, NONE
    }
}
