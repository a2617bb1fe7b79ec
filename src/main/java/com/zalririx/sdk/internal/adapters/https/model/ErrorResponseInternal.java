package com.zalririx.sdk.internal.adapters.https.model;

import com.zalririx.sdk.api.services.http.ErrorResponse;

/**
 * An error of an SDK HTTP call: the HTTP status, the backend's error code and message, and
 * the kind of failure that subclasses derive from them.
 */
public abstract class ErrorResponseInternal implements ErrorResponse {

  public enum Kind {
    AUTH_ERROR,
    SERVER_ERROR,
    NOT_FOUND_ERROR,
    BAD_REQUEST_ERROR,
    CONFLICT_ERROR,
    WORKFLOW_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR
  }

  private final int status;
  private final int code;
  private final String message;

  protected ErrorResponseInternal(int status, int code, String message) {
    this.status = status;
    this.code = code;
    this.message = message;
  }

  public int getStatus() {
    return status;
  }

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public abstract Kind getKind();

  public abstract boolean isMadeFromThrowable();

  public abstract Throwable getThrowable();
}
