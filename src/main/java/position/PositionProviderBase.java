/*
 * Common base for status providers. Subclasses attach to the LocationManager in start and detach
 * in stop, and report changes through dispatchStatus, which forwards each status to the single
 * listener given at construction.
 */
package position;

import android.location.LocationManager;

import com.zalririx.sdk.internal.domains.PositionProviderStatus;

abstract class PositionProviderBase {
    private final StatusListener statusListener;

    PositionProviderBase(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    abstract void start(LocationManager locationManager);
    abstract void stop(LocationManager locationManager);

    final void dispatchStatus(PositionProviderStatus status) {
        statusListener.onStatusChanged(status);
    }

    interface StatusListener {
        void onStatusChanged(PositionProviderStatus status);
    }
}
