/*
 * Relays a payment flow through an external app. On creation it opens the address given in
 * EXTRA_URL with a view intent. The answer arrives either as a new intent (the app's return
 * address) or as an activity result. Whichever comes first is passed as a URI string, or null, to
 * the current PaymentUtils launcher before the activity closes.
 */
package ch.datatrans.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens a payment app for the flow and receives the address the app returns to (as a new intent),
 * then hands it to the launcher of PaymentUtils and closes. Registered in the manifest.
 */
public class ExternalProcessRelayActivity extends Activity {
    /**
     * The intent extra with the address the payment app is opened with; without it nothing is
     * launched.
     */
    static final String EXTRA_URL = "ch.datatrans.payment.relay.URL";
    private static final int REQUEST_CODE = 2224;

    private Intent pendingRequest;
    private Intent pendingResult;

    static void setPendingRequest(ExternalProcessRelayActivity activity, Intent request) {
        activity.pendingRequest = request;
    }

    static void setPendingResult(ExternalProcessRelayActivity activity, Intent result) {
        activity.pendingResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A saved state means the activity was recreated after the app was already opened, so it
        // is not opened a second time.
        if (savedInstanceState != null || url == null) {
            return;
        }
        pendingRequest = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivityForResult(pendingRequest, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No app handles the address, so the launcher gets null at once.
            finishRelay();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingResult = intent;
        finishRelay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Used only when no return address arrived as a new intent first, so the launcher is
        // handed one result.
        if (requestCode == REQUEST_CODE && pendingResult == null) {
            pendingResult = data;
            finishRelay();
        }
    }

    private void finishRelay() {
        PaymentUtils.Launcher launcher = PaymentUtils.currentLauncher();
        if (launcher != null) {
            Uri returned = pendingResult == null ? null : pendingResult.getData();
            launcher.deliver(returned == null ? null : returned.toString());
        }
        // Closing is posted to the main thread's queue, so it runs after the current callback
        // returns.
        new Handler(Looper.getMainLooper()).post(new RelayFinisher(this));
    }
}
