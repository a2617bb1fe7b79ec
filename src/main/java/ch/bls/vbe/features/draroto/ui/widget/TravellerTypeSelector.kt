/*
 * Shows three tappable items (person, dog, bike) that act as a single-choice filter, and publishes
 * the chosen traveller type through currentSelectedItem. Taps and setSelectedTraveller both go
 * through selectTraveller. It ignores the code that is already selected, so observers only get an
 * event when the choice changes. It then sets each item's selected flag from the new value.
 */
package ch.bls.vbe.features.draroto.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.ListItemDraroToCalendarHeaderBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.utils.SingleLiveEvent

class TravellerTypeSelector : FrameLayout {

    private val binding = ListItemDraroToCalendarHeaderBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts with no value, so no item is selected until the first tap or the first call to
     * setSelectedTraveller.
     */
    val currentSelectedItem = SingleLiveEvent<TravellerTypeCode>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupClickListeners()
        setFilterLabels()
    }

    private fun setupClickListeners() {
        with(binding) {
            personItem.setOnClickListener { selectTraveller(TravellerTypeCode.PERSON) }
            dogItem.setOnClickListener { selectTraveller(TravellerTypeCode.HUND) }
            bikeItem.setOnClickListener { selectTraveller(TravellerTypeCode.VELO) }
        }
    }

    private fun selectTraveller(code: TravellerTypeCode) {
        // Selecting the current code again does nothing: no event is sent and no flags change.
        if (currentSelectedItem.value != code) {
            currentSelectedItem.value = code
            binding.personItem.isSelected = currentSelectedItem.value == TravellerTypeCode.PERSON
            binding.dogItem.isSelected = currentSelectedItem.value == TravellerTypeCode.HUND
            binding.bikeItem.isSelected = currentSelectedItem.value == TravellerTypeCode.VELO
        }
    }

    private fun setFilterLabels() {
        with(binding) {
            personText.text = context.getString(R.string.day_tickets_calendar_filter_option_person)
            dogText.text = context.getString(R.string.day_tickets_calendar_filter_option_dog)
            bikeText.text = context.getString(R.string.day_tickets_calendar_filter_option_bike)
        }
    }

    /**
     * Subject to the same duplicate check as taps, so passing the current code neither emits an
     * event nor changes the UI.
     */
    fun setSelectedTraveller(travellerTypeCode: TravellerTypeCode) {
        selectTraveller(travellerTypeCode)
    }
}
