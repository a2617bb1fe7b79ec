/*
 * Inflates the init screen's layout through view binding and leaves all behaviour to the injected
 * CalsaRaMobileInitViewModel, which adds nothing to its base view model. The binding exists only
 * between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.swisspassmobile.init

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import ch.bls.vbe.R
import app.ui.binding.FragmentCalsaraMobileInitBinding

class CalsaRaMobileInitFragment : Hilt_CalsaRaMobileInitFragment() {

    override val viewModel: CalsaRaMobileInitViewModel by viewModels()

    private var binding: FragmentCalsaraMobileInitBinding? = null

    override val currentDestinationId = R.id.calsaRaMobileInitFragment

    override fun showLoading(show: Boolean) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentCalsaraMobileInitBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding here stops the fragment from holding the destroyed view hierarchy,
        // and any later binding!! access throws.
        binding = null

        super.onDestroyView()
    }

    companion object {
        private val TAG = CalsaRaMobileInitFragment::class.java.simpleName
    }
}
