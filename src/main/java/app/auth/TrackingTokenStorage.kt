/*
 * Suspending get and set of a tracking token string. getToken may return null.
 */
package app.auth

interface TrackingTokenStorage {
    suspend fun getToken(): String?
    suspend fun setToken(value: String)
}
