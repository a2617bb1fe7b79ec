/*
 * Receives the outcome of named background work: either a WorkInfo result or a failure.
 */
package fenviren;

import androidx.work.WorkInfo;

public interface WorkResultCallback {
    void onResult(String workName, WorkInfo workInfo);
    void onFailure(String workName);
}
