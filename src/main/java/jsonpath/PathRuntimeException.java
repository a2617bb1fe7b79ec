/*
 * Unchecked exception that carries only a message and is visible only within its package.
 */
package jsonpath;

final class PathRuntimeException extends RuntimeException {

  PathRuntimeException(String message) {
    super(message);
  }
}
