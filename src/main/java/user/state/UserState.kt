/*
 * Outcome of a user precondition check: either all conditions are met, or the one condition that
 * failed.
 */
package user.state

sealed class UserState {
    object ConditionsFullySatisfied: UserState()
    object NotAuthenticated: UserState()
    object NoLocalProfile: UserState()
    object LatestGtcNotAccepted: UserState()
    object NoPaymentMethod: UserState()
}
