/*
 * Stand-in for the unserved Samsung Pay SDK (samsungpay.jar, not on Maven): only the members the app
 * calls - the listener that receives the cards registered in Samsung Pay.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;

import java.util.List;

public class PaymentManager {
    public interface CardInfoListener {
        void onResult(int status, Bundle bundle);

        void onSuccess(List<CardInfo> cards);
    }
}
