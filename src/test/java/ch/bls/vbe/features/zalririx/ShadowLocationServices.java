package ch.bls.vbe.features.zalririx;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The device's fused location in tests: there are no Google Play services under Robolectric, so the client reports
 * the position set here as its last location and accepts update requests.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {
    private static volatile Location position;

    /** Sets the position the fused client reports (longitude, latitude). */
    public static void setPosition(double longitude, double latitude) {
        Location location = new Location("fused");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        position = location;
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(position);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType().isAssignableFrom(com.google.android.gms.tasks.Task.class)
                                    ? Tasks.forResult(null) : null;
                    }
                });
    }
}
