/*
 * Static helpers for a NestedScrollConnection that ignore their arguments and return zero values.
 * dispatch forwards to delegate, which returns a zero Velocity boxed as an Object. getDelay
 * returns the zero Offset.
 */
package dispatch;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import kotlin.coroutines.Continuation;
import geometry.Offset;
import ui.unit.Velocity;

public final class WorkerBridge {
  public static Object dispatch(NestedScrollConnection _this, long p1,
      Continuation _continuation) {
    return delegate(_this, p1, _continuation);
  }

  public static long getDelay(NestedScrollConnection _this, long p1, int p2) {
    return Offset.Companion.getZero();
  }

  public static Object delegate(NestedScrollConnection _this, long _p1,
      Continuation $completion) {
    // The packed Velocity value is boxed so it can travel through the Object return type that is
    // used alongside a Continuation.
    return Velocity.box(Velocity.Companion.getZero());
  }
}
