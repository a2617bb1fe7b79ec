package checkin

/**
 * Persists the last sent DrateRio token and whether DrateRio was performed.
 */
interface DrateRioStorage {
    fun saveToken(token: String)
    fun isDrateRioPerformed(): Boolean
    fun getLastSentToken(): String
    fun setDrateRioPerformed(isPerformed: Boolean)
}
