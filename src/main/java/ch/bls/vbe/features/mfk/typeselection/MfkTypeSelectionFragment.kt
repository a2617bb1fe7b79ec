/*
 * Shows a view-based screen that offers a choice between route tickets and zone tickets. Each
 * choice logs an analytics event with its fare type before navigating into the matching nav graph.
 * The view binding only exists between onCreateView and onDestroyView, and getBinding reads it
 * through a non-null assertion. onViewCreated sets the texts and click listeners and clips the
 * icons to their outlines. It then sizes the second Libero icon to match the first once the first
 * has a real layout size.
 */
package ch.bls.vbe.features.mfk.typeselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.EventParam
import app.analytics.ListAction
import app.analytics.TrackingEvent2
import app.mfk.typeselection.MfkTypeSelectionBaseFragment
import app.mfk.typeselection.MfkTypeSelectionFragmentDirections
import app.ui.binding.MfkTypeSelectionFragmentBinding
import ch.bls.vbe.R
import ch.bls.vbe.features.station.search.ScheduleParams

class MfkTypeSelectionFragment : MfkTypeSelectionBaseFragment() {
  private val viewModel: MfkTypeSelectionViewModel by viewModels()
  private var binding: MfkTypeSelectionFragmentBinding? = null
  /**
   * Throws a NullPointerException if called before onCreateView or after onDestroyView, because
   * binding is null outside that window.
   */
  private val getBinding: () -> MfkTypeSelectionFragmentBinding = { binding!! }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = MfkTypeSelectionFragmentBinding
      .inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    // Cleared before calling super so the fragment holds no reference to the view hierarchy after
    // it is destroyed.
    binding = null
    super.onDestroyView()
  }

  /**
   * Stores the chosen ListAction under the network-type parameter name of the selection event.
   */
  private fun logTypeSelected(type: ListAction) {
    analytics.logEvent(
      TrackingEvent2.TICKETS_MFK_NETWORK_OVERVIEW_SELECTED_NETWORK_TYPE,
      bundleOf(EventParam.NETWORK_TYPE.typeName to type)
    )
  }

  private fun navigateToZoneTickets() {
    logTypeSelected(ListAction.FARE_TYPE_ZONE)
    navigator.navigate(
      MfkTypeSelectionFragmentDirections.actionMfkTypeSelectionFragmentToMfkSelectionNavGraph(
        ScheduleParams(), false, false, false
      )
    )
  }

  /**
   * Route tickets go through station search first; unlike the zone path, where all three flags are
   * false, the first flag here is true.
   */
  private fun navigateToRouteTickets() {
    logTypeSelected(ListAction.FARE_TYPE_ROUTE)
    navigator.navigate(
      MfkTypeSelectionFragmentDirections.actionMfkTypeSelectionFragmentToStationSearchNavGraph(
        ScheduleParams(),
        true,
        false,
        false
      )
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getBinding().toolbar.title = getString(R.string.global_mfk)
    getBinding().toolbar.setNavigationOnClickListener {
      findNavController().navigateUp()
    }
    getBinding().showInformation.setOnClickListener {
      navigator.navigate(
        MfkTypeSelectionFragmentDirections.actionMfkTypeSelectionFragmentToMfkInformationBottomSheet()
      )
    }
    getBinding().chooseRouteTitle.text = getString(R.string.mfk_type_selection_route_title)
    getBinding().chooseRouteText1.text = getString(R.string.mfk_type_selection_route_text_1)
    getBinding().chooseRouteText2.text = getString(R.string.mfk_type_selection_route_text_2)
    getBinding().chooseRouteContainer.setOnClickListener {
      navigateToRouteTickets()
    }
    getBinding().zoneTitle.text = getString(R.string.mfk_type_selection_zone_title)
    getBinding().zoneText.text = getString(R.string.mfk_type_selection_zone_text)
    getBinding().zoneContainer.setOnClickListener {
      navigateToZoneTickets()
    }
    // clipToOutline keeps each icon from drawing outside its view outline.
    getBinding().liberoIcon1.clipToOutline = true
    getBinding().passepartoutIcon.clipToOutline = true
    getBinding().ondeVerteIcon.clipToOutline = true

    if (ViewCompat.isLaidOut(getBinding().liberoIcon1) && !getBinding().liberoIcon1.isLayoutRequested) { // wait until fully laid out to obtain actual size
        // Posting defers the resize until after the current layout pass, and assigning
        // layoutParams again requests a new layout with the copied width and height.
        getBinding().liberoIcon2.post { getBinding().liberoIcon2.layoutParams = getBinding().liberoIcon2.layoutParams.apply {
          height = getBinding().liberoIcon1.height // set libero 2 exact same size as libero 1
          width = getBinding().liberoIcon1.width
        } }
    } else {
        getBinding().liberoIcon1.addOnLayoutChangeListener(object : View.OnLayoutChangeListener { // not laid out yet: wait for the next layout
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
          v.removeOnLayoutChangeListener(this) // only wait for the first layout change
          getBinding().liberoIcon2.post { getBinding().liberoIcon2.layoutParams = getBinding().liberoIcon2.layoutParams.apply {
            height = getBinding().liberoIcon1.height
            width = getBinding().liberoIcon1.width
          } }
        }
      })
    }
  }
}
