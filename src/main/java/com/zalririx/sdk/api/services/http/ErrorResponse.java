package com.zalririx.sdk.api.services.http;

/**
 * An error answer of the SDK's backend: HTTP status, the server's error code and its message.
 */
public interface ErrorResponse {
  int getCode();

  String getMessage();
}
