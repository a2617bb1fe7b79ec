package fenviren;

import androidx.work.i_2;

/**
 * Called with the work name either way; a failure carries no info object.
 */
public interface WorkResultCallback {
    void onResult(String workName, i_2 workInfo);
    void onFailure(String workName);
}
