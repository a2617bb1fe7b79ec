/*
 * Maps GpsStatus start and stop events to ENABLED and DISABLED through a GpsStatus.Listener.
 * Adding and removing the listener are both posted to the handler, so they run on its thread in
 * the order they were posted.
 */
package position;

import android.annotation.SuppressLint;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.zalririx.sdk.internal.domains.PositionProviderStatus;

final class GpsPositionProvider extends PositionProviderBase {
    private GpsStatus.Listener gpsStatusListener;

    private final Handler handler;

    GpsPositionProvider(StatusListener statusListener, Handler handler) {
        super(statusListener);
        this.handler = handler;
    }

    @SuppressLint("MissingPermission")
    @Override
    void start(LocationManager locationManager) {
        // The listener is built on the caller's thread but is registered later, when the handler
        // runs the posted task.
        gpsStatusListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int status) {
                // All other events, such as satellite updates or first fix, are ignored.
                if (status == GpsStatus.GPS_EVENT_STOPPED) {
                    dispatchStatus(PositionProviderStatus.DISABLED);
                }
                else if (status == GpsStatus.GPS_EVENT_STARTED) {
                    dispatchStatus(PositionProviderStatus.ENABLED);
                }
            }
        };

        // Registers the listener on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs, which is after the assignment above.
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        });
    }

    @Override
    void stop(LocationManager locationManager) {
        // Removal is posted to the handler, as registration is, so it runs after it.
        final GpsStatus.Listener listener = gpsStatusListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.removeGpsStatusListener(listener);
            }
        });
    }
}
