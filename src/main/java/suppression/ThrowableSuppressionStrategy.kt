package suppression

import platform.PlatformSupport

/**
 * Uses [Throwable.addSuppressed] when the SDK level is unknown or at least 19,
 * otherwise falls back to the base implementation.
 */
open class ThrowableSuppressionStrategy : PlatformSupport() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        // An unknown SDK level, such as off Android or after a failed lookup, counts as new
        // enough.
        val sdk = SdkVersion.sdk ?: return true
        return sdk >= version
    }

    // SDK level read once by reflection; null when unavailable or not positive.
    private object SdkVersion {
        @JvmField
        val sdk: Int? = try {
            // Read by reflection, so android.os.Build is needed only at runtime. A non-Int value
            // becomes null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (ignored: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
