/*
 * Renders a stack of entries as a path string that always starts with '$'; an empty stack gives
 * "$".
 */
package jsonpath;

final class JsonPathBuilder {

  /**
   * Builds a path string starting with '$' from the given stack entries.
   */
  static String format(final int stackSize,
                  final int[] stackType,
                  final String[] stackKey,
                  final int[] stackIndex) {
    final StringBuilder buffer = new StringBuilder();
    buffer.append('$');
    for (int i = 0; i < stackSize; i++) {
      // Types 1 and 2 append [index], types 3 to 5 append .key (a null key leaves only the dot),
      // and other types add nothing. For example, types {3,1}, keys {"a",null} and indexes {0,2}
      // give $.a[2].
      switch (stackType[i]) {
        // indexed entries
        case 1:
        case 2:
          buffer.append('[');
          buffer.append(stackIndex[i]);
          buffer.append(']');
          break;
        // named entries
        case 3:
        case 4:
        case 5:
          buffer.append('.');
          if (stackKey[i] != null) {
            buffer.append(stackKey[i]);
          }
          break;
      }
    }
    return buffer.toString();
  }
}
