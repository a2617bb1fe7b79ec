package ch.datatrans.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Payments in a payment app: whether an app for a method is installed, and the launcher that opens
 * the app through ExternalProcessRelayActivity and hands the address the app returns to back to the
 * flow. One launch runs at a time.
 */
final class PaymentUtils {
    private static Launcher current;

    private PaymentUtils() {
    }

    /** True when an installed app answers the method's address scheme. */
    static boolean isAppAvailable(PaymentConstants method, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(method.name().toLowerCase(Locale.ROOT) + "://"));
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    static Launcher createLauncher(Activity activity, ResponseCallback callback, ReturnUrls returnUrls) {
        current = new Launcher(activity, callback, returnUrls);
        return current;
    }

    static Launcher currentLauncher() {
        return current;
    }

    static void resetRelayState() {
        current = null;
    }

    static final class Launcher {
        private final Activity activity;
        private final ResponseCallback callback;
        private final ReturnUrls returnUrls;

        Launcher(Activity activity, ResponseCallback callback, ReturnUrls returnUrls) {
            this.activity = activity;
            this.callback = callback;
            this.returnUrls = returnUrls;
        }

        /** Opens url (the payment app's address with its parameters) through the relay. */
        void launch(String url) {
            Intent intent = new Intent(activity, ExternalProcessRelayActivity.class);
            intent.putExtra(ExternalProcessRelayActivity.EXTRA_URL, url);
            activity.startActivity(intent);
        }

        /** The address the app returned to, or null when it returned none (the user went back). */
        void deliver(String returnedUrl) {
            if (returnedUrl == null) {
                callback.onStart();
                return;
            }
            new ReturnUrlHandler(returnUrls, callback).handle(returnedUrl);
        }
    }
}
