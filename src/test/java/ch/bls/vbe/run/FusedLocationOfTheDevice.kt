/*
 * Stands in for Play services' location APIs under Robolectric, with one process-wide position and
 * receiver list. report() stores a position and hands it to every registered receiver on the
 * thread that receiver chose. The proxy client adds receivers on requestLocationUpdates, replays
 * the stored position to each new one, and refuses reads without a location permission.
 * ShadowLocationServices sends LocationServices' factories to that shared client and to a settings
 * check that reads the device's location switch. reset() must run between runs so receivers and
 * the position don't carry over.
 */
package ch.bls.vbe.run

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * Play services' fused location provider as the phone's Play services run it (Robolectric has no Play services):
 * it reports the device position that the run sets, to every callback and listener the app registered while it held
 * the location permission, and its settings check passes while the device's location is on.
 */
object FusedLocationOfTheDevice {
    /**
     * Pairs a LocationCallback or LocationListener with how its deliveries are scheduled: a
     * handler on a looper, an executor, or the main looper.
     */
    private class Receiver(val target: Any, val deliver: (Runnable) -> Unit)

    /**
     * report, requestLocationUpdates and removeLocationUpdates all touch this list, so every
     * access locks on the list itself.
     */
    private val receivers = mutableListOf<Receiver>()
    /**
     * Answers getLastLocation and getCurrentLocation and is replayed to new receivers; it is null
     * until the first report and again after reset.
     */
    private var last: Location? = null

    /** The device moved: the fused provider reports the position to its receivers. */
    fun report(location: Location) {
        last = location
        // Copies the list under the lock and delivers outside it, so a registration or removal
        // made during the loop cannot disturb the iteration, even one made by a receiver that a
        // direct executor runs at once.
        synchronized(receivers) { receivers.toList() }.forEach { deliver(it, location) }
    }

    private fun deliver(r: Receiver, location: Location) = r.deliver(Runnable {
        // The position goes out as a one-element LocationResult; a target of any other type gets
        // nothing.
        when (val t = r.target) {
            is LocationCallback -> t.onLocationResult(LocationResult.create(listOf(location)))
            is LocationListener -> t.onLocationChanged(location)
        }
    })

    fun reset() {
        synchronized(receivers) { receivers.clear() }
        last = null
    }

    /**
     * Built once on first use and returned by both getFusedLocationProviderClient shadows, so
     * every caller shares the same receivers and position.
     */
    val client: FusedLocationProviderClient by lazy {
        Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader,
            arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
            val a = args ?: emptyArray()
            // Without the location permission the provider gives the app no position, as Play services do
            if (method.name in listOf("getLastLocation", "getCurrentLocation", "requestLocationUpdates") && !permitted()) {
                // Permission is checked on each call, so granting it later takes effect; the
                // refusal comes as a failed task, not a thrown exception.
                return@newProxyInstance Tasks.forException<Any?>(SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations."))
            }
            // Object methods work by identity, so the proxy can serve as a map key; any other
            // method gets a completed task with a null result.
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === a[0]
                "toString" -> "fused location provider of the device"
                "getLastLocation", "getCurrentLocation" -> Tasks.forResult(last)
                "getLocationAvailability" -> Tasks.forResult(null as LocationAvailability?)
                "requestLocationUpdates" -> {
                    // Finds the receiver by type, whatever its position among an overload's
                    // arguments; a request with neither type registers nothing but still succeeds.
                    val target = a.firstOrNull { it is LocationCallback || it is LocationListener }
                    if (target != null) {
                        // An explicit Looper wins, then an Executor, else the main looper, whose
                        // posted callbacks run only when that looper is run.
                        val deliver: (Runnable) -> Unit = when (val where = a.firstOrNull { it is Looper || it is Executor }) {
                            is Looper -> { r -> Handler(where).post(r) }
                            is Executor -> { r -> where.execute(r) }
                            else -> { r -> Handler(Looper.getMainLooper()).post(r) }
                        }
                        val receiver = Receiver(target, deliver)
                        synchronized(receivers) { receivers += receiver }
                        // A new receiver gets the known position straight away, on its own
                        // delivery path, without waiting for the next report.
                        last?.let { deliver(receiver, it) }
                    }
                    Tasks.forResult(null as Void?)
                }
                "removeLocationUpdates" -> {
                    // Matches by identity with the first argument, so one call drops every
                    // registration of that target; an unknown target changes nothing.
                    synchronized(receivers) { receivers.removeAll { it.target === a[0] } }
                    Tasks.forResult(null as Void?)
                }
                else -> Tasks.forResult(null as Void?)
            }
        } as FusedLocationProviderClient
    }

    /**
     * Either permission is enough; it is checked on the Robolectric application, not the caller's
     * context.
     */
    private fun permitted() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { RuntimeEnvironment.getApplication().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Play services' location settings check: satisfied while the device's location is on. */
    private fun settings(context: Context): SettingsClient =
        Proxy.newProxyInstance(SettingsClient::class.java.classLoader, arrayOf(SettingsClient::class.java)) { proxy, method, args ->
            val on = context.getSystemService(android.location.LocationManager::class.java).isLocationEnabled
            // The switch is read on each call: with location off, checkLocationSettings fails with
            // a SETTINGS_CHANGE_UNAVAILABLE ApiException, and any other method returns a task
            // holding the switch.
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "location settings of the device"
                "checkLocationSettings" -> if (on) Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS,
                    LocationSettingsStates(true, true, false, true, true, false))))
                    else Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
                else -> Tasks.forResult(on)
            }
        } as SettingsClient

    /**
     * Both overloads of each factory return the shared client, or a new settings proxy bound to
     * the given context.
     */
    @Implements(LocationServices::class)
    class ShadowLocationServices {
        companion object {
            @JvmStatic
            @Implementation
            fun getSettingsClient(context: Context): SettingsClient = settings(context)

            @JvmStatic
            @Implementation
            fun getSettingsClient(activity: Activity): SettingsClient = settings(activity)

            @JvmStatic
            @Implementation
            fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client

            @JvmStatic
            @Implementation
            fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client
        }
    }
}

/**
 * The phone's location manager, whichever context of the app asks: GPS and network are on while the phone's location
 * is (Robolectric keeps the providers per context, the network one off).
 */
@Implements(LocationManager::class)
class PhoneLocationManager : ShadowLocationManager() {
    /**
     * Only GPS and network follow the phone-wide location switch; other providers keep
     * Robolectric's per-context state.
     */
    @Implementation
    override fun isProviderEnabled(provider: String): Boolean =
        if (provider == LocationManager.GPS_PROVIDER || provider == LocationManager.NETWORK_PROVIDER) isLocationEnabled()
        else super.isProviderEnabled(provider)
}
