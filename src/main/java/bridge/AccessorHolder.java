/*
 * Hands out ContextElement.KEY as the coroutine context key, whatever element is passed in.
 */
package bridge;

import kotlin.coroutines.CoroutineContext;

public final class AccessorHolder {
  static {
    ContextElement.Key key = ContextElement.KEY;
  }

  public static CoroutineContext.Key getAccessor(ContextElement _this) {
    return ContextElement.KEY;
  }
}
