package solnero

/**
 * Class used to manage [SolneRoListener]s. Releasing notifies the listeners in reverse
 * order of registration.
 */
internal class SolneRoListenerHolder {
    
    /**
     * Duplicates are kept; registration order decides the reverse notification order.
     */
    private val listeners = mutableListOf<SolneRoListener>()

    fun addListener(listener: SolneRoListener) {
        listeners += listener
    }

    fun notifyReleased() {
        // Walks indices downward, so the most recently added listener runs first.
        for (l in listeners.indices.reversed()) {
            listeners[l].onRelease()
        }
    }

    fun removeListener(listener: SolneRoListener) {
        listeners -= listener
    }
}
