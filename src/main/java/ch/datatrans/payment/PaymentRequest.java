package ch.datatrans.payment;

import android.content.Context;

/**
 * The texts the payment UI shows, read from the caller's resources at the time they are needed.
 */
public interface PaymentRequest {
    String getNegativeText(Context context);

    String getPositiveText(Context context);

    String getMessage(Context context);

    /** The message of the progress dialog. */
    String getAppId(Context context);

    String getTitle(Context context);
}
