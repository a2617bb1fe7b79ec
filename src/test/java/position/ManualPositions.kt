package position

import android.content.Context
import android.content.SharedPreferences
import app.logging.LogSink
import com.zalririx.sdk.internal.domains.events.PositionEvent

/** Test helper: a fake position provider that hands over the positions the test sends. */
internal class ManualPositions(log: LogSink, context: Context, prefs: SharedPreferences) :
    FakePositionProvider(null, log, null, context, prefs) {
    private var listener: FakePositionListener? = null

    override fun start(listener: FakePositionListener) {
        this.listener = listener
        listener.onStarted()
    }

    fun send(event: PositionEvent) = listener!!.onPosition(event)
}
