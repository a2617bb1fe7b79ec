/*
 * Runs the onboarding step that asks for location permission. Tapping grant asks baseActions
 * whether the permission is still needed and requests it only in that case. Once that Single ends
 * in any way, it moves to the done screen. Tapping skip goes to the done screen directly.
 * Subscriptions are kept in a CompositeDisposable that is disposed in onDestroy, while the view
 * binding lives only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.onboarding.zalririx.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import app.ui.binding.ZalririxOnboardingLocationPermissionBinding
import zalririx.BaseZalririxLocationPermissionFragment
import zalririx.ZalririxLocationPermissionDirections
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ZalririxOnboardingLocationPermissionFragment : BaseZalririxLocationPermissionFragment() {

    /**
     * Throws IllegalStateException when read outside the view lifecycle, because _binding is null
     * there.
     */
    private val binding get() = checkNotNull(_binding)

    private var _binding: ZalririxOnboardingLocationPermissionBinding? = null
    /**
     * Holds the permission-request subscriptions and is disposed once in onDestroy; anything added
     * after that is disposed at once.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ZalririxOnboardingLocationPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()

        binding.title.text = getString(R.string.onboarding_zalririx_location_title)
        binding.text.text = getString(R.string.onboarding_zalririx_location_text)
        binding.grantPermission.setText(getString(R.string.onboarding_zalririx_location_action_grant_permission))
        binding.actionSkipPermission.setText(getString(R.string.onboarding_zalririx_location_action_skip))

        binding.grantPermission.setOnClickListener {
            // Each tap adds a new subscription. doFinally navigates after success, error or
            // disposal, so the user reaches the done screen whether or not the permission is
            // granted. Errors are only logged.
            disposables += checkLocationPermissions()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally { navigateToDone() }
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onSuccess = { Timber.d("Location permission granted: $it") }
                )
        }
        binding.actionSkipPermission.setOnClickListener { navigateToDone() }
    }

    private fun navigateToDone() {
        navigator.navigate(ZalririxLocationPermissionDirections.actionLocationToDone())
    }

    /**
     * Returns what baseActions.needsLocationPermission reports; true means a request is still
     * needed.
     */
    private fun hasLocationPermission() = baseActions.needsLocationPermission()

    // Requests the permission only when it is still needed; otherwise succeeds with true.
    private fun checkLocationPermissions(): Single<Boolean> {
        // needPermissions is read eagerly when this method is called, not when the Single is
        // subscribed.
        return Single.just(hasLocationPermission()).flatMap { needPermissions ->
            if (needPermissions == true) {
                baseActions.requestLocationPermission()
            } else {
                Single.just(true)
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.onboarding_zalririx_nav_bar_title)
        binding.toolbar.setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }
}
