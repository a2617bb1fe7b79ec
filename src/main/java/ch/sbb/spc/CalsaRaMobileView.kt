/*
 * A FrameLayout that shows customer data on a front and a back page inside a ViewPager, with a row
 * of dot indicators below them. The view model comes from the context's ViewModelStoreOwner, and
 * every CustomerData value it emits is bound to both pages. BooleanCallback.onChanged switches
 * between one page with no dots and two pages with two dots: it sets stepCount, which the adapter
 * returns as its count, and then rebuilds the dots. Lifecycle events from the host control screen
 * brightness and the manager's onStatusChanged hook, which asks the view model for updates.
 */
package ch.sbb.spc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import databinding.ServiceLocator
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import calsara.login.BooleanCallback
import calsara.login.CustomerData
import calsara.login.CalsaRaMobileManager
import calsara.login.CalsaRaMobileViewModel
import app.theme.lifecycleOwner as asLifecycleOwner
import app.theme.viewModelStoreOwner as asViewModelStoreOwner
import app.theme.resetBrightness
import app.theme.setMaxBrightness
import app.theme.calsaRaTheme as swissPassTheme

class CalsaRaMobileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), BooleanCallback, ViewPager.OnPageChangeListener, LifecycleObserver {
    /**
     * The view model is scoped to the context's ViewModelStoreOwner, so views that share that
     * owner get the same instance.
     */
    private val viewModel: CalsaRaMobileViewModel = ViewModelProvider(context.asViewModelStoreOwner()).get(CalsaRaMobileViewModel::class.java)
    /**
     * attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
     */
    private val binding: ServiceLocator = ServiceLocator.inflate(LayoutInflater.from(context), this, true)
    private val pagerAdapter: FrontBackPagerAdapter = FrontBackPagerAdapter(binding)
    /**
     * dotCount is 0 for the single-page state and 2 for the two-page state; stepCount is the page
     * count the adapter reports.
     */
    private var dotCount = 0
    private var stepCount = 1

    init {
        val theme = context.swissPassTheme()
        binding.dots.setBackgroundColor(theme.backgroundColor)
        binding.title.typeface = theme.boldFont
        binding.subtitle.typeface = theme.lightFont
        binding.back.parent = this
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)
        // The LiveData observation starts inside the posted runnable, not while the constructor is
        // running.
        binding.viewPager.post {
            observeViewModel(this, context)
        }
        context.asLifecycleOwner().lifecycle.addObserver(this)
    }

    /**
     * true leads to two pages and two dots, and false leads to one page and no dots; a repeated
     * value returns early through the guards below.
     */
    override fun onChanged(eventId: Boolean) {
        if (eventId) {
            showTwoDots()
        } else {
            showOneDot()
        }
    }

    //region view pager callbacks
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        selectDot(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    //endregion

    private fun showTwoDots() {
        // Without this guard, repeated true callbacks would notify the adapter and recreate
        // identical dots each time.
        if (dotCount == 2) {
            return
        }
        dotCount = 2
        stepCount = 2
        // This makes the pager read getCount again, which now returns the new stepCount.
        pagerAdapter.notifyDataSetChanged()
        rebuildDots()
    }

    private fun showOneDot() {
        if (dotCount == 0) {
            return
        }
        dotCount = 0
        stepCount = 1
        pagerAdapter.notifyDataSetChanged()
        rebuildDots()
    }

    /**
     * With dotCount 2, this adds two inactive DOT_SIZE ImageViews and then activates index 0. With
     * dotCount 0, the row stays empty and selectDot has nothing to change.
     */
    private fun rebuildDots() {
        binding.dots.removeAllViews()
        for (i in 0 until dotCount) {
            val view = ImageView(context)
            view.layoutParams = ViewGroup.LayoutParams(DOT_SIZE, DOT_SIZE)
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dots_step_indicator_dot_inactive))
            binding.dots.addView(view)
        }
        selectDot(0)
    }

    /**
     * Marks the [index] dot as selected.
     */
    private fun selectDot(index: Int) {
        // Every child is redrawn, which clears the previous selection; an index outside the range
        // leaves all dots inactive. The cast relies on rebuildDots being the only code that adds
        // children to the row.
        for (dotIdx in 0 until binding.dots.childCount) {
            val imageView = binding.dots.getChildAt(dotIdx) as ImageView
            if (index == dotIdx) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dots_step_indicator_dot_active))
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dots_step_indicator_dot_inactive))
            }
        }
    }

    private fun applyState(customerData: CustomerData) {
        binding.front.bindCustomer(customerData)
        binding.back.bindCustomer(customerData)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.asLifecycleOwner().lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        context.asLifecycleOwner().lifecycle.removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * Clearing the hook stops manager status changes from reaching the view model while the host
     * is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        context.resetBrightness()
        CalsaRaMobileManager.instance.onStatusChanged = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        context.setMaxBrightness()
        // One update is requested straight away with false; after that, each status change
        // requests an update with true and the new value.
        viewModel.immediateCalsaRaUpdate(context, false)
        CalsaRaMobileManager.instance.onStatusChanged = { value -> viewModel.immediateCalsaRaUpdate(context, true, value) }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(CalsaRaMobileView::class.java)

        private const val DOT_SIZE = 32

        /**
         * The observer is tied to the context's lifecycle owner, so LiveData delivers values only
         * while that owner is active.
         */
        private fun observeViewModel(view: CalsaRaMobileView, context: Context) {
            view.viewModel.getCustomerData().observe(context.asLifecycleOwner(), { eventId ->
                CalsaRaMobileView.onViewModelState(view, eventId)
            })
        }

        private fun onViewModelState(view: CalsaRaMobileView, customerData: CustomerData) {
            view.applyState(customerData)
        }
    }

    /**
     * The adapter serves the existing front and back views from the binding instead of creating
     * pages: position 0 gives front and any other position gives back. destroyItem does nothing,
     * so both views stay in place.
     */
    private inner class FrontBackPagerAdapter(binding: ServiceLocator) : PagerAdapter() {
        private val binding: ServiceLocator = binding

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView: FrameLayout = if (position == 0) binding.front else binding.back
            return itemView
        }

        /**
         * instantiateItem returns the view itself, so comparing the view with the object is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return stepCount
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }

    }
}
