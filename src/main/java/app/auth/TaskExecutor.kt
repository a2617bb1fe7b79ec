package app.auth

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs background work one task at a time on its own thread, in the order it was handed over
 * (tracker reconciliation, the tracking service's updates, remote log uploads).
 */
class TaskExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }

    fun shutdown() {
        executor.shutdown()
    }
}
