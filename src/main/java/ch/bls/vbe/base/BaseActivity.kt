/*
 * Provides the shared base for activities. attachBaseContext wraps the context in the chosen
 * locale before anything else runs. onCreate creates the analytics, location-settings, permission
 * and fused-location objects that the BaseActions methods use, so those methods may only be called
 * after onCreate. Activity and permission results are forwarded to these managers. onDestroy
 * removes any location callback registered through requestLocationUpdates. The class also supplies
 * guarded navigation, the FLAG_SECURE screenshot switch, multi-display detection and error and
 * success snackbars, which BaseFragment reaches through its host.
 */
package ch.bls.vbe.base

import app.analytics.EventTracker
import app.analytics.TrackingEvent2
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.utils.LanguageUtil
import ch.bls.vbe.utils.LocationPermissionManager
import ch.bls.vbe.utils.LocationSettingsManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.EntryPointAccessors
import app.error.ErrorMessage
import javax.inject.Inject
import screen.SecureScreen
import calsara.login.CalsaRaClientFactory
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import timber.log.Timber

abstract class BaseActivity : Hilt_BaseActivity(), Navigator, BaseActions, EventTracker, SecureScreen {
    /*
    Navigation
    */
    abstract val navController: NavController

    // Activities that show no up arrow (CheckInTicketActivity, StartupActivity) return false.
    open val isNavigationUpEnabled: Boolean get() = true
    /*
    Location
    */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * The location managers are lateinit and created in onCreate; calling any location method
     * earlier throws.
     */
    private lateinit var locationSettingsManager: LocationSettingsManager
    private lateinit var locationPermissionManager: LocationPermissionManager
    /**
     * Holds the callback while updates are registered, so stopLocationUpdates can remove it.
     */
    private var locationCallback: LocationCallback? = null

    @Inject
    lateinit var settingsManager: SettingsStore

    @Inject
    lateinit var calsaRaClientFactory: CalsaRaClientFactory<VBEApplication>

    /*
    Firebase Analytics
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /*
    Translations
     */
    private lateinit var languageUtil: LanguageUtil

    interface LanguageUtilProvider {
        fun languageUtil(): LanguageUtil
    }

    override fun attachBaseContext(newBase: Context) {
        languageUtil = EntryPointAccessors
                .fromApplication(newBase.applicationContext, LanguageUtilProvider::class.java)
                .languageUtil()

        // API levels above M read the first entry of the locale list; older ones read the
        // deprecated single locale. Both read the application context's configuration, not this
        // activity's.
        val defaultLocale = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            newBase.applicationContext.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            newBase.applicationContext.resources.configuration.locale
        }

        // The wrapped context returned by setLocale is passed to super, so this activity's
        // resources resolve in the Swiss dialect locale when it is enabled and in the default
        // locale otherwise.
        val contextWrapper = if (languageUtil.isGermanDialectEnabled()) {
            languageUtil.setLocale(newBase, LanguageUtil.SWISS_DIALECT_LOCALE)
        } else {
            languageUtil.setLocale(newBase, defaultLocale)
        }
        super.attachBaseContext(contextWrapper)
    }

    override fun needsLocationPermission() = locationPermissionManager.needLocationPermissions()

    /**
     * The exact negation of needsLocationPermission.
     */
    override fun isLocationPermissionGranted() = !locationPermissionManager.needLocationPermissions()

    override fun requestHighAccuracyLocation() = locationSettingsManager.checkAndRequestHighAccuracyLocalisation()

    override fun isHighAccuracyLocationEnabled() = locationSettingsManager.isHighAccuracyLocalisationEnabled()

    /* suppress permission error, is checked in requestLocationUpdates */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(callback: LocationCallback) {
        // Requests high-accuracy fixes with an interval of 1000 ms, about one update per second.
        val request = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 1000
        }

        if (!needsLocationPermission()) {
            // Stored only when updates are actually requested; updates arrive on the main looper.
            locationCallback = callback
            fusedLocationProviderClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
        } else {
            // Starts the permission request, but discards the returned Single and does not
            // register the callback. Updates begin only if this method is called again once
            // permission is granted.
            requestLocationPermission()
        }
    }

    override fun requestLocationPermission() = locationPermissionManager.requestLocationPermissions()

    override fun logEvent(event: TrackingEvent2, params: Bundle?) {
        Timber.d("log analytics event %s", event.eventName)
        firebaseAnalytics.logEvent(event.eventName, params)
    }

    /**
     * Navigates only when the current destination defines an action with the directions' id. When
     * the destination has already changed, for example after a second tap, or when there is no
     * current destination, the call is silently ignored.
     */
    override fun navigate(destination: NavDirections) {
        navController.currentDestination?.getAction(destination.actionId)?.let {
            navController.navigate(destination)
        }

    }

    override fun isDarkModeEnabled(): Boolean = settingsManager.isDarkModeEnabled

    // Activities that measure their layout (MainActivity, the onboarding activities) override this.
    override fun isKeyboardVisible(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the settings manager first, whatever its requestCode, before the
        // default handling.
        locationSettingsManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        locationSettingsManager = LocationSettingsManager(this)
        // When needed, the permission manager opens the app settings through this lambda, which
        // calls the settings manager.
        locationPermissionManager = LocationPermissionManager(this) {
            locationSettingsManager.openAppSettings()
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onDestroy() {
        // Removes any registered location updates before the activity is destroyed.
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the requestCode and grant results are forwarded; the permission names are not.
        locationPermissionManager.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first.
        calsaRaClientFactory.registerActivityResults(this)
    }

    /*
        Screenshot Options
     */
    override fun blockScreenshots() {
        try {
            // FLAG_SECURE blocks screenshots and display on non-secure outputs. A failure is only
            // logged.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        } catch (e: Exception) {
            Timber.e("Disabling screenshots failed")
        }
    }

    override fun allowScreenshots() {
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } catch (e: Exception) {
            Timber.e("Enabling screenshots failed")
        }
    }

    /**
     * More than one display counts as sharing: one display gives false, two give true. Any failure
     * also gives false.
     */
    override fun isScreenShared(): Boolean {
        var isScreenShared = false
        try {
            val manager = applicationContext.getSystemService(DISPLAY_SERVICE) as DisplayManager
            val numberDisplays = manager.displays.size
            if (numberDisplays > 1) isScreenShared = true
        } catch (e: Exception) {
            Timber.e("Detection of screen sharing failed")
        }
        return isScreenShared
    }

    override fun stopLocationUpdates() {
        locationCallback?.let {
            // Removal is asynchronous, and the field is cleared only on success; if removal fails,
            // the callback stays stored and a later call tries again.
            fusedLocationProviderClient.removeLocationUpdates(it).addOnSuccessListener {
                locationCallback = null
            }
        }
    }

    protected fun showError(throwable: Throwable) {
        // For an ErrorMessage, its code is resolved as a string resource; any other throwable
        // shows the generic unknown-error text.
        val errorText = if (throwable is ErrorMessage) {
            getString(throwable.code)
        } else {
            getString(R.string.global_unknown_error)
        }
        showErrorMessage(errorText)
    }

    override fun showErrorMessage(message: String) {
        val view = findViewById<View>(android.R.id.content)
        // The message is compared with the version-not-supported text resolved without arguments.
        // When it matches, the text is resolved again with "Play Store" as the format argument.
        val errorText = if (message == getString(R.string.global_app_version_not_supported)) {
            // Update message content
            getString(R.string.global_app_version_not_supported, "Play Store")
        } else {
            message
        }

        val snackbar = SnackbarBuilder()
                .view(view)
                .message(errorText)
                .style(SnackbarStyle(
                        backgroundColor = R.color.errorSnackbarBackground,
                        backgroundStrokeColor = R.color.errorSnackbarBackground,
                        textColor = R.color.errorSnackbarText
                ))
                .duration(0)
                .build()

        // Allows the snackbar text up to three lines before it is cut off.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
        snackbar.show()
    }

    /**
     * Same snackbar as showErrorMessage, but with the success colours and no message rewriting.
     */
    override fun showSuccessMessage(message: String) {
        val view = findViewById<View>(android.R.id.content)
        val snackbar = SnackbarBuilder()
                .view(view)
                .message(message)
                .style(SnackbarStyle(
                        backgroundColor = R.color.successSnackbarBackground,
                        backgroundStrokeColor = R.color.successSnackbarBackground,
                        textColor = R.color.successSnackbarText
                ))
                .duration(0)
                .build()

        snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
        snackbar.show()
    }

    override fun openLocationSettings() {
        locationSettingsManager.openLocationSettings()
    }

}
