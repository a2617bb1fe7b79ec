/*
 * Models a closed set of serializable singleton states, split into outcomes and progress stages.
 */
package app.reason

import java.io.Serializable

/**
 * Being sealed, a when over Result, Outcome or Progress can cover every case without an else
 * branch.
 */
sealed class Result() : Serializable {
    sealed class Outcome : Result() {
        object Canceled : Outcome()
        object Timeout : Outcome()
        object Rejected : Outcome()
        object Denied : Outcome()
        object Halted : Outcome()
        object Aborted : Outcome()
        object Expired : Outcome()
        object Unavailable : Outcome()
    }

    sealed class Progress : Result() {
        object Queued : Progress()
        object Running : Progress()
        object Idle : Progress()
    }
}
