/*
 * Shows an overlay explaining why tracking is not ready or is idle, driven by a Result stored in
 * the fragment arguments under ARG_REASON. renderState reads that reason and maps it to an icon, a
 * title, body text and an optional action button; showReason replaces the stored reason and
 * re-renders with a transition. Location actions run Rx chains that request permission and
 * high-accuracy location through baseActions, or open the system location settings after delays.
 * Subscriptions live in two CompositeDisposables that outlive the view and are disposed in
 * onDestroy, so callbacks check the binding before touching views.
 */
package app.reason

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ch.bls.vbe.R
import ch.bls.vbe.features.zalririx.overlay.reason.StateReasonOverlayViewModel
import databinding.StateReasonOverlayBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger2
import app.reason.Result.Outcome
import app.reason.Result.Progress

class StateReasonOverlayFragment : StateReasonBaseFragment() {
  companion object {
    val TAG: String = StateReasonOverlayFragment::class.java.simpleName

    /**
     * The same ARG_REASON key is read by the reason property and overwritten by showReason, so the
     * current reason travels with the arguments bundle when the fragment is recreated.
     */
    fun newInstance(reason: Result) = StateReasonOverlayFragment().apply {
      arguments = Bundle().apply { putSerializable("ARG_REASON", reason) }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs only once the view exists, because renderState writes into binding; with no stored
    // reason it returns without changing anything.
    renderState()
  }

  /**
   * Pairs a button label with its click handler; the subclasses add no members and differ only by
   * type, and renderState checks for NoAction to hide the button.
   */
  private sealed class ReasonAction(
      val text: String,
      val action: () -> Unit
  )

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = StateReasonOverlayBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    // Cleared before super so later async callbacks see a null _binding and skip rendering;
    // reading binding after this throws.
    _binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // Pending Rx work survives view destruction and is disposed only here, when the fragment
    // itself is destroyed.
    permissionDisposables.dispose()
    settingsDisposables.dispose()
    super.onDestroy()
  }

  private var _binding: StateReasonOverlayBinding? = null
  private val binding: StateReasonOverlayBinding
    get() = _binding!!
  /**
   * Scoped to the hosting activity, so the view model is shared with the activity instead of being
   * owned by this fragment.
   */
  private val viewModelDelegate: Lazy<StateReasonOverlayViewModel> = activityViewModels()

  /**
   * Holds the permission and accuracy chains; settingsDisposables holds only the delayed opening
   * of system settings, so showReason can cancel that step alone.
   */
  private val permissionDisposables = CompositeDisposable()
  private val settingsDisposables = CompositeDisposable()

  private fun getIconResource(): Int {
    // Only Timeout, Rejected and Denied get the location-disabled icon; every other case,
    // including a null reason, falls back to the warning icon.
    return when (reason) {
      is Outcome.Unavailable -> R.drawable.ic_warning
      is Outcome.Timeout -> R.drawable.ic_location_disabled
      is Outcome.Rejected -> R.drawable.ic_location_disabled
      is Outcome.Denied -> R.drawable.ic_location_disabled
      is Outcome.Expired -> R.drawable.ic_warning
      is Outcome.Halted -> R.drawable.ic_warning
      is Outcome.Aborted -> R.drawable.ic_warning
      is Progress.Queued -> R.drawable.ic_warning
      is Progress.Running -> R.drawable.ic_warning
      is Progress.Idle -> R.drawable.ic_warning
      else -> R.drawable.ic_warning
    }
  }

  private fun getReasonTitle(): String {
    // Timeout is the only case whose title depends on the current permission state; a null or
    // unlisted reason yields an empty title, and getReasonText follows the same mapping.
    return when (reason) {
      is Outcome.Unavailable -> getString(R.string.zalririx_notReady_tracking_elsewhere_title)
      is Outcome.Timeout -> getLocationTitle()
      is Outcome.Rejected -> getString(R.string.zalririx_notReady_location_access_title)
      is Outcome.Denied -> {
        getString(R.string.zalririx_notReady_insufficient_location_permission_title)
      }
      is Outcome.Expired -> getString(R.string.zalririx_notReady_airplane_mode_enabled_title)
      is Outcome.Halted -> getString(R.string.zalririx_notReady_no_nearby_station_title)
      is Outcome.Aborted -> getString(R.string.zalririx_notReady_expired_client_title)
      is Progress.Queued -> getString(R.string.zalririx_trackingIdle_title)
      is Progress.Running -> getString(R.string.zalririx_trackingIdle_title)
      is Progress.Idle -> getString(R.string.zalririx_trackingIdle_title)
      else -> ""
    }
  }

  private fun getReasonText(): String {
    return when (reason) {
      is Outcome.Unavailable -> getString(R.string.zalririx_notReady_tracking_elsewhere_text)
      is Outcome.Timeout -> getLocationBodyText()
      is Outcome.Rejected -> getString(R.string.zalririx_notReady_location_access_text)
      is Outcome.Denied -> {
        getString(R.string.zalririx_notReady_insufficient_location_permission_text)
      }
      is Outcome.Expired -> getString(R.string.zalririx_notReady_airplane_mode_enabled_text)
      is Outcome.Halted -> getString(R.string.zalririx_notReady_no_nearby_station_text)
      is Outcome.Aborted -> getString(R.string.zalririx_notReady_expired_client_text)
      is Progress.Queued -> getString(R.string.zalririx_trackingIdle_text)
      is Progress.Running -> getString(R.string.zalririx_trackingIdle_text)
      is Progress.Idle -> getString(R.string.zalririx_trackingIdle_text)
      else -> ""
    }
  }

  private fun getLocationTitle(): String {
    // Follows baseActions.needsLocationPermission: if permission is still needed, the permission
    // title is used, otherwise the location-access title.
    return if (hasLocationPermission()) {
      getString(R.string.zalririx_notReady_location_permission_title)
    } else {
      getString(R.string.zalririx_notReady_location_access_title)
    }
  }

  private fun getLocationBodyText(): String {
    return if (hasLocationPermission()) {
      getString(R.string.zalririx_notReady_location_permission_text)
    } else {
      getString(R.string.zalririx_notReady_location_access_text)
    }
  }

  fun showReason(reason: Result) {
    // Cancels a settings screen scheduled by an earlier checkLocationSettings so it does not open
    // over the new reason; permission chains keep running.
    settingsDisposables.clear()
    // If the fragment has no arguments bundle, nothing is stored, reason stays null and
    // renderState returns without rendering.
    arguments?.putSerializable("ARG_REASON", reason)
    // Dereferences binding, so showReason may only be called while the view exists.
    TransitionManager.beginDelayedTransition(binding.container)
    renderState()
  }

  private fun renderState() {
    reason ?: return

    binding.icon.setImageResource(getIconResource())
    binding.title.text = getReasonTitle()
    binding.text.text = getReasonText()
    // resolveAction is evaluated separately for visibility, label and click; the listener resolves
    // at tap time, so it reflects the reason and permission state at that moment.
    binding.actionButton.visibility =
        if (resolveAction() is NoAction) View.GONE else View.VISIBLE
    binding.actionButton.text = resolveAction().text
    binding.actionButton.setOnClickListener { resolveAction().action() }
  }

  private fun closeAndNotifyViewModel() {
    // Serves as the Unavailable action; it only calls stopTracking on the shared view model and
    // does not change the views itself.
    viewModel.stopTracking()
  }

  private fun needsAccuracyCheck(): Boolean {
    // True when high-accuracy location is off, which makes checkHighAccuracyLocation request it.
    return baseActions.isHighAccuracyLocationEnabled().not()
  }

  // True while the location permission still has to be requested.
  private fun hasLocationPermission(): Boolean {
    return baseActions.needsLocationPermission()
  }

  private fun requestLocationPermission() {
    // Chains the permission step into the accuracy step. Example: if permission is already present
    // and high accuracy is on, both steps emit true without showing any dialog.
    permissionDisposables.add(checkLocationPermission().flatMap { permissionsGranted ->
      when {
        permissionsGranted -> checkHighAccuracyLocation()
        else -> {
          // A refused permission ends the chain with false; the success callback then re-renders
          // only if _binding is non-null, since this subscription outlives onDestroyView.
          Single.just(false)
        }
      }
    }.subscribeBy(
        onError = { Logger2.logException(it) },
        onSuccess = { granted ->
          Logger2.debug("Location Permission granted: $granted")
          if (_binding != null) renderState()
        }))
  }

  private fun checkLocationPermission(): Single<Boolean> {
    // Reads the permission need once, at call time; when no permission is needed it emits true
    // without making a request.
    return Single.just(hasLocationPermission()).flatMap { needPermissions ->
      when {
        needPermissions -> baseActions.requestLocationPermission()
        else -> Single.just(true)
      }
    }
  }

  private fun checkHighAccuracyLocation(): Single<Boolean> {
    // Emits true immediately when high accuracy is already enabled; otherwise it emits the result
    // of baseActions' request.
    return Single.just(needsAccuracyCheck()).flatMap { wrongAccuracy ->
      when {
        wrongAccuracy -> baseActions.requestHighAccuracyLocation()
        else -> Single.just(true)
      }
    }
  }

  private fun checkLocationSettings() {
    // Waits 500 ms and runs the accuracy check; only a true result schedules a second 500 ms timer
    // that opens the location settings, so they appear at least 1000 ms after the tap, and a false
    // result or an error opens nothing.
    permissionDisposables.add(
        Completable.timer(
                500,
                TimeUnit.MILLISECONDS
            )
            .andThen(checkHighAccuracyLocation())
            .subscribeBy(
                onError = { Logger2.logException(it) },
                onSuccess = { ok ->
                  Logger2.debug("Location settings enabled: $ok")
                  if (ok) {
                    // Open the system settings after a short delay; cleared when a new reason is shown
                    settingsDisposables.add(
                        Completable.timer(
                                500,
                                TimeUnit.MILLISECONDS
                            )
                            .subscribe {
                              baseActions.openLocationSettings()
                            })
                  }
                }))
  }

  private class ElsewhereAction(
      text: String,
      action: () -> Unit
  ) : ReasonAction(text, action)

  private class LocationPermissionAction(
      text: String,
      action: () -> Unit
  ) : ReasonAction(text, action)

  private class LocationAccessAction(
      text: String,
      action: () -> Unit
  ) : ReasonAction(text, action)

  /**
   * Has an empty label and a no-op handler; renderState hides the button for it, so the label is
   * never shown.
   */
  private class NoAction : ReasonAction("", {})

  private fun resolveAction(): ReasonAction {
    // Read once so that every branch tests the same deserialized value.
    val reason = reason
    return when (reason) {
      is Outcome.Unavailable -> ElsewhereAction(
          getString(R.string.zalririx_notReady_tracking_elsewhere_action)
      ) { closeAndNotifyViewModel() }
      is Outcome.Timeout, is Outcome.Denied -> {
        // Timeout and Denied choose at resolve time: a needed permission leads to the permission
        // request, otherwise to the settings flow. Rejected always goes to the settings flow, and
        // unlisted reasons get NoAction.
        if (hasLocationPermission()) {
          LocationPermissionAction(
              getString(R.string.zalririx_notReady_location_permission_action)
          ) { requestLocationPermission() }
        } else {
          LocationAccessAction(
              getString(R.string.zalririx_notReady_location_access_action)
          ) { checkLocationSettings() }
        }
      }
      is Outcome.Rejected -> LocationAccessAction(
          getString(R.string.zalririx_notReady_location_access_action)
      ) { checkLocationSettings() }
      else -> NoAction()
    }
  }

  /**
   * Deserialized from the arguments on each access; null when there are no arguments or no
   * ARG_REASON entry.
   */
  private val reason: Result?
    get() = arguments?.getSerializable("ARG_REASON") as Result?

  private val viewModel: StateReasonOverlayViewModel
    get() = viewModelDelegate.value
}
