/*
 * Turns a list of promo items into pager pages, one fragment per item, each rebuilt from the item
 * stored in its arguments. Each page picks the welcome or the use-case layout from the item's
 * isFirstPage. Both skip buttons send the same fragment result to the parent fragment manager.
 */
package promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.setFragmentResult
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.PromoItem
import app.ui.binding.PromoUseCasesBinding
import app.ui.binding.WelcomeBinding

/**
 * Only the visible page is resumed; nearby pages stay started, and pages far from it are destroyed
 * with their state saved.
 */
class PromoPagerAdapter(fm: FragmentManager, private val items: List<PromoItem>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = items.size

    /**
     * Builds a new fragment on each call, and reads the same list as getCount so positions always
     * match.
     */
    override fun getItem(position: Int) = PromoPageFragment.newInstance(items[position])

    class PromoPageFragment : Fragment() {

        companion object {
            /**
             * The item goes into the arguments bundle, so a fragment recreated by the system still
             * finds it.
             */
            fun newInstance(promoItem: PromoItem) = PromoPageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PROMO_ITEM", promoItem)
                }
            }
        }

        private var useCaseBinding: PromoUseCasesBinding? = null
        private var welcomeBinding: WelcomeBinding? = null

        // Throws if arguments are missing, because the null is cast to a non-null PromoItem.
        private fun getPromoItem() = arguments?.getSerializable("PROMO_ITEM") as PromoItem

        // The !! throws if called before onCreateView, after onDestroyView, or on a page that
        // inflated the other layout.
        private fun getUseCaseBinding() = useCaseBinding!!

        private fun getWelcomeBinding() = welcomeBinding!!

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            super.onCreateView(inflater, container, savedInstanceState)
            // onViewCreated checks the same flag, so the binding set here is the one its bind
            // method reads.
            return if (getPromoItem().isFirstPage) {
                welcomeBinding = WelcomeBinding.inflate(inflater, container, false)
                getWelcomeBinding().root
            } else {
                useCaseBinding = PromoUseCasesBinding.inflate(inflater, container, false)
                getUseCaseBinding().root
            }
        }

        // The fragment can outlive its view in the pager, so the bindings are dropped along with
        // the old view.
        override fun onDestroyView() {
            super.onDestroyView()
            welcomeBinding = null
            useCaseBinding = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            if (getPromoItem().isFirstPage) {
                bindWelcomePage()
            } else {
                bindUseCasePage()
            }
        }

        private fun bindWelcomePage() = with(getWelcomeBinding()) {
            promoText.text = getString(getPromoItem().textResId)
            skipButton.text = getString(getPromoItem().skipTextResId)
            skipButton.setOnClickListener(::onWelcomeSkipClicked)
        }

        private fun bindUseCasePage() = with(getUseCaseBinding()) {
            // the fading edge length is also used as the bottom padding of the scroll view
            val fadingEdgeExtent =
                if (getPromoItem().isLastPage) resources.getDimension(R.dimen.last_page_fading_edge_length)
                    .toInt()
                else resources.getDimension(R.dimen.default_fading_edge_length).toInt()

            scrollView.setFadingEdgeLength(fadingEdgeExtent)
            // setPadding replaces all four sides, so any top or side padding from the layout is
            // cleared.
            scrollView.setPadding(0, 0, 0, fadingEdgeExtent)

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            skipButton.visibility = if (getPromoItem().isLastPage) View.INVISIBLE else View.VISIBLE

            titleText.text = getString(getPromoItem().titleResId)
            promoText.text = getString(getPromoItem().textResId)
            promoImage.setImageResource(getPromoItem().imageResId)
            skipButton.text = getString(getPromoItem().skipTextResId)
            skipButton.setOnClickListener(::onUseCaseSkipClicked)
        }

        /**
         * Shows the loading spinner and reports that the user skipped the promo.
         */
        private fun onUseCaseSkipClicked(view: View) {
            // Nothing in this class hides the spinner again.
            getUseCaseBinding().loadingSpinner.visibility = View.VISIBLE
            val resultBundle = bundleOf("DATA_KEY_SKIP_PROMO" to true)
            // The result goes to the parent fragment manager under RESULT_KEY_PROMO; if no
            // listener is registered yet, it is kept until one is.
            setFragmentResult("RESULT_KEY_PROMO", resultBundle)
        }

        // Sends the same result as the use-case skip, but shows no spinner.
        private fun onWelcomeSkipClicked(view: View) {
            val resultBundle = bundleOf("DATA_KEY_SKIP_PROMO" to true)
            setFragmentResult("RESULT_KEY_PROMO", resultBundle)
        }
    }
}
