/*
 * Declares one lookup that returns an Activity or null, so every caller must handle a missing
 * Activity.
 */
package app.repository

import android.app.Activity

interface ActivityProvider {
    fun getActivity() : Activity?
}
