package bridge;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context element that all instances store under the one shared KEY.
 */
public interface ContextElement extends CoroutineContext.Element {
    Key KEY = new Key();

    final class Key implements CoroutineContext.Key<ContextElement> {
    }
}
