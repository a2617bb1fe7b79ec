/*
 * Implements an AsyncTimeout that closes its socket when the timeout fires, so blocked socket I/O
 * on it stops. The timeout is reported as a SocketTimeoutException carrying any cause. A failure
 * to close is logged at WARNING. For an AssertionError, n_2.e decides whether it is logged or
 * rethrown.
 */
package okio

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class SocketAsyncTimeout(private val socket: Socket) : AsyncTimeout() {
  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      o_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      if (n_2.e(e)) {
        // Expected close failures are only logged; any other assertion failure propagates.
        o_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}
