/*
 * Read-write, nullable device identifier property.
 */
package app.auth

interface DeviceIdStore {
    var id: String?
}
