/*
 * Checked I/O exception that carries only a message and is visible only within its package.
 */
package jsonpath;

import java.io.IOException;

final class PathIOException extends IOException {

  PathIOException(final String message) {
    super(message);
  }
}
