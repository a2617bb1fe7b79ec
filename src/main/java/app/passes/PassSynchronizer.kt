/*
 * Brings the signed-in user's stored passes in line with a profile. It keeps a CalsaRa pass built
 * from the profile's CKM. When neither the Half-Fare nor the GA check is valid, it also keeps a
 * Half-Fare pass that follows the profile's manual flag. Each operation reads the session user
 * once when the Completable is built and again when it is subscribed, and fails with
 * NotAuthenticatedError if there is none. Callback-based SDK calls are wrapped in Single.create or
 * Completable.create and finished from the callbacks' onResult. syncPasses runs the CalsaRa step,
 * then the deletions it decided on, then the Half-Fare step, in that order.
 */
package app.passes

import app.auth.error.AuthError
import app.auth.sms.SmsAuthenticator2
import app.fare.type.FareType2
import app.subscription.HasValidGa
import app.subscription.HasValidHalfFarePass
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.pass.HalfFarePass
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.pass.CalsaRa
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.User
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger2
import pass.CreatePassCallback
import pass.DeletePassCallback
import pass.GetPassesCallback

@Singleton
class PassSynchronizer @Inject constructor(
    private val authenticationManager: SmsAuthenticator2,
    private val hasValidHalfFarePass: HasValidHalfFarePass,
    private val hasValidGA: HasValidGa
) {

    /**
     * The Half-Fare and GA validity check here runs when syncPasses is called, not when the
     * returned Completable is subscribed; updateHalfFarePassByProfile checks again at
     * subscription.
     */
    fun syncPasses(profile: Profile): Completable {
        val hasToLoadPassesBecauseOfInvalidGA = !hasValidHalfFarePass.isValid() && !hasValidGA.isValid()

        // Assigned inside the first step and read by the deferred deletion step, so the deletions
        // can only be built after the first step has run.
        var passesToDelete = listOf<Pass>()
        val ckm = profile.calsaRaData.ckm
        // A null or empty CKM gives no CalsaRa, which later makes every current pass a deletion
        // candidate.
        val newCalsaRa = if (ckm.isNullOrEmpty()) {
            null
        } else {
            CalsaRa.create(CkmNumber.create(ckm))
        }

        val mainCompletable = getPasses().flatMapCompletable { currentPasses ->
            val calsaRaOnTheDevice = currentPasses.filterIsInstance<CalsaRa>().firstOrNull()

            // This is true when the device has no CalsaRa at all, because a null number differs
            // from the new one; numbers are compared with equals.
            val shouldAddCalsaRaBecauseOfNewCKM =
                newCalsaRa != null && calsaRaOnTheDevice?.ckmNumber() != newCalsaRa.ckmNumber()
            val shouldDeleteCalsaRaBecauseTheCkmIsEmpty = newCalsaRa == null
            // With a new CKM, or no CKM on the profile, every current pass is deleted, including
            // any old CalsaRa or Half-Fare pass. Otherwise every pass except the matching
            // CalsaRa is deleted. currentPasses was fetched before addPass, so the newly added
            // CalsaRa is never in this list.
            passesToDelete = if (shouldAddCalsaRaBecauseOfNewCKM ||
                shouldDeleteCalsaRaBecauseTheCkmIsEmpty
            ) {
                currentPasses
            } else {
                // The CalsaRa on the device still matches the profile's CKM, so it is kept
                val calsaRa = calsaRaOnTheDevice
                // Example: the device has [CalsaRa(A), HalfFare] and the profile CKM is A, so only
                // HalfFare is deleted. The Half-Fare step afterwards may create it again.
                currentPasses.filter {
                    it != calsaRa
                }
            }
            // Repeating the null test lets the compiler treat newCalsaRa as non-null.
            if (shouldAddCalsaRaBecauseOfNewCKM && newCalsaRa != null) {
                // The new CalsaRa is added before any deletion runs, so for a while the device
                // holds both the old and the new CalsaRa.
                addPass(newCalsaRa)
            } else {
                Completable.complete()
            }
        }
            .andThen(
                Completable.defer {
                    // Every deletion is subscribed without waiting for the previous one, and the
                    // first error ends the whole chain.
                    Observable.fromIterable(passesToDelete).flatMapCompletable {
                        deletePass(it)
                    }
                }
            )
        // When true, updateHalfFarePassByProfile re-reads the passes, but only after the CalsaRa
        // step and the deletions have completed, since andThen subscribes it last.
        val halfFareCompletable = if (hasToLoadPassesBecauseOfInvalidGA) {
            updateHalfFarePassByProfile(profile)
        } else {
            Completable.complete()
        }

        return mainCompletable.andThen(halfFareCompletable)
    }

    /**
     * Acts only when neither check is valid at subscription. It adds a Half-Fare pass if the
     * profile's manual flag is set and none exists, removes all Half-Fare passes if the flag is
     * clear and one exists, and otherwise does nothing.
     */
    fun updateHalfFarePassByProfile(profile: Profile): Completable =
        getPasses().flatMapCompletable { currentPasses ->
            val hasToLoadPassesBecauseOfInvalidGA = !hasValidHalfFarePass.isValid() && !hasValidGA.isValid()
            val existingHalfFarePasses = currentPasses.filterIsInstance<HalfFarePass>()
            val halfFarePassExistsOnDevice = existingHalfFarePasses.isNotEmpty()
            val halfFareIsActivatedOnTheProfileLocallyOnTheDevice = profile.hasHalfFareManuallySet
            // Example: both checks are invalid, the flag is set and the device has no
            // HalfFarePass, so the pass is added. With the flag set and a HalfFarePass already
            // present, neither case applies.
            val addPassCase =
                hasToLoadPassesBecauseOfInvalidGA && halfFareIsActivatedOnTheProfileLocallyOnTheDevice && !halfFarePassExistsOnDevice
            val deletePassCase =
                hasToLoadPassesBecauseOfInvalidGA && !halfFareIsActivatedOnTheProfileLocallyOnTheDevice && halfFarePassExistsOnDevice
            when {
                addPassCase -> createHalfFarePass()
                // removeHalfFarePasses fetches the passes again rather than reusing
                // existingHalfFarePasses.
                deletePassCase -> removeHalfFarePasses()
                else -> Completable.complete()
            }
        }

    /**
     * Requests a single page built with Page.create(100, null) and emits only its items; no
     * further pages are requested.
     */
    fun getPasses(): Single<List<Pass>> {
        // This early check fails without any SDK call; the check inside create repeats it because
        // the session may have ended by subscription.
        currentUser() ?: return Single.error(AuthError.NotAuthenticatedError)
        return Single.create { emitter: SingleEmitter<List<Pass>> ->
            val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
            user.getPasses(Page.create(100, null), object : GetPassesCallback(emitter) {
                override fun onResult(passes: PagedContainer<Pass>) = emitter.onSuccess(passes.items)
            })
        }
    }

    /**
     * The default validFrom is taken when this method runs, which is at subscription inside
     * updateHalfFarePassByProfile. A null validTo is passed straight to HalfFarePass.create.
     */
    private fun createHalfFarePass(
        validFrom: Instant = Instant.now(),
        validTo: Instant? = null
    ): Completable {
        Logger2.log("Add Half-Fare pass")
        currentUser() ?: return Completable.error(AuthError.NotAuthenticatedError)
        // The tariff id comes from FareType2.HALF_FARE.code.
        val pass = HalfFarePass.create(
            TariffId.create(FareType2.HALF_FARE.code),
            validFrom,
            validTo
        )
        return addPass(pass)
    }

    /**
     * Returns null when there is no session or the session has no user; every operation treats
     * that as NotAuthenticatedError.
     */
    private fun currentUser(): User? = authenticationManager.session?.user

    /**
     * Logs only for CalsaRa passes; a null travelcard list logs the heading alone.
     */
    private fun logTravelcards(pass: Pass) {
        if (pass is CalsaRa) {
            Logger2.info("Travel-cards on CalsaRa:")
            pass.travelcards()
                ?.forEach { travelcard: CalsaRaTravelcard ->
                    Logger2.info(
                        "- %s, class-level: %s, valid from: %s, valid to: %s",
                        travelcard.tariffId.value(), travelcard.classLevel,
                        travelcard.displayValidityStart,
                        travelcard.displayValidityEnd
                    )
                }
        }
    }

    private fun removeHalfFarePasses(): Completable {
        Logger2.log("Remove Half-Fare pass")
        currentUser() ?: return Completable.error(AuthError.NotAuthenticatedError)
        return getPasses()
            .flatMapCompletable { passes ->
                val halfFarePasses = passes.filterIsInstance<HalfFarePass>()
                // With no Half-Fare pass left, it completes at once; otherwise it deletes every
                // one without waiting between them.
                if (halfFarePasses.isEmpty()) {
                    Completable.complete()
                } else {
                    Observable.fromIterable(halfFarePasses)
                        .flatMapCompletable { pass: HalfFarePass -> deletePass(pass) }
                }
            }
    }

    /**
     * Deletes the pass by its id through the SDK and completes from the callback after logging the
     * tariff and id.
     */
    private fun deletePass(pass: Pass): Completable =
        if (currentUser() == null) {
            Completable.error(AuthError.NotAuthenticatedError)
        } else {
            Completable.create { emitter: CompletableEmitter ->
                pass.id()?.let { passId ->
                    val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
                    user.deletePass(passId, object : DeletePassCallback(emitter) {
                        override fun onResult(result: Unit) {
                            Logger2.info(
                                "Successfully removed %s pass with id: %s",
                                pass.tariffId2().value(), pass.id()
                            )
                            emitter.onComplete()
                        }
                    })
                }
            }
        }

    /**
     * The callback's pass parameter shadows this argument, so the logging and logTravelcards use
     * the pass returned by the SDK, including its new id.
     */
    private fun addPass(pass: Pass): Completable {
        currentUser() ?: return Completable.error(AuthError.NotAuthenticatedError)
        return Completable.create { emitter: CompletableEmitter ->
            val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
            user.run {
                createPass(pass, object : CreatePassCallback(emitter) {
                    override fun onResult(pass: Pass) {
                        Logger2.info(
                            "New %s pass created with id: %s", pass.tariffId2().value(),
                            pass.id()
                        )
                        logTravelcards(pass)
                        emitter.onComplete()
                    }
                })
            }
        }
    }
}
