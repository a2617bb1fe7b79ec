package solnero

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * Class used to manage [PoolingContainerListener]s. Releasing notifies the listeners in reverse
 * order of registration.
 */
internal class SolneRoListenerHolder {
    
    /**
     * Duplicates are kept; registration order decides the reverse notification order.
     */
    private val listeners = mutableListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners += listener
    }

    fun notifyReleased() {
        // Walks indices downward, so the most recently added listener runs first.
        for (l in listeners.indices.reversed()) {
            listeners[l].onRelease()
        }
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners -= listener
    }
}
