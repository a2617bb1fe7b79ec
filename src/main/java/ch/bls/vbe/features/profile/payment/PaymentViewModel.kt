/*
 * Backs the payment part of the profile screen: it keeps a Compose-observed UiState that is always
 * rebuilt from the locally stored profile, and turns user actions into Rx chains. Most actions
 * switch loading on when subscribed, and refreshStateFromProfile later clears it while re-reading
 * the profile. Preference changes go through saveProfile, which updates remote preferences, then
 * the local store, then Zalririx data when authenticated. Deleting a method or editing the account
 * instead pulls the profile again with syncProfileData. One-off messages wait in events until the
 * screen removes them by id.
 */
package ch.bls.vbe.features.profile.payment

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.datatrans.payment.PaymentFailure
import timber.log.Timber
import app.auth.sms.SmsAuthenticator2
import app.passes.PassSynchronizer
import app.payment3.NorleTiaService
import app.profile.UserDetailsUpdater
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.payment.PaymentRegistrar
import app.customeraccount.usecase.DeletePaymentMethodUseCase
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.customeraccount.usecase.UpdatePreferencesUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import java.util.UUID
import javax.inject.Inject

class PaymentViewModel @Inject constructor(
    private val getLocalProfile: GetProfileUseCase,
    private val setLocalProfile: UpdateProfileUseCase,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val updateCustomerPreferences: UpdatePreferencesUseCase,
    private val paymentMethodRegistrationUseCase: PaymentRegistrar,
    private val deletePaymentMethod: DeletePaymentMethodUseCase,
    private val zalririxUserDataManager: UserDetailsUpdater,
    private val zalririxAuthenticationManager: SmsAuthenticator2,
    private val zalririxPassManager: PassSynchronizer,
    private val norleTiaManager: NorleTiaService,
    private val calsaRaClient: RxCalsaRaClient
) : ViewModel() {

    /**
     * Immutable snapshot; every change replaces it through copy, so the Compose state sees a new
     * value.
     */
    data class UiState(
        val paymentMethods: List<PaymentMethod> = listOf(),
        val isReceiptsByEmailActive: Boolean = false,
        val defaultPaymentAlias: String? = null,
        val contactEmailAddress: String? = null,
        val events: List<PaymentEvent> = listOf(),
        val showLoading: Boolean = false
    )

    /**
     * The id comes from a random UUID, so two equal ShowSnackBar events can still be removed one
     * at a time; ShowDatatransError is one object, so its id is fixed and removing it drops every
     * queued copy.
     */
    sealed class PaymentEvent(val id: Long = UUID.randomUUID().mostSignificantBits) {
        data class ShowSnackBar(@StringRes val stringResId: Int) : PaymentEvent()
        object ShowDatatransError : PaymentEvent()
    }

    private val state = mutableStateOf(UiState())
    /**
     * Holds the subscriptions of the profile sync, save, delete and account-edit chains.
     */
    private val disposables = CompositeDisposable()

    init {
        // Fills the state at once from the stored profile; getProfile requires that a profile is
        // already stored.
        refreshStateFromProfile()
    }

    /**
     * Loading is off by default because the callers have already switched it on; on error only
     * loading is cleared and no event is emitted.
     */
    private fun syncProfileData(setLoadingOnSubscribe: Boolean = false) {
        disposables += updateLocalProfile().doOnSubscribe { if (setLoadingOnSubscribe) setLoading(true) }
            .subscribeBy({
                Timber.e(it, "Error updating profile data")
                setLoading(false)
            }) {
                Timber.d("Profile data successfully updated")
                refreshStateFromProfile()
            }
    }

    private fun updateZalririxData(updatedProfile: Profile): Completable {
        // Without Zalririx authentication the save still completes; only the Zalririx sync is
        // skipped.
        if (! isZalririxAuthenticated()) {
            Timber.i("Not authenticated by zalririx")
            return Completable.complete()
        }
        // The three updates run in sequence; if one fails, the later ones do not run and the save
        // reports an error.
        return zalririxUserDataManager.updateProfile(updatedProfile)
            .andThen(norleTiaManager.updatePaymentMethods(updatedProfile))
            .andThen(zalririxPassManager.updateHalfFarePassByProfile(updatedProfile))
            .doOnComplete { logZalririxUpdated() }
            .doOnError { Timber.e(it, "Updating zalririx data failed") }
    }

    private fun logZalririxUpdated() = Timber.i("Zalririx data updated")

    private fun saveProfile(profile: Profile) {
        // doFinally runs on success, error or disposal, so the screen always shows the stored
        // profile and loading is cleared.
        disposables += updateCustomerPreferences.execute(profile.preferences).doOnSubscribe { setLoading(true) }
            .doFinally { refreshStateFromProfile() }.flatMapCompletable {
                // The preferences returned by updateCustomerPreferences replace the submitted
                // ones, so the stored profile and the Zalririx sync use that result.
                val updatedProfile = profile.copy(preferences = it)
                // The local store is written before the Zalririx sync, so if that sync fails the
                // new preference still shows, next to the error snackbar.
                setLocalProfile.updateProfile(updatedProfile)
                updateZalririxData(updatedProfile)
            }.subscribeBy({
                addEvent(PaymentEvent.ShowSnackBar(R.string.global_general_error))
                Timber.e(it, "Error updating profile data")
            }) {
                Timber.i("Profile data successfully updated")
            }
    }

    private fun refreshStateFromProfile() {
        val contactEmailAddress = getContactEmailAddress()
        with(getProfile()) {
            setState(
                getState().copy(
                    paymentMethods = paymentMethods,
                    isReceiptsByEmailActive = preferences.autoReceiptEmail && contactEmailAddress != null,
                    defaultPaymentAlias = preferences.defaultPaymentAliasCC,
                    contactEmailAddress = contactEmailAddress,
                    showLoading = false
                )
            )
        }
    }

    private fun getContactEmailAddress(): String? = getProfile().calsaRaData.contactEmail

    /**
     * Throws a NullPointerException when no profile is stored.
     */
    private fun getProfile() = getLocalProfile.getProfile()!!

    private fun isZalririxAuthenticated() = zalririxAuthenticationManager.isAuthenticated

    private fun addEvent(event: PaymentEvent) {
        // Events are appended and stay until removeEvent is called with their id.
        with(getState()) { setState(copy(events = events.plus(event))) }
    }

    // UI callbacks

    fun setDefaultPaymentMethod(paymentMethod: PaymentMethod) {
        // The default method is stored by its aliasCC in the preferences.
        val updatedPreferences = getProfile().preferences.copy(defaultPaymentAliasCC = paymentMethod.aliasCC)
        saveProfile(getProfile().copy(preferences = updatedPreferences))
    }

    fun startPaymentRegistration(activity: Activity) {
        // A PaymentFailure from the Datatrans SDK gets its own event and any other error a generic
        // snackbar; on success only the doFinally refresh runs.
        paymentMethodRegistrationUseCase.execute(activity).doOnSubscribe { setLoading(true) }
            .doFinally { refreshStateFromProfile() }.subscribeBy(onError = {
                if (it is PaymentFailure) addEvent(PaymentEvent.ShowDatatransError)
                else addEvent(PaymentEvent.ShowSnackBar(R.string.global_general_error))
            })
    }

    fun toggleReceiptsByEmail() {
        // Flips the stored flag, not the displayed one: stored true with no email shows off, and a
        // tap stores false, so it still shows off.
        val updatedPreferences = getProfile().preferences
            .copy(autoReceiptEmail = getProfile().preferences.autoReceiptEmail.not())
        saveProfile(getProfile().copy(preferences = updatedPreferences))
    }

    fun editCalsaRaAccount() {
        // Loading stays on through the following profile sync, because syncProfileData is called
        // without setting it again.
        disposables += calsaRaClient.editAccount().doOnSubscribe { setLoading(true) }
            .subscribeBy({
                Timber.e(it, "Error editing calsara data")
                setLoading(false)
            }) {
                Timber.d("Editing calsara data completed")
                syncProfileData()
            }
    }

    fun removeEvent(id: Long) {
        // An unknown id leaves the list unchanged but still writes the state.
        getState().events.filterNot { it.id == id }.also { eventsList -> setState(getState().copy(events = eventsList)) }
    }

    fun removePaymentMethod(aliasCC: String) {
        // On success the profile is fetched again instead of the method being removed locally.
        disposables += deletePaymentMethod.execute(aliasCC).doOnSubscribe { setLoading(true) }.subscribeBy({
            Timber.e(it, "Error deleting payment method with alias $aliasCC")
            addEvent(PaymentEvent.ShowSnackBar(R.string.global_general_error))
            setLoading(false)
        }) {
            Timber.d("Payment method with alias $aliasCC successfully deleted")
            syncProfileData()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Only showLoading changes; the other fields are kept.
        getState().copy(showLoading = isLoading).also { setState(it) }
    }

    fun getState() = state.value

    private fun setState(uiState: UiState) {
        state.value = uiState
    }

}
