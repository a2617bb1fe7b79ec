package apitoken

/**
 * Keeps the app token on the device.
 */
interface LocalApiTokenDataSource {

    fun saveToken(token: String)

    /**
     * The saved token, or initialToken while none has been saved.
     */
    fun fetchToken(initialToken: String): String
}
