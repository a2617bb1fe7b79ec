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

    final ResultDispatcher dispatcher;
    final PaymentApiClient client;

    ResultListener2(ResultDispatcher dispatcher, PaymentApiClient client) {
        this.dispatcher = dispatcher;
        this.client = client;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        int FLAG = PaymentConstants.controlFlag;

        switch (resultCode) {
            case 0:
                ResultDispatcher.dispatch(dispatcher, client, 0, data);
                if (FLAG == 0) return;
                ResultDispatcher.dispatch(dispatcher, client, 1, data);
                if (FLAG == 0) return;
                ResultDispatcher.update(dispatcher, ResultDispatcher.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            case 1:
                ResultDispatcher.dispatch(dispatcher, client, 1, data);
                if (FLAG == 0) return;
                ResultDispatcher.update(dispatcher, ResultDispatcher.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            case 2:
                ResultDispatcher.update(dispatcher, ResultDispatcher.getState(dispatcher), client);
                if (FLAG == 0) return;
                break;
            default:
                break;
        }

        ResultDispatcher.dispatch(dispatcher, client, -1, data);
    }

    @Override
    public void onEvent(int eventCode, Bundle data) {
        ResultDispatcher.dispatch(dispatcher, client, eventCode, data);
        PaymentLog.logErrorMessage(prefix + eventCode);
    }
}
