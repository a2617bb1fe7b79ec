/*
 * Hosts the ticket navigation graph in a full activity. It inflates the layout, takes the
 * NavController from the NavHostFragment and builds the graph in code. The graph starts at the
 * check-in fragment and gets a close icon as its toolbar up icon.
 */
package ch.bls.vbe.features.zalririx.ticket

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityControlTicketBinding
import javax.inject.Inject
import app.tracking.TrackingController
import ch.bls.vbe.base.BaseActivity

@AndroidEntryPoint
class CheckInTicketActivity : BaseActivity() {

    private lateinit var binding: ActivityControlTicketBinding

    /**
     * Assigned only in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var navController: NavController

    @Inject
    lateinit var viewModelFactory: TrackingController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityControlTicketBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The navHost view must hold a NavHostFragment; any other fragment type makes this cast
        // throw ClassCastException.
        val navHostFragment = binding.navHost.getFragment<Fragment>() as NavHostFragment
        navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.zalririx_ticket_nav_graph)
        val args = Bundle()
        // These arguments go to the start destination when setGraph is called.
        args.putInt("toolbarUpIcon", R.drawable.ic_close_toolbar)
        // Overrides the graph's XML start destination, so it must come before setGraph.
        graph.setStartDestination(R.id.checkInTicketFragment)
        navController.setGraph(graph, args)
    }

    override val isNavigationUpEnabled: Boolean
        get() = false

    companion object
}
