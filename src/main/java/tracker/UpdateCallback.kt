package tracker

import app.auth.PositionFix

/**
 * Receives each position update as a PositionFix.
 */
interface UpdateCallback {
    fun onUpdate(position: PositionFix)
}
