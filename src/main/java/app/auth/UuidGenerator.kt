/*
 * Produces a random version-4 UUID string for UuidSource.
 */
package app.auth

import java.util.UUID

internal class UuidGenerator: UuidSource {
    override fun generateUuid() = UUID.randomUUID().toString()
}
