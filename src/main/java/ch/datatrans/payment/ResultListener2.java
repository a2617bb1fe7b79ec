/*
 * Relays result and event callbacks from a ResultRelay to a SamsungPayHandler, passing the stored
 * PaymentApiClient along with each call. Each result code maps to a set of dispatchPayResult calls
 * and state updates. PaymentConstants.controlFlag decides how many of those steps run.
 */
package ch.datatrans.payment;

import android.os.Bundle;

class ResultListener2 implements ResultRelay.Listener {
    private static final String prefix;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // decodes the string in place, one key per position modulo 5
        if (chars.length > 0) do {
            chars[i] ^= (i % 5 == 0) ? 98 :
                        (i % 5 == 1) ? 84 :
                        (i % 5 == 2) ? 74 :
                        (i % 5 == 3) ? 123 : 15;
        } while (chars.length > ++i);
        prefix = new String(chars).intern();
    }

    final SamsungPayHandler dispatcher;
    final PaymentApiClient client;

    ResultListener2(SamsungPayHandler dispatcher, PaymentApiClient client) {
        this.dispatcher = dispatcher;
        this.client = client;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        int FLAG = PaymentConstants.controlFlag;

        // With the flag at 0, each known code does one action and returns: 0 dispatches code 0, 1
        // dispatches code 1, and 2 re-applies the handler's current state through update. With a
        // non-zero flag, code 0 runs dispatch 0, dispatch 1 and update, and every code then
        // reaches the -1 dispatch below. An unknown code reaches it in either mode.
        switch (resultCode) {
            case 0:
                SamsungPayHandler.dispatchPayResult(dispatcher, client, 0, data);
                if (FLAG == 0) return;
                SamsungPayHandler.dispatchPayResult(dispatcher, client, 1, data);
                if (FLAG == 0) return;
                SamsungPayHandler.update(dispatcher, SamsungPayHandler.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            case 1:
                SamsungPayHandler.dispatchPayResult(dispatcher, client, 1, data);
                if (FLAG == 0) return;
                SamsungPayHandler.update(dispatcher, SamsungPayHandler.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            case 2:
                SamsungPayHandler.update(dispatcher, SamsungPayHandler.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            default:
                break;
        }

        SamsungPayHandler.dispatchPayResult(dispatcher, client, -1, data);
    }

    @Override
    public void onEvent(int eventCode, Bundle data) {
        // Each event is forwarded with its own code and then logged as an error, with the code
        // appended to the prefix.
        SamsungPayHandler.dispatchPayResult(dispatcher, client, eventCode, data);
        PaymentLog.logErrorMessage(prefix + eventCode);
    }
}
