/*
 * Shows the promo pages from PromoViewModel in a ViewPager, with one progress bubble per page,
 * chevrons to step between pages and a go button. There are three ways out: a child fragment
 * result, an empty page list, or the go button. Each goes through finishPromo, which marks the
 * promo as shown, may log a skip, and navigates to home or login before finishing the activity.
 * Page changes keep the bubbles, the go button and the chevrons in step with the selected
 * position.
 */
package ch.bls.vbe.activities.promo

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import ch.bls.vbe.R
import app.ui.binding.PromoBinding
import promo.BaseFragment
import promo.PromoDirections
import promo.PromoPagerAdapter

class PromoFragment : BaseFragment() {
    private val viewModel: PromoViewModel by viewModels()

    /**
     * This is zero until onViewCreated sets the adapter.
     */
    private val pageCount: Int
        get() = binding.viewPager.adapter?.count ?: 0

    private var _binding: PromoBinding? = null
    /**
     * This throws outside the span between onCreateView and onDestroyView, because _binding is
     * null there.
     */
    private val binding: PromoBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.setFragmentResultListener(
            "RESULT_KEY_PROMO", // A unique key for this result
            viewLifecycleOwner, // Listen within the lifecycle of this fragment
            { key, bundle ->
                // This block is where you handle the result
                val skipped = bundle.getBoolean("DATA_KEY_SKIP_PROMO")
                finishPromo(skipped)
            }
        )
        // This returns before any adapter or bubbles exist, so setupProgressBubbles only runs when
        // there is at least one page.
        if (viewModel.hasNoPages()) {
            finishPromo(false)
            return
        }
        binding.viewPager.clipToPadding = false
        binding.viewPager.adapter =
            PromoPagerAdapter(childFragmentManager, viewModel.pages)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                selectProgressBubble(position)
                updateGoButtonVisibility(position)
                updateChevronVisibility(position)
            }

            fun selectProgressBubble(position: Int) {
                val count = binding.progressGroup.childCount
                for (i in 0 until count) {
                    binding.progressGroup.getChildAt(i).isSelected = i == position
                }
            }
        })
        binding.chevronLeft.setOnClickListener {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
        }
        binding.chevronRight.setOnClickListener {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
        }
        binding.goButton.setText(R.string.promo_action_button)
        binding.goButton.setOnClickListener {
            binding.goButton.setLoading(true)
            finishPromo(true)
        }
        // This runs after the adapter is set, because the number of bubbles comes from the
        // adapter's count.
        setupProgressBubbles()
        // This sets the go button for the first page; with a single page the button is visible
        // from the start.
        updateGoButtonVisibility(0)
    }

    private fun setupProgressBubbles() {
        LinearLayoutManager(requireContext()).let {
            it.setOrientation(0)
        }

        for (i in 0 until pageCount) {
            LayoutInflater.from(requireContext())
                .inflate(R.layout.progress_bubble, binding.progressGroup)
        }
        binding.viewPager.currentItem = 0
        // This marks the first bubble, matching the currentItem of 0 set just above.
        binding.progressGroup.getChildAt(0).isSelected = true
        // With only one page, the bubbles and the right chevron are INVISIBLE, so they still keep
        // their space in the layout.
        binding.progressGroup.visibility = if (pageCount > 1) View.VISIBLE else View.INVISIBLE
        binding.chevronRight.visibility = if (pageCount > 1) View.VISIBLE else View.INVISIBLE
    }

    private fun logPromoSkip(step: Int) {
        val params = Bundle()
        params.putInt(EventParam.PROMO_STEP.typeName, step)
        analytics.logEvent(TrackingEvent2.PROMO_SKIP_EVENT, params)
    }

    private fun finishPromo(skipPromo: Boolean) {
        // The shown marker is stored first, so any later read of pages reflects it.
        viewModel.markPromoShown()
        // The logged step is the index of the page shown when leaving; for example, leaving from
        // the second page logs 1.
        if (skipPromo) logPromoSkip(binding.viewPager.currentItem)
        // Users with a stored profile go to home, and everyone else goes to login.
        val direction = if (viewModel.hasProfile()) {
            PromoDirections.homeDirections()
        } else {
            PromoDirections.loginDirections()
        }
        navigator.navigate(direction)
        requireActivity().finish()
    }

    private fun updateGoButtonVisibility(position: Int) {
        val count = binding.progressGroup.childCount
        // The go button shows only at the last bubble. With three bubbles, position 2 makes it
        // VISIBLE, while positions 0 and 1 hide it with GONE.
        binding.goButton.visibility = if (position == count - 1) View.VISIBLE else View.GONE
    }


    private fun updateChevronVisibility(position: Int) {
        val maxPosition = binding.progressGroup.childCount - 1
        binding.chevronLeft.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        // The left chevron hides on the first page and the right one on the last, so neither can
        // move past an end. With one bubble, maxPosition is 0 and both chevrons hide.
        binding.chevronRight.visibility = if (position == maxPosition) View.INVISIBLE else View.VISIBLE
    }
}
