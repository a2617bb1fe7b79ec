/*
 * How the user reauthenticates; AuthRequest defaults to DEVICE_SCREENLOCK.
 */
package calsara.login

enum class ReauthenticationMethod {
    DEVICE_SCREENLOCK, FINGERPRINT_ONLY
}
