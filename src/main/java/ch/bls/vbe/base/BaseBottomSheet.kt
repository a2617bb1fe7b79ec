/*
 * Base bottom sheet that gets its navigator from the host it attaches to and forwards navigate
 * calls there, logs analytics events through Firebase, and builds its dialog with a fixed
 * bottom-sheet theme. navigator is set only in onAttach, so navigate must not be called before
 * attachment. Attaching to a host that does not implement Navigator fails at once.
 */
package ch.bls.vbe.base

import app.analytics.EventTracker
import app.analytics.TrackingEvent2
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.navigation.NavDirections
import ch.bls.vbe.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

open class BaseBottomSheet : BottomSheetDialogFragment(), EventTracker, Navigator {

    lateinit var navigator: Navigator

    override fun logEvent(event: TrackingEvent2, params: Bundle?) {
        // When the fragment is detached, context is null and the event is dropped without logging.
        context?.let {
            Timber.d("log analytics event %s", event.eventName)
            FirebaseAnalytics.getInstance(it)
                .logEvent(event.eventName, params)
        }
    }

    override fun navigate(destination: NavDirections) {
        navigator.navigate(destination)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Navigator) {
            navigator = context
        } else {
            throw IllegalStateException("Context must implement ${Navigator::class.java.name}")
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }
}
