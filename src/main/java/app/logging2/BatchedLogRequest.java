/*
 * Value type for a batch of LogRequest entries. create hands the list to the generated AutoValue
 * subclass, which rejects null. builder returns a JSON DataEncoder configured with the generated
 * encoder config, with null values left out.
 */
package app.logging2;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {

    public static DataEncoder builder() {
        return new JsonDataEncoderBuilder().configureWith(AutoBatchedLogRequestEncoder.CONFIG).ignoreNullValues(true).build();
    }

    public static BatchedLogRequest create(List<LogRequest> logRequests) {
        return new AutoValue_BatchedLogRequest(logRequests);
    }

    @NonNull
    public abstract List<LogRequest> getLogRequests();
}
