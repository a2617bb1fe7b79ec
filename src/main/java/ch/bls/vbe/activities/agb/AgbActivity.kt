/*
 * Shows the current terms text in a web view and records which version was shown when the user
 * closes it. onCreate inflates the layout and fetches the terms only if the network is available.
 * The close button then saves the loaded version and finishes. The fetch subscription is held in a
 * CompositeDisposable that is cleared in onDestroy.
 */
package ch.bls.vbe.activities.agb

import android.os.Bundle
import app.gtc2.GetCurrentGtcUseCase
import app.ui.binding.AgbBinding
import app.ui.util.applyDarkMode
import app.ui.util.toPx
import androidx.navigation.NavController
import ch.bls.vbe.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import network.NetworkConnectionChecker

@AndroidEntryPoint
class AgbActivity : Hilt_AgbActivity() {

    override lateinit var navController: NavController

    private lateinit var binding: AgbBinding

    @Inject
    lateinit var getCurrentGtc: GetCurrentGtcUseCase

    @Inject
    lateinit var onlineManager: NetworkConnectionChecker

    private var gtcVersion: String = ""
    private val disposables = CompositeDisposable()

    /**
     * Reports the keyboard as visible when the root view is taller than the container by more than
     * 200.toPx(). For example, a root height of 2000 and a container height of 1400 give a gap of
     * 600, which is visible whenever 600 exceeds that threshold.
     */
    override fun isKeyboardVisible(): Boolean {
        return binding.container.rootView.height - binding.container.height >
            200.toPx()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgbBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webView.applyDarkMode(settingsManager.isDarkModeEnabled)

        // When offline nothing is fetched, so the web view stays empty and gtcVersion keeps its
        // initial value.
        if (onlineManager.isNetworkAvailable()) {
            loadGtc()
        }

        binding.closeButton.text = getString(R.string.global_action_close)
        binding.closeButton.setOnClickListener {
            // Stores whatever gtcVersion holds at click time: the version from a successful load,
            // or its initial value.
            settingsManager.setAgb(gtcVersion)
            finish()
        }
    }

    private fun loadGtc() {
        // On success the version is kept for the close button and the HTML is loaded with no base
        // URL. Errors go to showError.
        disposables += getCurrentGtc.getCurrentGtc()
            .subscribeBy(
                onError = {
                    showError(it)
                },
                onSuccess = {
                    gtcVersion = it.version
                    binding.webView.loadDataWithBaseURL(null, it.contentHtml, "text/html; charset=UTF-8", "UTF-8", null)
                }
            )
    }

    override fun onDestroy() {
        // Disposing here ends a pending fetch so its callbacks cannot touch the binding after the
        // activity is destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
