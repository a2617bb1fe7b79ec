/*
 * Hosts the onboarding navigation graph and picks its first screen from the activity's navigation
 * arguments: with terms to accept it starts at the terms screen, otherwise at the phone screen.
 * onCreate inflates the layout and takes the NavController from the nav host fragment. Only then
 * does it build the graph, because setupNavGraph needs the controller.
 */
package ch.bls.vbe.features.onboarding.zalririx

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import ch.bls.vbe.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ZalririxOnboardingBinding
import app.ui.util.toPx

@AndroidEntryPoint
class ZalririxOnboardingActivity : Hilt_ZalririxOnboardingActivity() {

    /**
     * Despite its name, this holds the activity's navigation arguments, not a view model.
     */
    private val viewModel: ZalririxOnboardingActivityArgs by navArgs()

    private lateinit var binding: ZalririxOnboardingBinding

    override lateinit var navController: NavController

    private lateinit var navGraph: NavGraph

    // The keyboard is treated as open when the window is more than 200dp taller than the content
    override fun isKeyboardVisible(): Boolean {
        val diff = binding.content.rootView.height - binding.content.height
        // Example: a root height of 2000 px and a content height of 1500 px give a 500 px
        // difference. If 200.toPx() is 400 on that screen, the keyboard counts as visible.
        return diff > 200.toPx()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZalririxOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (binding.navHost.getFragment<Fragment>() as NavHostFragment).also {
            navController = it.navController
        }

        // The graph is set on recreation too: setGraph then restores the saved back stack instead of
        // opening the start screen.
        setupNavGraph()
    }

    override fun finish() {
        super.finish()
        // Runs after finishing, so the closing animation slides the activity out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    private fun setupNavGraph() {
        navGraph = navController.navInflater.inflate(R.navigation.fairitq_onboarding_nav_graph)

        val destinationId =
            if (viewModel.gtc == null) R.id.zalririxOnboardingPhoneFragment
            else R.id.zalririxBradeTecFragment

        navGraph.setStartDestination(destinationId)

        val startBundle =
            if (viewModel.gtc != null) Bundle().apply { putSerializable("gtc", viewModel.gtc) }
            else null
        navController.setGraph(navGraph, startBundle)
    }
}
