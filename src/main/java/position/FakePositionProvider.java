/*
 * Replays coordinates from a feature collection file as position events to a listener. start
 * records the listener, calls onStarted, reads the path stored under TEST_FAKE_GEOJSON_FILE and
 * loads the collection. It then schedules a task on one background thread that emits a coordinate
 * every 4 seconds after a 2-second delay. Each coordinate becomes a PositionEvent stamped by the
 * server clock, and the task ends by throwing once the iterator runs out.
 */
package position;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.FeatureCollectionLoader;
import clock.ServerClock;
import app.logging.LogSink;

import com.zalririx.sdk.api.domains.GeoJsonPoint;
import com.zalririx.sdk.internal.domains.Coordinates;
import com.zalririx.sdk.internal.domains.FeatureCollection;
import com.zalririx.sdk.internal.domains.LocationProvider;
import com.zalririx.sdk.internal.domains.Log;
import com.zalririx.sdk.internal.domains.events.PositionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FakePositionProvider {
    private static final String logTag = "FakePositionProvider";

    private final ServerClock clock;
    private final LogSink logger;
    private final FeatureCollectionLoader geoJsonLoader;
    private final Context context;
    /**
     * A single thread, so successive ticks run one after another and never overlap.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final SharedPreferences preferences;
    /**
     * Set by start and read on the executor thread at each tick.
     */
    private FakePositionListener listener;

    public FakePositionProvider(ServerClock clock, LogSink logger, FeatureCollectionLoader geoJsonLoader, Context context, SharedPreferences preferences) {
        this.clock = clock;
        this.logger = logger;
        this.geoJsonLoader = geoJsonLoader;
        this.context = context;
        this.preferences = preferences;
    }

    interface FakePositionListener {
        void onStarted();
        void onPosition(PositionEvent position);
    }

    private PositionEvent createPositionEvent(Coordinates coordinate) {
        // GeoJSON order: longitude first, then latitude.
        GeoJsonPoint point = GeoJsonPoint.create(coordinate.getLongitude(), coordinate.getLatitude());

        // The provider is UNKNOWN, the three numeric fields are fixed at 10 for every point, and
        // the time comes from the server clock.
        return new PositionEvent(point, LocationProvider.UNKNOWN, 10.0f, clock.currentClock(), 10.0, 10.0f);
    }

    private String fakeFilePath() {
        // Returns null when the preference is unset, which makes start log an error and return.
        return preferences.getString("TEST_FAKE_GEOJSON_FILE", null);
    }
    
    public void start(FakePositionListener listener) {
        this.listener = listener;
        // onStarted fires before the path is checked, so the listener hears it even when no
        // positions follow.
        listener.onStarted();

        var fakePositionsPath = fakeFilePath();
        if (fakePositionsPath == null) {
            logger.log(Log.create(Log.Level.error, logTag, "Could not get file to use to fake positions, will abort."));
            return;
        }

        var fakePositions = geoJsonLoader.loadFeatureCollection(fakePositionsPath);
        if (fakePositions == null) {
            logger.log(Log.create(Log.Level.error, logTag, "Could not get fake positions from file, will abort."));
            return;
        }

        scheduleFakePositions(fakePositions);
    }

    private void scheduleFakePositions(FeatureCollection fakePositions) {
        // An empty collection schedules nothing and logs nothing.
        if (!fakePositions.hasFeatures()) {
            return;
        }

        if (isSchedulerStopped()) {
            return;
        }

        logger.log(Log.create(Log.Level.info, logTag, "startFakePositionScheduler"));

        var iterator = fakePositions.iterator();
        // Reached only if hasFeatures is true but the iterator is empty. The task is still
        // scheduled and then throws on its first run.
        if (!iterator.hasNext()) {
            logger.log(Log.create(Log.Level.error, logTag, "no coordinates"));
        }

        // Add fake position every 4 seconds on background thread.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override public void run() {
                // If the executor has been shut down, the tick returns without consuming a point.
                if (executor.isShutdown()) {
                    return;
                }

                // With five points, positions go out at 2, 6, 10, 14 and 18 seconds, and the run
                // at 22 seconds throws, which stops the schedule.
                if (!iterator.hasNext()) {
                    logger.log(Log.create(Log.Level.info, logTag, "All fake positions sent, stopping replay."));
                    // Throwing from a scheduled task ends its repetition.
                    throw new IllegalStateException("No more fake positions");
                }
                // Each element must be a Coordinates. Otherwise the cast throws and ends the
                // replay the same way running out of data does.
                Coordinates c = (Coordinates) iterator.next();
                PositionEvent positionEvent = createPositionEvent(c);
                if (listener != null) {
                    logger.log(Log.create(Log.Level.info, logTag, "Will send next fake position lat=" + positionEvent.getLatitude() + " long=" + positionEvent.getLongitude()));
                    listener.onPosition(positionEvent);
                }
            }
        }, 2, 4, TimeUnit.SECONDS);
    }

    private boolean isSchedulerStopped() {
        return executor == null || executor.isShutdown();
    }
}
