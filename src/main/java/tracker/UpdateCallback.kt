/*
 * Declares one callback that receives a Runnable on each update.
 */
package tracker

import java.lang.Runnable

interface UpdateCallback {
    fun onUpdate(position: Runnable)
}
