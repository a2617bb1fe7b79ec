/*
 * Shows the card-linking screen. onViewCreated fills the title, hint and button texts from string
 * resources and wires the button to the view model's linkCard. showLoading swaps the scrolling
 * content for a loading overlay. The binding exists only from onCreateView to onDestroyView, so
 * every binding!! use must fall inside that window.
 */
package ch.bls.vbe.features.swisspassmobile.linkcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import ch.bls.vbe.R
import app.ui.binding.FragmentCalsaraMobileLinkCardBinding

class CalsaRaMobileLinkCardFragment : Hilt_CalsaRaMobileLinkCardFragment() {

    override val viewModel: CalsaRaMobileLinkCardViewModel by viewModels()

    private var binding: FragmentCalsaraMobileLinkCardBinding? = null

    override val currentDestinationId = R.id.calsaRaMobileLinkCardFragment

    /**
     * Exactly one of the two views is visible: true hides the scroll view and shows the overlay,
     * and false does the reverse.
     */
    override fun showLoading(isLoading: Boolean) {
        binding!!.nestedScrollView.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding!!.loadingOverlay.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentCalsaraMobileLinkCardBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.title.text =
            getString(R.string.calsara_mobile_link_card_title)
        binding!!.linkCardHint.text =
            getString(R.string.calsara_mobile_link_card_text)
        binding!!.linkCardButton.text =
            getString(R.string.calsara_mobile_link_card_action)
        binding!!.linkCardButton.setOnClickListener(this::onLinkCardClicked)
    }

    private fun onLinkCardClicked(view: View) {
        // linkCard returns early while loading is true, so repeated taps during a request start no
        // second one.
        viewModel.linkCard()
    }

    companion object {
        private val TAG = CalsaRaMobileLinkCardFragment::class.java.simpleName
    }
}
