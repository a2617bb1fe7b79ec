/*
 * The four account states that ErrorResponse2.accountStatus can carry.
 */
package calsara.login

enum class MobileAccountStatus {
    ACTIVATION_POSSIBLE,
    ACCOUNT_BLOCKED,
    NO_SWISSPASSCARD,
    TOO_MANY_ACTIVATION
}
