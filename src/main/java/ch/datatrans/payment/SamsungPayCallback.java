/*
 * Adapts Samsung Pay card-info callbacks to a SamsungPayHandler and a PaymentApiClient. Status
 * results are forwarded together with their bundle. A card list tells the handler that cards are
 * available, while a null list reports status -1 to the client.
 */
package ch.datatrans.payment;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import java.util.List;

class SamsungPayCallback implements PaymentManager.CardInfoListener {

    final SamsungPayHandler owner;
    final PaymentApiClient callback;

    SamsungPayCallback(SamsungPayHandler handler, PaymentApiClient client) {
        this.owner = handler;
        this.callback = client;
    }

    @Override
    public void onResult(int status, Bundle bundle) {
        SamsungPayHandler.dispatchPayResult(this.owner, this.callback, status, bundle);
    }

    @Override
    public void onSuccess(List<CardInfo> cardInfo) {
        // An empty but non-null list still counts as cards being available here.
        if (cardInfo != null) {
            SamsungPayHandler.onCardsAvailable(this.owner);
        } else {
            this.callback.notifyStatus(-1);
            return;
        }
    }
}
