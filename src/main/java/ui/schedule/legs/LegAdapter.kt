/*
 * Shows the legs of a trip in a RecyclerView, one row per entry of the LegList. The view type is
 * the leg's LegType ordinal. onCreateViewHolder turns it back into a LegType and builds a
 * LegViewHolder for journey legs and a WalkViewHolder for every other type. onBindViewHolder fills
 * the holder with the leg's formatted duration, or with the leg plus its first, last and next-walk
 * flags.
 */
package ui.schedule.legs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.analytics.TrackingEvent2
import app.ui.binding.TripDetailItemWalkBinding
import app.ui.binding.TripDetailLegBinding
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.LegList
import ch.bls.vbe.domain.model.hafas.tripV2.LegType
import ch.bls.vbe.features.schedule.travel.TripStationInfo
import ui.schedule.trip.LegViewHolder
import ui.schedule.trip.WalkViewHolder
import legs.LegIcons

class LegAdapter(
    val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
    private val legList: LegList,
    private val onDestinationNoteClicked: Consumer<TripStationInfo>,
    private val analyticsEventConsumer: Consumer<TrackingEvent2>
) : RecyclerView.Adapter<ViewHolder>() {

    public override fun getItemViewType(position: Int): Int {
        val leg: Leg = legList.legs[position]
        return leg.type.ordinal
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val leg: Leg = legList.legs[position]
        // The duration is split by 60 into whole and remaining units for formatDuration; for
        // example, 135 gives 2 and 15.
        val icon: String = LegIcons.formatDuration(leg.duration / 60, leg.duration % 60, false)

        // The binding is chosen by holder class, not by leg type, and a holder of any other class
        // is left unbound.
        when (viewHolder) {
            is WalkViewHolder -> viewHolder.bind(icon)
            is LegViewHolder -> viewHolder.bind(
                leg,
                onDestinationNoteClicked,
                analyticsEventConsumer,
                legList.isFirstLegOfTypJourney(leg),
                legList.isLastLegOfTypJourney(leg),
                legList.isNextLegOfTypeWalk(leg)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val legBinding: TripDetailLegBinding = TripDetailLegBinding.inflate(layoutInflater, parent, false)
        // Both bindings are inflated for each created holder, but only the one matching the leg
        // type is used.
        val walkBinding: TripDetailItemWalkBinding = TripDetailItemWalkBinding.inflate(layoutInflater, parent, false)
        val legType: LegType = LegType.values().get(viewType)
        return when (legType) {
            // Journey holders get a callback that smooth-scrolls this adapter's RecyclerView to
            // the position they pass.
            LegType.JNY -> LegViewHolder(legBinding
            ) { position -> recyclerView.smoothScrollToPosition(position) }
            else -> WalkViewHolder(walkBinding)
        }
    }

    override fun getItemCount(): Int {
        return legList.legs.size
    }
}
