package ch.bls.vbe.features.selvodor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services' fused location provider on a device without Play services: it hands on the fixes
 * of the device's GPS provider (set with Robolectric's ShadowLocationManager) and, like the real
 * one, refuses callers without the location permission.
 */
@Implements(LocationServices.class)
public class ShadowFusedLocationProvider {

  @Implementation
  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    Context app = context.getApplicationContext();
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // This map belongs to one proxy, so a callback can only be removed through the client it was
    // registered on.
    Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    return (FusedLocationProviderClient) Proxy.newProxyInstance(
        FusedLocationProviderClient.class.getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "getLastLocation":
              checkPermission(app);
              return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            case "requestLocationUpdates":
              checkPermission(app);
              // Takes the callback and looper from the second and third arguments and does not
              // read the request in the first. Updates are asked for with zero interval and zero
              // distance, so every simulated fix is passed on.
              LocationCallback callback = (LocationCallback) args[1];
              LocationListener listener = location ->
                  callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
              listeners.put(callback, listener);
              manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, (Looper) args[2]);
              return Tasks.forResult(null);
            case "removeLocationUpdates":
              // An unknown callback removes nothing, and the call still returns a completed task.
              LocationListener removed = listeners.remove((LocationCallback) args[0]);
              if (removed != null) {
                manager.removeUpdates(removed);
              }
              return Tasks.forResult(null);
            // Object methods also come through the handler. Identity-based answers let the proxy
            // serve as a map key or be compared without reaching the throwing default.
            case "hashCode":
              return System.identityHashCode(proxy);
            case "equals":
              return proxy == args[0];
            default:
              // Any other client method throws and names the unsupported method.
              throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  private static void checkPermission(Context context) {
    // Only fine location is checked here, so a grant of coarse location alone still throws.
    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      throw new SecurityException("Client must have ACCESS_FINE_LOCATION permission to request location updates.");
    }
  }

  /** A fix of the device at the given position. */
  public static Location at(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(5f);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
    return location;
  }
}
