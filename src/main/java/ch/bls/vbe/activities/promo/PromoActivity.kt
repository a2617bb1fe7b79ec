/*
 * Hosts the promo flow, taking navController from the layout's nav host fragment once onCreate has
 * inflated the binding.
 */
package ch.bls.vbe.activities.promo

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.base.BaseActivity
import app.ui.binding.ActivityPromoBinding
import app.ui.util.toPx

class PromoActivity : BaseActivity() {
    /**
     * This is assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var navController: NavController
    private lateinit var binding: ActivityPromoBinding

    // The keyboard counts as open when the layout is notably shorter than its root view
    override fun isKeyboardVisible(): Boolean =
        with(binding) {
            // The threshold 200 goes through toPx before it is compared with the difference
            // between the root view height and the layout height.
            layout.rootView.height - layout.height > 200.toPx()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPromoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setup the navcontroller
        val navHost = binding.promoNavHost.getFragment<NavHostFragment>()
        navController = navHost.navController
    }
}
