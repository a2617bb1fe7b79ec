/*
 * Shows two fixed paragraphs about check-in under a titled toolbar whose navigation icon goes up
 * through the NavHostFragment's controller. The view binding exists only from onCreateView to
 * onDestroyView, so onViewCreated may dereference it but nothing may touch it once the view is
 * gone.
 */
package ch.bls.vbe.features.zalririx.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.CheckInInfoBinding
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseFragment

/**
 * How check-in works, reached from the check-in tab's gate; the toolbar's up button goes back.
 */
class CheckInInfoFragment : BaseFragment() {

    /**
     * Null before onCreateView and after onDestroyView; the `!!` reads depend on that window.
     */
    private var binding: CheckInInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CheckInInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.toolbar.title = getString(R.string.zalririx_checkin_info_title)
        b.toolbar.setNavigationOnClickListener { NavHostFragment.findNavController(this).navigateUp() }
        b.message1Text.text = getString(R.string.zalririx_checkin_info_text_first)
        b.message2Text.text = getString(R.string.zalririx_checkin_info_text_second)
    }

    override fun onDestroyView() {
        // Cleared because the fragment can outlive its view on the back stack and must not keep
        // the destroyed views alive.
        binding = null
        super.onDestroyView()
    }
}
