package com.zalririx.sdk.api.domains.tracking

/**
 * Tracking error resolution.
 * Could be one of followings:
 * [CloseTracker] - in case if it is not needed to continue tracking due to some reason.
 *
 */
sealed class NotReadyResolution {

    /**
     * Starts tracking close. Please use this operation in case when it's not needed to continue tracking journey.
     */
    abstract class CloseTracker : NotReadyResolution() {
        /**
         * Initiates tracking closure.
         *
         * @param completion callback that is called when tracker closing started or failed.
         */
        abstract operator fun invoke(completion: ((Boolean) -> Unit)? = null)
    }

}
