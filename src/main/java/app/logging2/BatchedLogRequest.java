package app.logging2;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import encoding.Encoder;
import jsonencoding.JsonEncoderBuilder;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {

    public static Encoder builder() {
        return new JsonEncoderBuilder().configureWith(LogConfig.CONFIG).ignoreNullValues(true).build();
    }

    public static BatchedLogRequest create(List<LogRequest> logRequests) {
        return new AutoValue_BatchedLogRequest(logRequests);
    }

    @NonNull
    public abstract List<LogRequest> getLogRequests();
}
