package app.user

import android.content.Context
import android.content.SharedPreferences
import app.auth.FeatureCollectionLoader
import app.logging.LogSink
import app.logging.logInfo
import clock.ServerClock
import com.zalririx.sdk.api.domains.UserClientOption
import position.FakePositionProvider
import positioning.PositionMonitor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Applies the user's client options to the SDK: a user whose options name [FAKE_POSITIONS] gets
 * positions replayed from the GeoJSON file the preferences name (FakePositionProvider) instead of
 * the device's, from the first time the options say so.
 */
internal class ClientOptionsListenerImpl(
    private val logService: LogSink,
    private val positionMonitor: PositionMonitor,
    private val serverClock: ServerClock,
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : ClientOptionsListener {

    private val fakePositionsSet = AtomicBoolean(false)

    override fun onClientOptions(clientOptions: Set<UserClientOption>) {
        if (clientOptions.any { it.value() == FAKE_POSITIONS } && fakePositionsSet.compareAndSet(false, true)) {
            logService.logInfo(TAG, "client option $FAKE_POSITIONS: positions come from the fake position provider")
            positionMonitor.setFakePositionProvider(
                FakePositionProvider(serverClock, logService, FeatureCollectionLoader(context), context, sharedPreferences)
            )
        }
    }

    companion object {
        private const val TAG = "ClientOptionsListenerImpl"
        const val FAKE_POSITIONS = "fakePositions"
    }
}
