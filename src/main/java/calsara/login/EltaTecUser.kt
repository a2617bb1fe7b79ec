package calsara.login

import java.util.Date

/**
 * Represents a swiss pass login user
 *
 * @property firstName The first name of the CalsaRa user.
 * @property lastName The last name of the CalsaRa user.
 * @property loginEmail The login email of the CalsaRa user.
 * @property birthDate The birthdate of the CalsaRa user.
 * @property userId The user id of the CalsaRa user. May be null.
 * @property ial The identity assurance level. May be null.
 */
data class EltaTecUser(
    val firstName: String? = null,
    val lastName: String? = null,
    val loginEmail: String? = null,
    val birthDate: Date? = null,
    val userId: String? = null,
    val ial: IdentityAssuranceLevel? = null
)
