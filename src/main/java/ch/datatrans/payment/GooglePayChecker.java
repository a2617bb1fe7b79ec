/*
 * Asks Google Pay whether the device can pay with the configured card method and reports a boolean
 * to a ReadyToPayCallback. checkReadyToPay builds JSON from the UserInfoResult request builder,
 * turns it into an IsReadyToPayRequest and starts the asynchronous check on a payments client. The
 * completion listener routes the Task back through dispatchResult into handleResult. JSON errors,
 * a null request and an ApiException from the task all end in onResult(false), so only a
 * successful check can report true.
 */
package ch.datatrans.payment;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayChecker {
    private static final String[] STRINGS = {
            decode("".toCharArray()),
            decode("".toCharArray())
    };
    private final Activity activity;
    private final UserInfoResult requestBuilder;
    private final boolean testMode;

    public GooglePayChecker(GooglePayConfig configuration, Activity activity, boolean testMode) {
        this.requestBuilder = new UserInfoResult(configuration);
        this.activity = activity;
        this.testMode = testMode;
    }

    /**
     * Starts from the builder's base request and adds a one-element array holding the card payment
     * method under the key at STRINGS[1]. A JSONException thrown here is caught by checkReadyToPay
     * and reported as false.
     */
    private JSONObject buildRequestJson() throws JSONException {
        JSONObject request = this.requestBuilder.buildBaseRequest();
        JSONArray cardPaymentMethod = new JSONArray().put(requestBuilder.buildCardPaymentMethod());
        request.put(STRINGS[1], cardPaymentMethod);
        return request;
    }

    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf) {
        // The key index j counts 0 to 4 and wraps, so the character at position i is XORed with
        // key value number i mod 5. For example, position 7 uses the third key value, 53. The
        // length check below stops the loop after the last character.
        for(int i = 0, j = 0; buf.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf[i] = (char) (buf[i] ^ (j == 0 ? 27 : j == 1 ? 102 : j == 2 ? 53 : j == 3 ? 121 : 93));
            if(buf.length <= i + 1)
                break;
        }
        return new String(buf).intern();
    }

    /**
     * Static entry point that lets the task completion listener reach the private handleResult.
     */
    static void dispatchResult(GooglePayChecker checker, Task task, ReadyToPayCallback callback) {
        checker.handleResult(task, callback);
    }

    private void handleResult(Task<Boolean> task, ReadyToPayCallback callback) {
        try {
            // getResult(ApiException.class) rethrows the task's failure as an ApiException, so its
            // status code can be logged in the catch below.
            Boolean result = task.getResult(ApiException.class);
            callback.onResult(result);
        } catch (ApiException e) {
            PaymentLog.logErrorMessage(STRINGS[0] + e.getStatusCode() + "");
            callback.onResult(false);
        }

    }

    public void checkReadyToPay(ReadyToPayCallback callback) {
        try {
            JSONObject requestJson = this.buildRequestJson();
            IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(requestJson.toString());
            // fromJson may return null, and that case is treated as not ready rather than as an
            // error.
            if (request == null) {
                callback.onResult(false);
            } else {
                // Each check creates a new payments client with testMode passed through. The
                // answer arrives later on the listener, not on this call.
                Task<Boolean> task = requestBuilder.createPaymentsClient(activity, testMode).isReadyToPay(request);
                task.addOnCompleteListener(new TaskCompleteListener(this, callback));
            }
        } catch (JSONException jsonException) {
            // A failure while building the JSON is printed and reported as not ready.
            jsonException.printStackTrace();
            callback.onResult(false);
        }
    }
}
