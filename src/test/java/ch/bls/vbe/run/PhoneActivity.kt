package ch.bls.vbe.run

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * An activity's window as the phone shows it: its first frame is drawn as the window is added, as the display's next
 * frame comes within a frame's time of the activity resuming (later frames come as the driver's clock passes, see
 * [AppDriver]; while an activity starts that clock stands, and starting one takes far longer here than on a phone).
 * So what the activity posted to its views while it was created (View.post) runs with that frame, before what other
 * threads hand to the main thread later; and an activity's recreate() (a setting that changes the screens' language)
 * finds its new window drawn when it gives it the focus.
 */
@Implements(Activity::class)
class PhoneActivity : ShadowActivity() {

    @Implementation
    protected fun makeVisible() {
        reflector(Original::class.java, realActivity).makeVisible()
        ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay())
    }

    @ForType(Activity::class)
    interface Original {
        @Direct
        fun makeVisible()
    }
}
