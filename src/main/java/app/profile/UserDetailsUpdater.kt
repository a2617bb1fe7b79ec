/*
 * Pushes a profile to the signed-in user's SDK account as a Completable, using two calls: it reads
 * the current user details, then writes back details updated from the profile. Subscribing stores
 * the emitter and profile in shared fields. Each callback captures them when it is built, and the
 * read callback puts them back before applyUpdate runs. A missing session or an error from either
 * call ends the Completable with an AuthError; a successful write completes it.
 */
package app.profile

import app.auth.error.AuthError
import app.auth.sms.SmsAuthenticator2
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import com.zalririx.sdk.api.domains.user.PhoneNumber
import com.zalririx.sdk.api.services.User
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger
import userdetails.SetUserDetailsResultHandler
import userdetails.UserDetailsResultHandler

@Singleton
class UserDetailsUpdater @Inject constructor(
    private val authenticationManager: SmsAuthenticator2
) {
    /**
     * Every subscription to this singleton shares these fields, and the latest subscriber
     * overwrites them. That is why the callbacks keep their own references.
     */
    private var emitter: CompletableEmitter? = null
    private var profile: Profile? = null

    fun updateProfile(updatedCustomer: Profile): Completable =
        Completable.create {
            emitter = it
            profile = updatedCustomer
            when {
                // With no session the update fails at once, and no SDK call is made.
                getCurrentUser() == null -> emitError(AuthError.NotAuthenticatedError)
                else -> getCurrentUser()?.getUserDetails(UserDetailsCallback())
            }
        }

    /**
     * Reads the shared emitter, so the error goes to whichever subscription set it last. A null or
     * disposed emitter gets nothing.
     */
    private fun emitError(error: AuthError) {
        emitter
            ?.takeUnless(CompletableEmitter::isDisposed)
            ?.onError(error)
    }

    private inner class UserDetailsUpdateCallback : SetUserDetailsResultHandler {
        // Captured at construction so each update reports to its own subscriber.
        private val emitter = this@UserDetailsUpdater.emitter

        override fun deliver(error: AuthError) {
            emitter
                ?.takeUnless(CompletableEmitter::isDisposed)
                ?.onError(error)
        }

        override fun onResult(userDetails: com.zalririx.sdk.api.domains.user.UserDetails) {
            Logger.debug("user details updated with: %s", userDetails)
            emitter
                ?.takeUnless(CompletableEmitter::isDisposed)
                ?.onComplete()
        }
    }

    private fun getCurrentUser(): User? = authenticationManager.session?.user

    private inner class UserDetailsCallback : UserDetailsResultHandler {
        // Captured at construction so each update keeps its own subscriber and profile.
        private val emitter = this@UserDetailsUpdater.emitter
        private val profile = this@UserDetailsUpdater.profile

        override fun deliver(error: AuthError) {
            emitter
                ?.takeUnless(CompletableEmitter::isDisposed)
                ?.onError(error)
        }

        override fun onResult(userDetails: com.zalririx.sdk.api.domains.user.UserDetails) {
            Logger.debug("current user details: %s", userDetails)
            // Putting the shared fields back before applyUpdate means applyUpdate, and the write
            // callback it builds, use this update's subscriber and profile even if a later
            // subscription changed them.
            this@UserDetailsUpdater.emitter = emitter
            this@UserDetailsUpdater.profile = profile
            applyUpdate(userDetails)
        }
    }

    private fun applyUpdate(initialUserDetails: com.zalririx.sdk.api.domains.user.UserDetails) {
        when {
            getCurrentUser() == null -> {
                emitError(AuthError.NotAuthenticatedError)
            }
            else -> {
                val profile = profile!!
                // Swiss German is sent as German
                val languageCode =
                    if (Locale.getDefault().language == "gsw") "de" else Locale.getDefault().language
                // Locale.US keeps the digits ASCII whatever the device locale, giving a four-digit
                // year with a two-digit month and day.
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The email is sent only when automatic receipts are on and the profile has a
                // contact email; otherwise null is passed.
                val financialEmail =
                    if (profile.preferences.autoReceiptEmail && profile.hasContactEmail) {
                        profile.calsaRaData.contactEmail
                    } else null
                // Check-in data must be present, because !! throws NullPointerException when it is
                // null.
                val checkInData = profile.preferences.checkInData!!
                val phoneNumber = checkInData.phoneNumber
                val userDetails = initialUserDetails
                    .withUpdatedLanguage(languageCode)
                    .withUpdatedPersonalInfo(
                        profile.calsaRaData.firstName,
                        profile.calsaRaData.lastName,
                        formatter.format(profile.calsaRaData.birthDate.toDate())
                    )
                    .withUpdatedDefaultClassLevel(com.zalririx.sdk.api.domains.user.ClassLevel.SECOND)
                    .withUpdatedFinancialEmail(financialEmail)
                    .withUpdatedNotificationPhone(PhoneNumber(phoneNumber))
                // The write callback completes or fails the emitter it captures when it is built
                // here.
                getCurrentUser()?.setUserDetails(
                    userDetails,
                    UserDetailsUpdateCallback()
                )
            }
        }
    }
}
