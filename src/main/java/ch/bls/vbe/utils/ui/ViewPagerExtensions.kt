package ch.bls.vbe.utils.ui

import androidx.viewpager.widget.ViewPager

/**
 * Invokes the provided listener whenever a new page is selected.
 *
 * @param listener Called with the position of the selected page.
 */
fun ViewPager.onPageSelected(listener: (Int) -> Unit) {
    // Every call adds another listener and none is removed here, so calling twice runs both
    // lambdas.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {}

        // Only selection is forwarded; scroll callbacks are ignored.
        override fun onPageSelected(position: Int) { listener(position) }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}
