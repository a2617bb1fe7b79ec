/*
 * Watches Bluetooth LE advertisements and turns those whose scan record matches a fixed nine-byte
 * prefix and length into beacon events for registered listeners. startMonitoring stores the wanted
 * UUIDs and, when scan permission is held, has the nested BleScanner start a system scan with a
 * BeaconScanCallback bound back to this monitor. Each result is checked by matchesIBeacon, decoded
 * by parseUuid and the major/minor slices, and compared with the stored UUID list. On a match, a
 * BeaconScanEvent stamped by the server clock goes to every listener. Removing the last listener
 * stops monitoring and clears the UUID list.
 */
package beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause
import app.logging.logWarning
import com.zalririx.sdk.api.utils.BluetoothPermissionChecker
import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import clock.ServerClock
import java.math.BigInteger
import java.util.Arrays
import java.util.Collections
import java.util.UUID

/**
 * The permission checker defaults to one built from the same context, so callers may pass their
 * own.
 */
internal class BeaconScanMonitor(private val context: Context, private val serverClock: ServerClock, private val logService: LogSink, private val bluetoothPermissionChecker: BluetoothPermissionChecker = BluetoothPermissionChecker(context)) : BeaconMonitor {
    companion object {
        private val logTag = BeaconScanMonitor::class.java.simpleName
    }

    /**
     * Only scan records of exactly this many bytes pass matchesIBeacon; any other size is rejected
     * before the prefix is compared.
     */
    private val recordLength = 62
    // Expected first nine bytes of a matching scan record
    private val iBeaconPrefix: ByteArray = byteArrayOf(0x02.toByte(), 0x01.toByte(), 0x06.toByte(), 0x1A.toByte(), 0xFF.toByte(), 0x4C.toByte(), 0x00.toByte(), 0x02.toByte(), 0x15.toByte())
    private val altBeaconPrefix: ByteArray = byteArrayOf(0x02, 0x01, 0x1A, 0x1A, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15.toByte())

    /**
     * The set is synchronized, and register, unregister and the delivery loop also lock the set
     * itself, so adding or removing cannot interleave with iteration.
     */
    private val listeners: MutableSet<BeaconScanListener> = Collections.synchronizedSet(HashSet<BeaconScanListener>())
    /**
     * Null while not monitoring; set on start, cleared on stop, and read by the scan callback on
     * each result, which drops every match while it is null.
     */
    private var beaconUUIDs: List<UUID>? = null

    /**
     * Built eagerly with this monitor as its back-reference, so the callbacks it creates can reach
     * the listener set, UUID list and clock.
     */
    private var scanner: BeaconScanner = BleScanner(context, logService, this)

    fun getListeners(): Set<BeaconScanListener> {
        return listeners
    }

    fun getBeaconUUIDs(): List<UUID>? {
        return beaconUUIDs
    }

    fun hasScanPermission(): Boolean {
        return bluetoothPermissionChecker.hasBluetoothScanPermission()
    }

    override fun startMonitoring(beaconUUIDs: List<UUID>) {
        logService.logDebug(logTag, "startMonitoring $beaconUUIDs")
        // The UUIDs are stored before the permission check, so they stay set even when no scan is
        // started.
        this.beaconUUIDs = beaconUUIDs
        if (!hasScanPermission()) {
            logService.logWarning(logTag, "start does not have Bluetooth scan permissions")
            return
        }

        scanner.start(beaconUUIDs);
    }

    override fun stopMonitoring() {
        logService.logDebug(logTag, "stopMonitoring")
        this.beaconUUIDs = null
        // Without permission the scan is left running, but the UUID list is already cleared, so
        // later results are discarded.
        if (!hasScanPermission()) {
            logService.logWarning(logTag, "stop does not have Bluetooth scan permissions")
            return
        }
        scanner.stop();
    }

    /**
     * Registers iBeacon detection listener
     */
    override fun register(listener: BeaconScanListener) {
        logService.logDebug(logTag, "register() listener=${listener.hashCode()} containing ${listeners.size} elements")
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun unregister(listener: BeaconScanListener) {
        logService.logDebug(logTag, "unregister() listener=${listener.hashCode()} containing ${listeners.size} elements")
        synchronized(listeners) {
            listeners.remove(listener)
            // Dropping the last listener stops scanning; this runs while the listener set is still
            // locked.
            if (listeners.isEmpty()) {
                stopMonitoring()
            }
        }
    }

    @SuppressLint("MissingPermission")
    class BleScanner(private val context: Context, private val logService: LogSink, private val monitor: BeaconScanMonitor) : BeaconScanner {
        private var callback: ScanCallback? = null
        override fun start(beaconUUIDs: List<UUID>) {
            try {
                val scanner = getScanner(context)
                if (scanner != null) {
                    val callback = BeaconScanCallback(getMonitor())
                    // Any earlier callback is stopped first, so at most one scan from this scanner
                    // runs. The new callback is stored only after startScan returns without
                    // throwing.
                    getCallback()?.let { scanner.stopScan(it) }
                    logService.logDebug(logTag, "blescanner starting")
                    scanner.startScan(callback);
                    setCallback(callback);
                } else {
                    logService.logWarning(logTag, "BluetoothScanner is null. Can't start monitoring for beacons.")
                }

            } catch (e: Throwable) {
                // Any throwable is logged and swallowed, so start never reports a failure to its
                // caller.
                logService.logErrorWithCause(logTag, "Error starting scan", e)
            }
        }

        override fun stop() {
            try {
                val scanner = getScanner(context)
                if (scanner != null) {
                    scanner.stopScan(getCallback());
                    logService.logDebug(logTag, "blescanner stopping")
                } else {
                    logService.logWarning(logTag, "BluetoothScanner is null. Can't stop monitoring for beacons.")
                }

            } catch (e: Throwable) {
                logService.logErrorWithCause(logTag, "Error stopping scan", e)
            }
            // The stored callback is cleared even when stopping threw or no scanner was available.
            setCallback(null)
        }

        private fun getScanner(context: Context): BluetoothLeScanner? {
            // Yields null when the device has no Bluetooth adapter or the adapter offers no LE
            // scanner.
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            var bluetoothScanner: BluetoothLeScanner? = null;
            if (bluetoothAdapter != null) {
                bluetoothScanner = bluetoothAdapter.bluetoothLeScanner
            }
            return bluetoothScanner;
        }

        fun setCallback(callback: ScanCallback?) {
            this.callback = callback;
        }

        fun getMonitor(): BeaconScanMonitor {
            return monitor
        }

        fun getCallback(): ScanCallback? {
            return callback;
        }
    }

    private fun toHex(byte: Byte): String {
        return String.format("%02x", byte)
    }

    private fun matchesIBeacon(scanRecord: ByteArray?): Boolean {
        // The whole record is hex-formatted and logged on every call, before the null and length
        // checks.
        val scanRecords = scanRecord?.map { byte -> toHex(byte) }
        logService.logDebug(logTag, "scanRecord: ${scanRecords}")
        if (scanRecord == null) {
            return false
        }
        if (scanRecord!!.size != recordLength) {
            return false
        }

        // The inclusive range 0..8 gives nine bytes, the same length as the prefix array.
        return Arrays.equals(scanRecord.sliceArray(0..8), iBeaconPrefix)
    }

    private fun parseUuid(scanRecordBytes: ByteArray?): UUID {
        var mostSignificant: Long
        var leastSignificant: Long
        // Bytes 9 through 24 inclusive (16 bytes) form the UUID: the first eight give the high
        // half and the next eight the low half.
        val bytes = scanRecordBytes?.sliceArray(9..24)
        // BigInteger reads the eight big-endian bytes as signed two's complement, which fits a
        // Long exactly, so the bit pattern is kept. A leading 0xFF yields a negative Long but the
        // same UUID bits.
        mostSignificant = BigInteger(bytes?.sliceArray(0..7)).toLong()
        leastSignificant = BigInteger(bytes?.sliceArray(8..15)).toLong()
        val uuid = UUID(mostSignificant, leastSignificant)
        return uuid;
    }

    class BeaconScanCallback(private val monitor: BeaconScanMonitor) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result == null) {
                return
            }
            val scanRecord = result.scanRecord
            val rssi = result.getRssi()
            val log = monitor.logService
            val recordBytes = scanRecord?.bytes
            // Records of at least 25 bytes have enough bytes for parseUuid, so the UUID is logged
            // for every such result, even one that does not match.
            if (recordBytes != null && recordBytes.size >= 25) {
                log.logDebug(logTag, "scanRecord: uuid ${monitor.parseUuid(recordBytes)}")
            }

            if (monitor.matchesIBeacon(scanRecord?.bytes)) {
                val uuid = monitor.parseUuid(scanRecord?.bytes)
                // Bytes 25-26 hold major and 27-28 hold minor; the hex lists serve only the log
                // lines.
                val majorHex = scanRecord?.bytes?.slice(25..26)?.map { byte -> monitor.toHex(byte) }
                // Two bytes are read as an unsigned value: 0x00 0x05 gives 5, while 0xFF 0xFE gives
                // 65534.
                val majorInt = BigInteger(1, scanRecord?.bytes?.sliceArray(25..26)).toInt()
                val minorHex = scanRecord?.bytes?.slice(27..28)?.map { byte -> monitor.toHex(byte) }
                val minorInt = BigInteger(1, scanRecord?.bytes?.sliceArray(27..28)).toInt()
                // The UUID list is read once per result; a null list, as after stopMonitoring,
                // discards the match.
                val beaconUUIDs = monitor.getBeaconUUIDs();
                if (beaconUUIDs != null) {
                    synchronized(beaconUUIDs!!) {
                        // Comparing string forms gives the same outcome as comparing the UUIDs,
                        // since equal UUIDs produce equal text.
                        val uuidMatches: Boolean = beaconUUIDs!!.any { item: UUID -> item.toString().equals(uuid.toString()) }
                        if (uuidMatches) {
                            log.logDebug(logTag, "Device iBeacon MATCH uuid $uuid major $majorHex minor $minorHex")
                            synchronized(monitor.getListeners()) {
                                    for (listener in monitor.getListeners()) {
                                        // Each listener gets its own event holding a single
                                        // beacon, and the server clock is read once per listener.
                                        listener.onEvent(BeaconScanEvent(TrackingEventSource.APP,monitor.serverClock.currentClock(),arrayListOf(Beacon(uuid.toString(), majorInt, minorInt, rssi,"unknown", -1.0))));
                                    }
                            }
                        } else {
                            log.logDebug(logTag, "Device iBeacon MISS uuid $uuid major $majorHex minor $minorHex")
                        }
                    }
                }
            }

        }

        override fun onScanFailed(errorCode: Int) {
            // Failures are only logged; nothing retries and no listener is told.
            monitor.logService.logWarning(logTag, "Scan Failed: ${errorCode}")
        }
    }

    override fun getType(): MonitorType {
        return MonitorType.BEACON_SCAN
    }

    override fun accept(visitor: MonitorDispatcher) {
        // The visitor receives this monitor through its beacon-scan-specific method.
        visitor.onBeaconScan(this)
    }
}
