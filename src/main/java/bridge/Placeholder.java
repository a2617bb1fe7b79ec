/*
 * Provides a resolve entry point that ignores every argument and returns null.
 */
package bridge;

public final class Placeholder<T> {
  public static Object resolve(Resolver $this$resolve, Object _map,
      Object _metachildren, Object _dependencyToMetachild) {
    return null;
  }
}
