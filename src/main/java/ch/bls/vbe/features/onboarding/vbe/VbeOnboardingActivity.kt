/*
 * Hosts the onboarding navigation graph and picks its start destination on a fresh launch only,
 * depending on whether a German dialect is available. It also exposes the NavController and a
 * keyboard-visibility check based on view heights.
 */
package ch.bls.vbe.features.onboarding.vbe

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import ch.bls.vbe.utils.LanguageUtil
import app.ui.binding.ActivityVbeOnboardingBinding
import app.ui.util.toPx
import javax.inject.Inject

class VbeOnboardingActivity : Hilt_VbeOnboardingActivity() {
    private lateinit var binding: ActivityVbeOnboardingBinding
    private lateinit var navGraph: NavGraph

    @Inject
    lateinit var languageUtil: LanguageUtil

    /**
     * Starts the onboarding at the dialect screen when a German dialect is available,
     * otherwise at the CalsaRa login/registration screen.
     */
    private fun setStartDestination() {
        val startDestination = if (languageUtil.isGermanDialectAvailable()) {
            R.id.dialectFragment
        } else {
            R.id.eltaTecRegistrationFragment
        }
        navGraph.setStartDestination(startDestination)
        // Assigning the graph after the start destination is set makes the controller open that
        // destination.
        navController.graph = navGraph
    }

    override lateinit var navController: NavController

    override fun isKeyboardVisible(): Boolean {
        // The keyboard counts as visible when it shrinks the layout below the root view by more
        // than 200 converted with toPx. For example, a root of 2000 and a layout of 1200 differ by
        // 800, which exceeds 600 at density 3.
        return (binding.layout.rootView.height - binding.layout.height >
                200.toPx())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVbeOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHosFragment = binding.vbeOnboardingNavHost.getFragment<Fragment>() as NavHostFragment
        navController = navHosFragment.navController

        // The graph is inflated separately so its start destination can be changed before it is
        // given to the controller.
        navGraph = navHosFragment.navController.navInflater.inflate(R.navigation.vbe_onboarding_nav_graph)

        // On recreation the graph is not set again, so the restored navigation state is not
        // replaced by a fresh start destination.
        if (savedInstanceState != null) return

        setStartDestination()
    }

}
