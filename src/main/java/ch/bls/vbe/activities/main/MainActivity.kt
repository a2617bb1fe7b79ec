/*
 * Hosts the app's bottom-navigation tabs, each backed by its own navigation graph, and remembers
 * the selected tab through NavigationStateRepository so it can be restored later. On creation it
 * starts background refreshes of the profile, subscriptions and the Zalririx DrateRio token; a
 * fetched profile in turn starts the Zalririx user, pass and payment-method syncs and may reset
 * reduction preferences. On resume it runs a version check and listens to layout changes so the
 * bottom bar hides while the keyboard is open. Every Rx subscription goes into one
 * CompositeDisposable that is disposed in onDestroy. currentNavController must be set by
 * setupBottomNavigation before any navigation method runs.
 */
package ch.bls.vbe.activities.main

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import app.auth.sms.SmsAuthenticator2
import app.selrenix.DrateRioManager
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLink
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import ch.bls.vbe.utils.extentions.setupWithNavController
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.customeraccount.usecase.UpdatePreferencesUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import app.ui.binding.MainActivityBinding
import app.error.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger2
import app.prefs.NavigationStateRepository
import ch.bls.vbe.base.Navigator
import screen.SecureScreenOverride
import network.NetworkConnectionChecker
import app.passes.PassSynchronizer
import app.payment3.NorleTiaService
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import app.subscription.HasValidGa
import app.subscription.HasValidHalfFarePass
import app.subscription.LoadSubscriptions
import app.ticket.usecase.GetReservations
import app.profile.UserDetailsUpdater
import app.ui.util.toPx
import app.usecase.VersionChecker

/**
 * Serves as the Navigator for hosted screens, so every tab switch and in-tab navigation passes
 * through the LiveData NavController kept here.
 */
class MainActivity : Hilt_MainActivity(), Navigator, SecureScreenOverride {

    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    @Inject
    lateinit var onlineManager: NetworkConnectionChecker

    @Inject
    lateinit var setLocalProfile: UpdateProfileUseCase

    @Inject
    lateinit var navigationStateRepository: NavigationStateRepository

    @Inject
    lateinit var versionCheck: VersionChecker

    @Inject
    lateinit var updateLocalProfile: RefreshProfileUseCase

    @Inject
    lateinit var hasValidGA: HasValidGa

    @Inject
    lateinit var hasValidHalfFarePass: HasValidHalfFarePass

    @Inject
    lateinit var updateLocalSubscriptions: LoadSubscriptions

    @Inject
    lateinit var updateCustomerPreferences: UpdatePreferencesUseCase

    @Inject
    lateinit var zalririxAuthenticationManager: SmsAuthenticator2

    @Inject
    lateinit var zalririxUserDataManager: UserDetailsUpdater

    @Inject
    lateinit var zalririxPassManager: PassSynchronizer

    @Inject
    lateinit var norleTiaManager: NorleTiaService

    @Inject
    lateinit var zalririxDrateRioManager: DrateRioManager

    @Inject
    lateinit var calsaRaClient: RxCalsaRaClient

    @Inject
    lateinit var getProfileUseCase: GetProfileUseCase

    @Inject
    lateinit var ticketValidator: GetReservations

    @Inject
    lateinit var hasValidCalsaRa: GetSubscriptions

    @Inject
    lateinit var deepLinkManager: DeepLinkManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Set only in setupBottomNavigation, which runs from onCreate on a fresh start or from
     * onRestoreInstanceState after recreation; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentNavController: LiveData<NavController>

    private lateinit var binding: MainActivityBinding

    /**
     * Does nothing beyond recolouring when the tab is already selected, so additional is ignored
     * in that case.
     */
    override fun navigateToTab(
        tab: MainTab,
        animate: Boolean,
        additional: AdditionalNavigation?
    ) {
        updateTabColors()

        if (binding.bottomNavigation.selectedItemId != tab.itemId) {
            binding.bottomNavigation.selectedItemId = tab.itemId

            // Only the non-null animation fields of additional are set; null ones keep the
            // NavOptions defaults.
            val builder = NavOptions.Builder()

            additional?.enterAnimation?.let { builder.setEnterAnim(it) }
            additional?.exitAnimation?.let { builder.setExitAnim(it) }
            additional?.popEnterAnimation?.let { builder.setPopEnterAnim(it) }
            additional?.popExitAnimation?.let { builder.setPopExitAnim(it) }

            // The animated path is posted to the bottom navigation's queue, so the navigation runs
            // on a later UI-thread pass rather than inside the selection change.
            if (animate) {
                binding.bottomNavigation.post {
                    currentNavController.value?.let { navController ->
                        // Pop back to the tab's start destination unless it is already shown
                        if (navController.currentDestination?.id != navController.graph.startDestinationId) {
                            // Inclusive only when additional is null. With no additional, the
                            // start destination is popped too and then navigated to again, giving
                            // a fresh start screen; with additional, the start destination stays
                            // below the target.
                            builder.setPopUpTo(navController.graph.startDestinationId, additional == null)
                        }
                        // The target falls back to the start destination, and navigation is
                        // skipped when the controller is already there, so no duplicate entry is
                        // pushed.
                        val destinationId = additional?.destinationId ?: navController.graph.startDestinationId
                        if (navController.currentDestination?.id != destinationId) {
                            navController.navigate(destinationId, additional?.args, builder.build())
                        }
                    }
                }
            } else {
                // Without animation, only an explicit additional destination is navigated to, with
                // no popUpTo; with a null additional only the selection changes.
                if (additional != null) {
                    currentNavController.value?.navigate(additional.destinationId, additional.args, builder.build())
                }
            }
        }
    }

    /**
     * Navigates only if the current destination declares the action, because NavController throws
     * IllegalArgumentException for an unknown action; otherwise the call is silently dropped.
     */
    override fun navigate(destination: NavDirections) {
        currentNavController.value?.let { navController ->
            if (navController.currentDestination?.getAction(destination.actionId) != null) {
                navController.navigate(destination)
            }
        }
    }

    /**
     * The non-null assertion throws NullPointerException while the LiveData has no value yet.
     */
    override val navController: NavController
        get() = currentNavController.value!!

    /**
     * index is the value persisted as the current tab, itemId is the menu item and nav graph id,
     * and event is logged when the tab is selected. The indices 0 to 4 line up with the graph list
     * order in setupBottomNavigation.
     */
    enum class MainTab(val index: Int, @IdRes val itemId: Int, val event: TrackingEvent2) {
        SCHEDULE(0, R.id.schedule_nav_graph, TrackingEvent2.TAB_SCHEDULE),
        CHECK_IN(1, R.id.check_in_nav_graph, TrackingEvent2.TAB_CHECK_IN),
        TICKETS(2, R.id.tickets_nav_graph, TrackingEvent2.TAB_TICKETS),
        SUBSCRIPTIONS(3, R.id.calsara_nav_graph, TrackingEvent2.TAB_SUBSCRIPTIONS),
        PROFILE(4, R.id.profile_nav_graph, TrackingEvent2.TAB_PROFILE)
    }

    /**
     * Describes a screen to open inside the target tab, with optional animation resources and
     * arguments passed straight into NavOptions and navigate.
     */
    data class AdditionalNavigation (
        @IdRes
        val destinationId: Int,
        @AnimRes
        val enterAnimation: Int?,
        @AnimRes
        val exitAnimation: Int?,
        @AnimRes
        val popEnterAnimation: Int?,
        @AnimRes
        val popExitAnimation: Int?,
        val args: Bundle?
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * Only a fresh start honours the extra, and it must run before setupBottomNavigation,
         * which reads the saved index straight away.
         */
        if (savedInstanceState == null && intent.getBooleanExtra("START_ON_CHECK_IN_TAB", false)) {
            navigationStateRepository.saveTabIndex(MainTab.CHECK_IN.index)
        }

        /**
         * After recreation, setup is left to onRestoreInstanceState.
         */
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        observeCustomerAccount()

        observeSubscriptions()

        updateZalririxDrateRioToken()

        onlineManager.setBaseActions(this)

        /**
         * A subscription-renewal deep link opens the subscriptions tab with the animated path and
         * the start destination.
         */
        if (deepLinkManager.currentDeepLink is DeepLink.SubscriptionRenewal) {
            this.navigateToTab(MainTab.SUBSCRIPTIONS, animate = true, additional = null)
        } else {
            Logger2.log("No deep-link provided")
        }
    }

    private fun setupBottomNavigation() {
        // The graph list feeds the setupWithNavController extension, and every selection is routed
        // to onBottomNavItemSelected.
        currentNavController = binding.bottomNavigation.setupWithNavController(
            listOf(
                R.navigation.tab_schedule_nav_graph,
                R.navigation.tab_check_in_nav_graph,
                R.navigation.tab_tickets_nav_graph,
                R.navigation.tab_calsara_nav_graph,
                R.navigation.tab_profile_nav_graph
            ),
            supportFragmentManager,
            R.id.main_nav_host,
            intent,
            { onBottomNavItemSelected(it) }
        )

        // Menu titles are set from string resources each time setup runs.
        binding.bottomNavigation.menu.findItem(MainTab.SCHEDULE.itemId).title =
            getString(R.string.bottom_nav_action_schedule)
        binding.bottomNavigation.menu.findItem(MainTab.CHECK_IN.itemId).title =
            getString(R.string.global_checkin)
        binding.bottomNavigation.menu.findItem(MainTab.TICKETS.itemId).title =
            getString(R.string.bottom_nav_action_tickets)
        binding.bottomNavigation.menu.findItem(MainTab.SUBSCRIPTIONS.itemId).title =
            getString(R.string.bottom_nav_action_subscriptions)
        binding.bottomNavigation.menu.findItem(MainTab.PROFILE.itemId).title =
            getString(R.string.bottom_nav_action_profile)

        // Restores the stored tab; an index matching no MainTab leaves the default selection. With
        // animate false and no additional, only the selected item changes.
        navigationStateRepository.currentTabIndex().let { tabIndex ->
            MainTab.values().firstOrNull { it.index == tabIndex }
        }?.let { destination ->
            navigateToTab(destination, animate = false, additional = null)
        }
    }

    private fun onBottomNavItemSelected(item: MenuItem) {
        // The non-null assertion throws if a menu item id has no MainTab entry.
        val selectedTab = MainTab.values().firstOrNull { it.itemId == item.itemId }!!
        // Saving the index here lets the next setupBottomNavigation reopen this tab.
        navigationStateRepository.saveTabIndex(selectedTab.index)
        updateTabColors()

        // The subscriptions tab event also carries whether the device is activated; every other
        // tab logs its plain event.
        when (selectedTab.event) {
            TrackingEvent2.TAB_SUBSCRIPTIONS -> {
                val isActivated = calsaRaClient.isDeviceActivated()
                logEvent(TrackingEvent2.TAB_SUBSCRIPTIONS, bundleOf(EventParam.ACTIVATED.typeName to isActivated))
            }
            else -> logEvent(selectedTab.event)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onCreate skips setup when state was saved, so the navigation is rebuilt here once the
        // state is restored.
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()

        // Subscribes again on every resume; each subscription stays in disposables until
        // onDestroy.
        observeLoadingState()

        // The listener is attached in onResume and removed in onPause, so keyboard tracking runs
        // only while the activity is in the foreground.
        binding.rootContainer.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onPause() {
        super.onPause()

        binding.rootContainer.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun handleBack(): Boolean {
        // Returns false when there is no controller or navigateUp finds nothing to go back to.
        return currentNavController.value?.navigateUp() ?: false
    }

    override fun isKeyboardVisible() : Boolean {
        // The keyboard counts as visible when the root view is taller than the container by more
        // than 200 converted with toPx. For example, a root height of 2000 and a container height
        // of 1400 differ by 600, which exceeds the threshold if toPx(200) is below 600.
        val resources = binding.rootContainer.rootView.height
        return (resources - binding.rootContainer.height) > 200.toPx()
    }

    private fun updateTabColors() {
        // State lists match their first fitting entry, so the checked state must come first; the
        // empty set that follows matches every other item.
        val colors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.tabDefaultIconColor)
            )
        )

        binding.bottomNavigation.itemTextColor = colors
        binding.bottomNavigation.itemIconTintList = colors
    }

    /**
     * Returns at once when already visible. Without animation the bar appears at full alpha; with
     * animation it starts at alpha 0 and fades in over 200 ms.
     */
    fun showBottomNav(animate: Boolean) {
        if (binding.bottomNavigation.visibility == View.VISIBLE) {
            return
        } else {
            binding.bottomNavigation.alpha = if (animate) 0f else 1f
            binding.bottomNavigation.visibility = View.VISIBLE
            if (!animate) return
        }

        binding.bottomNavigation.animate()
            .alpha(1f)
            .setDuration(200)
    }

    /**
     * Without animation the bar is hidden at once and its alpha is left unchanged; showBottomNav
     * resets alpha anyway. With animation it fades out and only becomes GONE in the end action.
     */
    fun hideBottomNav(animate: Boolean) {
        if (binding.bottomNavigation.visibility == View.GONE) {
            return
        }

        if (!animate) {
            binding.bottomNavigation.visibility = View.GONE
            return
        }

        binding.bottomNavigation.animate()
            .alpha(0f)
            .setDuration(200L)
            .withEndAction {
                binding.bottomNavigation.visibility = View.GONE
            }
    }

    override fun onDestroy() {
        // Disposing cancels every pending refresh and sync, so their callbacks cannot touch the
        // binding after destruction.
        disposables.dispose()

        super.onDestroy()
    }

    /**
     * Shows the version overlay that the version check otherwise hides. On API 23 and above it
     * offers an update through the store button; below that, the operating system itself is
     * reported as unsupported and the button is hidden.
     */
    private fun showWrongAppVersion() {
        binding.versionCheckContainer.visibility = View.VISIBLE

        val titleTextView: TextView = findViewById(R.id.wrong_app_version_title)
        val messageTextView: TextView = findViewById(R.id.wrong_app_version_text)
        val actionButton: Button = findViewById(R.id.action_open_app_store)

        actionButton.text = getString(R.string.global_app_too_old_action_button)
        actionButton.setOnClickListener { openAppStore(it) }

        if (Build.VERSION.SDK_INT >= 23) {
            titleTextView.text = getString(R.string.global_app_version_not_supported_title)
            messageTextView.text = getString(R.string.global_app_version_not_supported, "Play Store")
        } else {
            titleTextView.text = getString(R.string.global_android_version_not_supportet_title)
            messageTextView.text = getString(R.string.global_android_version_not_supportet_text)
            actionButton.visibility = View.GONE
        }
    }

    private fun openAppStore(view: View) {
        // Tries the market URI first and falls back to the web store page when no activity handles
        // it.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ch.bls.vbe"))
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=ch.bls.vbe")
                )
            )
        }
    }

    private fun observeCustomerAccount() {
        // Zalririx syncs run only for an authenticated user, but the reduction preferences are
        // handled for every successfully fetched profile. A failed fetch is only logged.
        disposables += updateLocalProfile.invoke().subscribeBy(
            onError = { error -> Logger2.logError(error, "Fetching customer data failed") },
            onSuccess = { newCustomer ->
                if (this.zalririxAuthenticationManager.isAuthenticated) {
                    // Zalririx data is synced only for an authenticated user.
                    syncUserData(newCustomer)
                    syncPasses(newCustomer)
                    syncPaymentMethod(newCustomer)

                    // A valid GA logs the user out of Zalririx after the syncs have been started.
                    if (hasValidGA.isValid()) {
                        zalririxAuthenticationManager.logout()
                    }
                }

                handleReductionPreferences(newCustomer)
            }
        )
    }

    private fun handleReductionPreferences(profile: Profile) {
        // For example, a valid GA together with a manually set reduction triggers a reset; with
        // neither a half-fare pass nor a GA, or with no manual setting, the method returns.
        val updateReductionPreferences =
            (hasValidHalfFarePass.isValid() || hasValidGA.isValid()) && profile.preferences.hasReductionManuallySet

        if (!updateReductionPreferences) {
            return
        }

        // Replaces only the reduction code and keeps the other preferences.
        val preferences = profile.preferences.copy(reductionCode = ReductionCode.KEINE_ERMAESSIGUNGSKARTE)

        // The server's returned preferences are written into the local profile; a failure is only
        // logged and the local profile stays as it was.
        disposables += updateCustomerPreferences.execute(preferences).subscribeBy(
            onError = { throwable ->
                Logger2.logError(throwable, "Resetting half fare settings failed")
            },
            onSuccess = { newPrefs ->
                val newProfile = profile.copy(preferences = newPrefs)
                this.setLocalProfile.updateProfile(newProfile)
            }
        )
    }

    private fun observeSubscriptions() {
        // The result is only logged; the loaded subscriptions are not read here.
        disposables += updateLocalSubscriptions.loadValidSubscriptions().subscribeBy(
            onError = { error ->
                Logger2.logError(error, "Updating subscriptions failed")
            },
            onSuccess = {
                Logger2.log("Subscriptions successfully updated")
            }
        )
    }

    private fun syncUserData(customer: Profile) {
        // Each Zalririx sync does its work on the io scheduler and reports on the UI scheduler. A
        // failure is only logged and does not stop the other syncs.
        disposables += zalririxUserDataManager.updateProfile(customer)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(
                onError = { error ->
                    Logger2.logError(error, "Updating zalririx user data failed")
                },
                onComplete = {
                    Logger2.log("Zalririx user data successfully updated")
                }
            )
    }

    private fun syncPaymentMethod(customer: Profile) {
        // Same threading and error handling as syncUserData, applied to payment methods.
        disposables += norleTiaManager.updatePaymentMethods(customer)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(
                onError = { error ->
                    Logger2.logError(error, "Updating zalririx payment-method failed")
                },
                onComplete = {
                    Logger2.log("Zalririx payment-method successfully updated")
                }
            )
    }

    private fun syncPasses(customer: Profile) {
        // Same threading and error handling as syncUserData, applied to passes.
        disposables += zalririxPassManager.syncPasses(customer)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(
                onError = { error ->
                    Logger2.logError(error, "Updating zalririx passes failed")
                },
                onComplete = {
                    Logger2.log("Zalririx passes successfully updated")
                }
            )
    }

    private fun updateZalririxDrateRioToken() {
        // Without Zalririx authentication there is no token to update.
        if (!this.zalririxAuthenticationManager.isAuthenticated) {
            return
        }

        // Whether a token update is needed is decided inside updateFcmTokenIfNeeded; here only the
        // result is logged.
        disposables += zalririxDrateRioManager.updateFcmTokenIfNeeded()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(
                onError = { error ->
                    Logger2.logError(error, "Updating zalririx be-out token failed")
                },
                onComplete = {
                    Logger2.log("If needed, zalririx be-out token successfully updated")
                }
            )
    }

    /**
     * Declared below its users but initialised when the object is constructed, so it already
     * exists when onCreate subscribes into it.
     */
    private val disposables = CompositeDisposable()

    private fun observeLoadingState() {
        // Only AppVersionNotSupported opens the overlay; other errors are ignored and leave the
        // container as it is. Completion hides the container.
        disposables += versionCheck.checkVersion().subscribeBy(
            onError = { errorMessage ->
                if (errorMessage is ErrorMessage.AppVersionNotSupported) {
                    showWrongAppVersion()
                }
            },
            onComplete = {
                binding.versionCheckContainer.visibility = View.GONE
            }
        )
    }

    /**
     * Runs on every global layout pass. An open keyboard hides the bar at once and a closed one
     * fades it back in. Both calls return early when the bar is already in that state, so repeated
     * layouts do not restart the animation.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val active = this@MainActivity.isKeyboardVisible()

        if (active) {
            hideBottomNav(animate = false)
        } else {
            showBottomNav(animate = true)
        }
    }
}
