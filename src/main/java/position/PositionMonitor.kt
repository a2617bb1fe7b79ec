/*
 * Turns fused-location results into position events for registered listeners and tracks whether
 * positioning works. The first registered listener starts the provider status listener, the
 * strategy choice and a receiver for provider changes; each new listener then recomputes the
 * accuracy level and calls start(). start() creates the client and a request for the current
 * level, then a settings check, then asks for updates on the main looper, and results go through
 * onLocationReceived and onPositionReceived to every listener. Status changes reach status
 * listeners only when the value differs. When the last listener leaves, updates, the status
 * listener and the receiver are all stopped.
 */
package position

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import clock.ServerClock
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import tracker.TrackingEventBuffer
import app.positioning.BackgroundHighAccuracyStrategyFactory
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType
import positioning.PositionMonitor as PositionMonitorApi
import timesync.ClockReading
import tracker.TrackerState2
import app.auth.maxBy

/**
 * Requests positions from the fused location provider while listeners are registered and
 * forwards them to these listeners, adapting the request to the required accuracy level.
 */
internal open class PositionMonitor(
	private val context: Context,
	private val serverClock: ServerClock,
	private val logService: LogSink,
	private val handler: Handler,
	private val locationRequestFactory: LocationRequestFactory,
	private val zalririxSdkParameters: ZalririxSdkParameters
) : PositionMonitorApi {

	/** === SERVICES  ========================================================================= **/
	private var locationRequest: LocationRequest? = null
	/**
	 * Created lazily on the first settings check and reused afterwards.
	 */
	private var settingsClient: SettingsClient? = null
	/**
	 * Created by start() when null; a fake provider sets it back to null so fused updates are not
	 * resumed.
	 */
	private var fusedClient:FusedLocationProviderClient? = null
	/**
	 * The callback of the running update request; null means no updates are running, which is what
	 * stopFusedLocation checks.
	 */
	private var locationCallback: LocationCallback? = null

	/**
	 * Holds the provider status listener started last, so it can be stopped before a new one
	 * replaces it.
	 */
	private var statusListener: PositionProviderBase? = null
	/**
	 * Must be assigned before register() runs, since updateStrategy calls it when the first
	 * listener arrives.
	 */
	lateinit var backgroundHighAccuracyStrategyName: () -> BackgroundHighAccuracyStrategyName
	/**
	 * Must be assigned before any call that reaches isTracking(), such as isLookupEnabled() while
	 * lookupEnabled is still null; reading an unassigned lateinit throws.
	 */
	lateinit var currentJourneyState: () -> TrackerState2

	/** === BACKGROUND HIGH ACCURACY STRATEGIES =============================================== **/
	private val strategyFactory =
		BackgroundHighAccuracyStrategyFactory(this, handler, logService)

	/**
	 * Holds the default strategy until updateStrategy swaps it during tracking.
	 */
	private var strategy = strategyFactory.createStrategy(BackgroundHighAccuracyStrategyName.default)

	/** === POSITIONING ======================================================================= **/
	private var accuracyLevel: PositioningAccuracyLevel = PositioningAccuracyLevel.BALANCED
	/**
	 * Null means no explicit choice, so isLookupEnabled() derives the value from the tracker state
	 * and the SDK parameters.
	 */
	private var lookupEnabled: Boolean? = null
	/**
	 * A synchronized set, so compound steps such as add-then-size in register() also lock on it
	 * explicitly.
	 */
	private val listeners = Collections.synchronizedSet(HashSet<PositionListener>())
	private val permissionChecker = LocationPermissionChecker(context)
	private var dataSink: TrackingEventBuffer? = null
	private val statusListeners = mutableSetOf<PositionProviderListener>()
	/**
	 * Starts as DISABLED, so a first DISABLED update notifies no one.
	 */
	private var providerStatus = PositionProviderStatus.DISABLED
	/**
	 * Seconds of the last logged position, seeded with construction time, so the first logged
	 * interval counts from construction.
	 */
	private var lastUpdateSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
	/**
	 * Set by setFakePositionProvider; nothing in this class clears it, so fused updates stay off
	 * once a fake provider is set.
	 */
	private val fakeProviderActive = AtomicBoolean(false)
	/**
	 * Set by forceLocationUpdates(); the callback then forwards every location of a batch.
	 */
	private val forceLocationUpdates = AtomicBoolean(false)
	/**
	 * Set by idle(); switches event timestamps from reception time to each location's elapsed
	 * realtime.
	 */
	private val elapsedRealtimeEnabled = AtomicBoolean(false)

	/**
	 * Converts nanoseconds to milliseconds by integer division, e.g. 5,000,000,000 ns gives 5000
	 * ms, and hands that to the server clock; otherwise uses the clock at the time of reception.
	 */
	private fun eventTimestamp(location: Location): ClockReading =
		if (elapsedRealtimeEnabled.get()) {
			serverClock.clockAt(
				Duration.ofMillis(location.elapsedRealtimeNanos / 1000000)
			)
		} else {
			serverClock.currentClock()
		}

	/**
	 * Raises the accuracy level if the listeners now need a higher one and restarts
	 * whenever the location providers change.
	 */
	private val settingsReceiver = object : BroadcastReceiver() {
		// Never lowers the level here; lowering only happens in unregister(), clockInfo() and
		// stop(). start() runs even when the level is unchanged, so a provider change always
		// triggers a new settings check.
		override fun onReceive(context: Context, intent: Intent?) {
			val currentAccuracy = computeAccuracy()
			if (accuracyLevel.weight < currentAccuracy.weight) {
				accuracyLevel = currentAccuracy
			}
			start()
		}
	}

	/**
	 * Matches only the system broadcast sent when location providers are switched on or off.
	 */
	private val providerFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)

	/** === PROVIDER STATUS =================================================================== **/
	private fun updateStatus(providerStatus: PositionProviderStatus) {
		// Duplicate statuses are dropped, so listeners only hear real transitions.
		if (this.providerStatus != providerStatus) {
			this.providerStatus = providerStatus
			notifyStatusListeners(statusListeners, providerStatus)
		}
	}

	/** === LOCATION =========================================================================== **/

	/**
	 * Marks the provider as failed when location updates cannot be requested.
	 */
	private val failureListener = OnFailureListener {
		// Registered on every requestLocationUpdates call; a failed request shows as FAILED until
		// a later position or settings success sets ENABLED.
		logService.log(Log.create(Log.Level.error, logTag, "PositionMonitor: onFailure()"))
		updateStatus(PositionProviderStatus.FAILED)
	}

	private fun logPosition(locationUpdate: PositionEvent) {
		lastUpdateSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - lastUpdateSeconds
		logService.logDebug(logTag, String.format(
				"Received position: (%s, %s, %.0f, %s), interval: %d seconds, level: <%s>",
				locationUpdate.latitude,
				locationUpdate.longitude,
				locationUpdate.accuracy,
				locationUpdate.provider,
				lastUpdateSeconds,
				accuracyLevel))
		lastUpdateSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
	}

	private fun reportLocationCount(locationResult: LocationResult) {
		// Single-location results are not reported, only batched ones.
		val locations = locationResult.locations.takeIf { it.size > 1 }
		if (locations != null) {
			getDataSink()?.pushEvent(DataEvent(
				TrackingEventSource.APP,
				serverClock.currentClock(),
				"location-count",
				com.google.gson.JsonObject().apply {
					addProperty("count", locations.size)
					// Span in milliseconds between first and last location, e.g. times 1000, 4000
					// and 9000 give count 3 and span 8000.
					addProperty("timeSpan", locations.last().time - locations.first().time)
				}
			))
		}
	}

	/**
	 * The status becomes ENABLED even if updates are then skipped for lack of permission or
	 * client; checkPermission() itself then sets NO_PERMISSION.
	 */
	private fun onSettingsSuccess(locationSettingsResponse: LocationSettingsResponse) {
		updateStatus(PositionProviderStatus.ENABLED)
		when {
			checkPermission() && fusedClient != null -> {
				// All location settings are satisfied
				logService.log(Log.create(Log.Level.debug, logTag, "PositionMonitor: setupLocationSettingsRequests() OnSuccessListener.onSuccess()"))
				// locationRequest is non-null here because checkLocationSettings only runs after
				// setupLocationRequests has assigned it.
				fusedClient?.requestLocationUpdates(locationRequest!!, getLocationCallback(), Looper.getMainLooper())?.addOnFailureListener(failureListener)
			}
		}
	}

	private fun notifyStatusListeners(listeners:Set<PositionProviderListener>, providerStatus: PositionProviderStatus) {
		// Locks on the set passed in, matching the lock statusListener() uses when adding.
		synchronized(listeners) {
			listeners.forEach {
				it.statusChanged(providerStatus)
			}
		}
	}

	/**
	 * onDone runs at once when nothing is running; otherwise it runs after the removal task
	 * completes, whether it succeeded or not.
	 */
	private fun stopFusedLocation(onDone: (() -> Unit)? = null) {
		when (val fusedClient = this.fusedClient) {
			null -> onDone?.invoke()
			else -> when (val locationCallback = this.locationCallback) {
				null -> onDone?.invoke()
				else -> {
					logService.logInfo(logTag, "PositionMonitor: stopFusedLocation()")
					// Cleared before removal completes, so the next getLocationCallback builds a
					// fresh callback instead of reusing the one being removed.
					this.locationCallback = null
					fusedClient.removeLocationUpdates(locationCallback).addOnCompleteListener {
						onDone?.invoke()
					}
				}
			}
		}
	}

	/**
	 * Only switches strategy while a journey is Active or Suspended, and only when the wanted name
	 * differs, so an equal strategy keeps its state.
	 */
	private fun updateStrategy() {
		if (!isTrackingState()) {
			return
		}

		val name = backgroundHighAccuracyStrategyName()

		if (strategy.strategyName != name) {
			strategy = strategyFactory.createStrategy(name)
		}
	}

	/** === POSITION OBSERVABLE =============================================================== **/

	private fun computeAccuracy(): PositioningAccuracyLevel {
		// Holds the listeners' lock so no listener is added or removed while their levels are
		// collected; the highest weight wins, ranked by the imported maxBy with BALANCED as its
		// first argument.
		return synchronized(listeners) {
			listeners
				.map { it.accuracyLevel() }
				.maxBy(PositioningAccuracyLevel.BALANCED) { it.weight }
		}
	}

	/**
	 * Reuses the same callback until stopFusedLocation clears it, so repeated requests with an
	 * unchanged request keep a single callback.
	 */
	private fun getLocationCallback(): LocationCallback {
		if (locationCallback == null) {
			locationCallback = object : LocationCallback() {
				override fun onLocationResult(locationResult: LocationResult) {
					super.onLocationResult(locationResult)
					logService.logInfo(logTag, "PositionMonitor: getFusedLocationCallBack()")
					reportLocationCount(locationResult)

					// With forced updates every location of a batch is forwarded in order;
					// otherwise only the newest one, so earlier batched positions are dropped.
					if (forceLocationUpdates.get()) {
						locationResult.locations.forEach { location ->
							onLocationReceived(location)
						}
					} else {
						val lastLocation = locationResult.lastLocation
						if (lastLocation != null) {
							onLocationReceived(lastLocation)
						} else {
							logService.logError(logTag, "PositionMonitor: lastLocation was null")
						}
					}
				}
			}
		}
		return locationCallback!!
	}


	/** === JOURNEY =========================================================================== **/
	private fun isTrackingState(): Boolean {
		// Narrower than isTracking(): Starting and Pending do not count here.
		val trackerState = currentJourneyState()
		return trackerState is TrackerState2.Active || trackerState is TrackerState2.Suspended
	}

	/** === LOCATION REQUESTS ================================================================= **/

	@Synchronized
	private fun setupLocationRequests() {
		// Synchronized so two concurrent starts cannot both compare and replace the request.
		logService.logInfo(logTag, "PositionMonitor: setupLocationSettingsRequests() -> " +
			"will create location request with $accuracyLevel, current status: $providerStatus")
		// Creates a location request for the current accuracy level
		val newLocationRequest = locationRequestFactory.create(accuracyLevel)

		// A changed request replaces the running location updates
		if (newLocationRequest != locationRequest) {
			logService.logInfo(logTag, "PositionMonitor: setupLocationSettingsRequests() -> " +
				"!newLocationRequest.equals(currentLocationRequest) newRequestAccuracy=" +
				"${newLocationRequest.priority} currentAccuracy=${locationRequest?.priority ?: 0}")
			locationRequest = newLocationRequest
			// A new request first stops the running updates; the settings check runs only once
			// removal finishes, so the old and new callbacks never run side by side.
			stopFusedLocation {
				// after stopping fused location we are ready to restart the updates using the new request
				checkLocationSettings()
			}
		} else {
			logService.logInfo(logTag, "PositionMonitor: setupLocationSettingsRequests() -> We are reusing the" +
				" currentLocationRequest | Accuracy: $accuracyLevel")
			checkLocationSettings()
		}
	}

	/**
	 * Checks the location settings for the current request and requests location updates
	 * once they are satisfied.
	 */
	private fun checkLocationSettings() {
		// Asks only about the single current request, so the answer reflects the current accuracy
		// level.
		val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!).build()
		if (settingsClient == null) {
			settingsClient = LocationServices.getSettingsClient(context)
		}
		val settingsTask = settingsClient?.checkLocationSettings(locationSettingsRequest)
		settingsTask?.addOnSuccessListener { onSettingsSuccess(it) }
		settingsTask?.addOnFailureListener { exception -> onSettingsFailure(exception) }
	}

	/** === STATUS LISTENERS ================================================================== **/
	/**
	 * Starts listening for status changes of the location providers.
	 */
	private fun startStatusListener() {
		// A disabled lookup or missing permission returns before any listener is created, so an
		// existing status listener stays as it is.
		if (!isLookupEnabled()) {
			logService.logInfo(logTag, "startStatusListener requested, but ignoring because isLookupEnabled == ${isLookupEnabled()}")
			return
		}

		if (!checkPermission()) {
			return // no permissions granted
		}
		val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
			?: run {
				logService.log(Log.create(Log.Level.error, logTag, "Could not find LocationManager"))
				return
			}
		// Stops the previous listener so only one ever reports to updateStatus.
		statusListener?.stop(locationManager)
		// GNSS status listening on Android N and later, GPS status listening before that; both
		// feed updateStatus.
		statusListener = if (
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
		) GnssPositionProvider(PositionProviderBase.StatusListener { status ->
			updateStatus(status)
		},
			handler
		) else GpsPositionProvider(PositionProviderBase.StatusListener { status ->
			updateStatus(status)
		},
			handler
		)
		statusListener?.start(locationManager)

		// The hash code identifies which listener instance was started when matching it against
		// the stop log.
		logService.log(Log.create(Log.Level.debug, logTag, "PositionMonitor: startStatusListener() locationStatusListener=${statusListener?.hashCode()}" ))
	}

	/**
	 * Called when the last listener leaves; unlike stop(), it also unregisters the provider-change
	 * receiver.
	 */
	private fun stopPositionMonitor() {
		logService.log(Log.create(Log.Level.debug, logTag, "PositionMonitor: stopPositionMonitor"))
		stop()
		unregisterSettingsReceiver(context, settingsReceiver)
	}

	/**
	 * Stops listening for status changes of the location providers, if started.
	 */
	private fun stopStatusListener() {
		statusListener?.also { listener ->
			logService.log(Log.create(Log.Level.debug, logTag, "PositionMonitor: stopStatusListener() locationStatusListener=${listener.hashCode()}" ))
			val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
				?: run {
					logService.log(Log.create(Log.Level.error, logTag, "Could not find LocationManager"))
					// Returns from stopStatusListener itself, leaving statusListener assigned when
					// no LocationManager is available.
					return
				}
			listener.stop(locationManager)
			statusListener = null
		}
	}

	/**
	 * Fused positions are stamped by eventTimestamp, so idle() changes how all later positions are
	 * dated.
	 */
	private fun onLocationReceived(location: Location) {
		val positionEvent = PositionEvent.ofGPSProvider(location, eventTimestamp(location))
		logPosition(positionEvent)
		onPositionReceived(positionEvent)
	}

	/**
	 * Reports location settings that need a resolution or cannot be changed.
	 */
	private fun onSettingsFailure(exception: Exception) {
		logService.logWarning(logTag, "PositionMonitor: setupLocationSettingsRequests() OnFailureListener.onFailure()")
		try {
			// A non-ApiException makes this cast throw, which the catch below absorbs, leaving the
			// status unchanged.
			val apiException = exception as ApiException
			val statusCode = apiException.statusCode
			val statusString = CommonStatusCodes.getStatusCodeString(statusCode)
			logService.logWarning(logTag, "PositionMonitor: getStatusCode() -> $statusString")
			when (statusCode) {
				// Status listeners receive the exception so one of them can start the system
				// resolution dialog.
				LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
					updateStatus(PositionProviderStatus.RESOLUTION_REQUIRED)
					(exception as? ResolvableApiException)?.let { resolvableException ->
						synchronized(statusListeners) {
							statusListeners.forEach {
								it.onResolvableApiException(resolvableException) }
						}
					}
				}
				// Other status codes only log and keep the current status.
				LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
					updateStatus(PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/** =======================================================================================================
	 * === PUBLIC METHODS
	 * ======================================================================================================= */

	override fun setAccuracyLevel(newAccuracyLevel: PositioningAccuracyLevel) {
		// Replaces the current accuracy level and restarts the PositionMonitor.
		accuracyLevel = newAccuracyLevel
		// The level set here holds until register(), unregister(), clockInfo() or stop()
		// recomputes it.
		start()
	}

	/**
	 * Takes positions from the given fake provider instead of the fused location provider.
	 */
	override fun setFakePositionProvider(fakePositionProvider: FakePositionProvider) {
		// Set before the fake provider starts, so any start() afterwards returns early and cannot
		// resume fused updates.
		fakeProviderActive.set(true)
		fakePositionProvider.start(object : FakePositionProvider.FakePositionListener {
			override fun onStarted() {
				// Switching to the fake source shuts fused updates down and clears the client;
				// DISABLED refers to the fused provider.
				stopFusedLocation()
				setFusedClient(null)
				updateStatus(PositionProviderStatus.DISABLED)
			}

			override fun onPosition(positionEvent: PositionEvent) {
				// A fake position sets ENABLED before the mock check in onPositionReceived, which
				// may then change it.
				updateStatus(PositionProviderStatus.ENABLED)
				onPositionReceived(positionEvent)
			}
		})
	}

	open fun registerSettingsReceiver(
		context: Context, broadcastReceiver: BroadcastReceiver,
	) {
		logService.log(Log.create(
			Log.Level.debug, logTag, "registerReceiver=${broadcastReceiver}", null))

		// Registered once, by the first listener in register(); open so the registration can be
		// replaced by a subclass.
		context.registerReceiver(broadcastReceiver, providerFilter)
	}

	fun setFusedClient(fusedClient: FusedLocationProviderClient?) {
		this.fusedClient = fusedClient
	}

	open fun setDataSink(dataSink: TrackingEventBuffer?) {
		this.dataSink = dataSink
	}

	open fun unregisterSettingsReceiver(
		context: Context,
		broadcastReceiver: BroadcastReceiver
	) {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// this catch turns into a log line.
		try {
			logService.logInfo(logTag, "unregisterSettingsChangeReceiver=${broadcastReceiver.hashCode()}")
			context.unregisterReceiver(broadcastReceiver)
		} catch (e: Exception) {
			logService.logInfo(logTag, "Already unregistered broadcast receiver")
		}
	}

	/**
	 * Both fused and fake positions arrive here.
	 */
	fun onPositionReceived(position: PositionEvent) {
		// Positions from a mock provider are not passed on
		if (position.isLocationMocked) {
			logService.logError(logTag, "PositionMonitor: newPositionReceived() from mock provider, will be ignored!")
			// A mocked position marks the provider as needing resolution and reaches no listener.
			updateStatus(PositionProviderStatus.RESOLUTION_REQUIRED)
			return
		}

		notifyPositionListeners(position)
		updateStatus(PositionProviderStatus.ENABLED)

		// After every accepted position the strategy decides, from the level, the position and the
		// journey state, whether to start.
		if (strategy.isAccuracyBelowThreshold(accuracyLevel, position, isTrackingState())) {
			strategy.start()
		}
	}

	override val isFakeProviderActive: Boolean
		get() = fakeProviderActive.get()

	override fun clockInfo() {
		// Recomputes the accuracy level from the listeners and restarts.
		accuracyLevel = computeAccuracy()
		start()
	}

	/**
	 * An explicit choice from lookup() wins; without it, lookup follows tracking or the
	 * quick-start parameter.
	 */
	override fun isLookupEnabled(): Boolean =
		lookupEnabled ?: (isTracking() || zalririxSdkParameters.quickStartStationLookup)

	override fun getType(): MonitorType = MonitorType.POSITION

	/**
	 * Makes the location callback handle every location of a result instead of only the last one.
	 */
	override fun forceLocationUpdates() {
		forceLocationUpdates.set(true)
	}

	override fun isAccuracyAppropriate(): Boolean {
		if (fakeProviderActive.get()) {
			return true
		}

		// From Android P on, only checks that the network provider is enabled; older versions read
		// the location mode below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			val locationManager =
				context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
			return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
		}

		try {
			val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
			return when (mode) {
				Settings.Secure.LOCATION_MODE_HIGH_ACCURACY -> {
					logService.log(Log.create(Log.Level.debug, logTag, "isAccuracyAppropriate(): true | MODE => $mode"))
					true
				}
				Settings.Secure.LOCATION_MODE_BATTERY_SAVING,
				Settings.Secure.LOCATION_MODE_SENSORS_ONLY,
				Settings.Secure.LOCATION_MODE_OFF -> {
					logService.log(Log.create(Log.Level.debug, logTag, "isAccuracyAppropriate(): false | MODE => $mode"))
					false
				}
				else -> {
					logService.log(Log.create(Log.Level.debug, logTag, "isAccuracyAppropriate(): true default | MODE => $mode"))
					true
				}
			}
		} catch (e: Settings.SettingNotFoundException) {
			logService.log(Log.create(Log.Level.error, logTag, "isAccuracyAppropriate(): error: ${e.message}", e))
		}

		return true
	}

	override fun unregister(listener: PositionListener) {
		logService.log(Log.create(Log.Level.debug, logTag, "unregister() listener=${listener.hashCode()} containing ${listeners.size} elements"))
		synchronized(listeners) {
			// Unknown listeners change nothing.
			if (listeners.remove(listener)) {
				if (listeners.isEmpty()) {
					stopPositionMonitor()
				} else {
					val newAccuracy = computeAccuracy()
					// The level is only lowered here; a removal that leaves the maximum unchanged
					// or higher does not restart.
					if (newAccuracy.weight < accuracyLevel.weight) {
						accuracyLevel = newAccuracy
						start()
					}
				}
			}
		}
	}

	/**
	 * A missing permission also publishes NO_PERMISSION, so callers that only test the result
	 * still update the status.
	 */
	fun checkPermission():Boolean = hasLocationPermissions().also { hasPermission ->
			if (!hasPermission) {
				updateStatus(PositionProviderStatus.NO_PERMISSION)
			}
		}

	override fun accept(visitor: MonitorDispatcher) {
		visitor.onPosition(this)
	}

	/**
	 * Timestamps positions from their elapsed realtime instead of the time of reception.
	 */
	override fun idle() {
		elapsedRealtimeEnabled.set(true)
	}

	override fun register(listener: PositionListener) {
		synchronized(listeners) {
			// Adding a listener already present changes nothing.
			if (listeners.add(listener)) {
				// Set-up that should happen once per active period runs only on the transition
				// from zero to one listener.
				if (listeners.size == 1) {
					// this is the first listener, time to start listening on providers & keep track of changes
					startStatusListener()
					updateStrategy()
					registerSettingsReceiver(context, settingsReceiver)
				}
				// Each new listener recomputes the level from all listeners, which can also lower
				// a level set by setAccuracyLevel.
				this.accuracyLevel = computeAccuracy()
				start()
			}
		}
	}

	open fun getDataSink(): TrackingEventBuffer? = dataSink

	open fun hasLocationPermissions(): Boolean = permissionChecker.hasAllLocationPermissions()

	override fun statusListener(listener: PositionProviderListener) {
		synchronized(statusListeners) {
			statusListeners.add(listener)
		}
	}

	fun isTracking(): Boolean {
		// The when is exhaustive over the listed states, so a new tracker state must be classified
		// here.
		return when (currentJourneyState()) {
			TrackerState2.Starting,
			is TrackerState2.Pending,
			is TrackerState2.Active,
			is TrackerState2.Suspended -> true

			is TrackerState2.Stopping,
			is TrackerState2.Stopped,
			is TrackerState2.Failed,
			TrackerState2.Idle,
			TrackerState2.Disabled -> false
		}
	}

	/**
	 * Requests location updates with the current accuracy level, provided that the lookup is
	 * enabled, no fake provider is active and the location permissions are granted.
	 */
	override fun start() {
		// Checked in this order: lookup, fake provider, permission; only then is a client created
		// and a request set up.
		if (!isLookupEnabled()) {
			logService.logInfo(logTag, "start requested, but ignoring because isLookupEnabled == ${isLookupEnabled()}")
			return
		}

		if (fakeProviderActive.get()) {
			return
		}

		if (!checkPermission()) {
			logService.log(Log.create(
				Log.Level.debug,
				logTag,
				"PositionMonitor: START -> !checkPermission()"))
			return // return if we don't have the necessary permissions
		}
		if (fusedClient == null) {
			fusedClient = LocationServices.getFusedLocationProviderClient(context) // Entry point for the fused location provider
		}
		setupLocationRequests()
	}

	override fun lookup(enabled: Boolean) : StationLookupManagementError? {
		logService.logInfo(logTag, "currentJourneyState(): ${currentJourneyState()}")
		// Asking for the current value returns null without touching anything, even during
		// tracking.
		if (enabled == isLookupEnabled()) {
			return null
		}

		// While tracking, the value cannot be changed and the error is returned instead.
		if (isTracking()) {
			logService.logWarning(logTag, "can't change lookup state while tracker is TRACKING(${currentJourneyState()}). Ignoring change from $lookupEnabled to $enabled")
			return StationLookupManagementError.StationLookupProhibitedDuringTracking
		}

		lookupEnabled = enabled
		if (enabled) {
			// Enabling starts positioning only when someone is listening; otherwise the next
			// register() starts it.
			if (listeners.isNotEmpty() || statusListeners.isNotEmpty()) {
				startStatusListener()
				start()
			}
		} else {
			// Disabling stops updates and the status listener but keeps listeners and the receiver
			// registered.
			stop()
		}

		return null
	}

	override fun stop() {
		stopFusedLocation()
		stopStatusListener()
		updateStatus(PositionProviderStatus.DISABLED)
		// Recomputes the level from the listeners still registered, so a later start() uses their
		// highest need.
		accuracyLevel = computeAccuracy()
		logService.log(Log.create(
			Log.Level.debug,
			logTag,
			"PositionMonitor: STOP | Accuracy: $accuracyLevel"))
	}

	private fun notifyPositionListeners(locationUpdate: PositionEvent) {
		// create a copy for thread safety
		val listenerCopy = ArrayList(listeners)
		for (listener in listenerCopy) {
			listener?.onPosition(locationUpdate)
		}
	}

	companion object {
		/**
		 * Shared tag for every log line of this class.
		 */
		private val logTag = PositionMonitor::class.java.simpleName
	}
}
