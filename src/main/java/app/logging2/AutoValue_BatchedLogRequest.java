/*
 * Concrete value class behind BatchedLogRequest. It holds one non-null list of LogRequest entries
 * and derives equality, hashing and its text form from that list alone. Equality accepts any
 * BatchedLogRequest and compares the lists with List.equals.
 */
package app.logging2;

import androidx.annotation.NonNull;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

final class AutoValue_BatchedLogRequest extends BatchedLogRequest {
  private final List<LogRequest> logRequests;

  AutoValue_BatchedLogRequest(
      List<LogRequest> logRequests) {
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @NonNull
  @Override
  public List<LogRequest> getLogRequests() {
    return logRequests;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BatchedLogRequest) {
      BatchedLogRequest that = (BatchedLogRequest) o;
      return this.logRequests.equals(that.getLogRequests());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Example: 1 * 1000003 = 1000003, and for an empty list, whose hash is 1, the result is
    // 1000003 ^ 1 = 1000002.
    h$ *= 1000003;
    h$ ^= this.logRequests.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }
}
