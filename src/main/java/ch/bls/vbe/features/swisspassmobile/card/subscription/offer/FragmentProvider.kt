/*
 * Returns the fragment given at construction, the same instance on every call.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
