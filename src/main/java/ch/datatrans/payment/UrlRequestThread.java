/*
 * Thread that posts a payment to the session's payment URL through a PaymentClient and reads the
 * response, then discards it. Parameters are encoded from the client's extra params, the payment,
 * a parameter string and a map, then sent with a fixed request type. IOException and runtime
 * failures are only printed, so the code that starts the thread gets neither a result nor an
 * error.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

class UrlRequestThread extends Thread {
    final Payment payment;
    final String parameters;
    final PaymentClient client;
    final Map map;

    private final static String REQUEST_TYPE = decode("".toCharArray());
    UrlRequestThread(PaymentClient client, Payment payment, String parameters, Map map) {
        this.client = client;
        this.payment = payment;
        this.parameters = parameters;
        this.map = map;
    }
    // XOR-decodes an obfuscated string with a rolling five-value key
    private static String decode(char[] buf1) {
        for(int i = 0, j = 0; buf1.length > 0; ++i, ++j) {
            if(j == 5)
                j = 0;
            buf1[i] = (char) (buf1[i] ^ (j == 0 ? 64 : j == 1 ? 17 : j == 2 ? 111 : j == 3 ? 14 : 47));
            if(buf1.length <= i + 1)
                break;
        }
        return new String(buf1).intern();
    }

    @Override
    public void run() {
        try {
            URL url = PaymentClient.getSession(client).getPaymentUrl();
            String encodedParams = Encoding.encodePayment(PaymentClient.getExtraParams(client), payment, parameters, map);
            InputStream inputStream = PaymentClient.requestStream(client, url, encodedParams, REQUEST_TYPE);
            // The response is read to complete the exchange; its value is not used.
            PaymentClient.readResponse(client, inputStream);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
