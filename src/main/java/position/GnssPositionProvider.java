/*
 * Reports GNSS engine start and stop as provider status changes through a GnssStatus callback
 * registered with the LocationManager. The given handler decides the thread the callbacks run on.
 * start stores the callback so stop can unregister that same instance, which means start must run
 * before stop.
 */
package position;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.zalririx.sdk.internal.domains.PositionProviderStatus;

final class GnssPositionProvider extends PositionProviderBase {
    private GnssStatus.Callback gnssStatusCallback;
    private Handler handler;

    GnssPositionProvider(StatusListener statusListener, Handler handler) {
        super(statusListener);
        this.handler = handler;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start(LocationManager locationManager) {
        locationManager.registerGnssStatusCallback(gnssStatusCallback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                // Engine start maps directly to ENABLED.
                dispatchStatus(PositionProviderStatus.ENABLED);
            }

            @Override
            public void onStopped() {
                // Both start at false, so a provider whose check throws counts as off.
                boolean gpsProviderEnabled = false;
                boolean networkProviderEnabled = false;

                try {
                    gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
                catch (Exception exception) { exception.printStackTrace(); }
        
                try {
                    networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
                catch (Exception exception) { exception.printStackTrace(); }
        
                // The status is chosen from the two provider settings. Both off gives
                // RESOLUTION_REQUIRED, and either on gives DISABLED; for example, GPS off with
                // network on gives DISABLED.
                if (!gpsProviderEnabled && !networkProviderEnabled) {
                    dispatchStatus(PositionProviderStatus.RESOLUTION_REQUIRED);
                }
                else {
                    dispatchStatus(PositionProviderStatus.DISABLED);
                }
            }
        }, handler);
    }

    @Override
    public void stop(LocationManager locationManager) {
        // Unregisters the instance that start stored in the field.
        locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
    }
}
