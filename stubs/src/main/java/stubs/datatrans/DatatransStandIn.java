/*
 * DatatransStandIn: a plain local stand-in for the Datatrans payment service (billing). It is NOT a
 * payment service: it listens on 127.0.0.1 and answers every payment, every status query and every
 * alias registration as not paid / declined, on the paths the payment SDK calls (SessionState); any
 * other path gets 404. The payment code is pointed at it with the Java system
 * property "datatrans.url" (read in ch.datatrans.payment.SessionState). Only test code may switch it to
 * paid, through setPaidForTests(true).
 */
package stubs.datatrans;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DatatransStandIn {

    /** The paths of the payment SDK's requests (ch.datatrans.payment.SessionState). */
    private static final Set<String> PATHS = Set.of("/payment/page", "/alias/page", "/payment/direct", "/status",
            "/alias/secure", "/alias", "/token", "/alias/params", "/payment", "/payment/params", "/payment/request", "/transaction");

    private final HttpServer server;
    private volatile boolean paid;
    private final AtomicInteger transactions = new AtomicInteger();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private DatatransStandIn(HttpServer server) {
        this.server = server;
    }

    public static DatatransStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DatatransStandIn standIn = new DatatransStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: answer the following requests as paid / registered. */
    public void setPaidForTests(boolean paid) {
        this.paid = paid;
    }

    /** Method and path of each request received, oldest first. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        if (!PATHS.contains(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String transactionId = "standin-" + transactions.incrementAndGet();
        JsonObject body = new JsonObject();
        body.addProperty("transactionId", transactionId);
        if (paid) {
            body.addProperty("status", "success");
            body.addProperty("alias", "standin-alias-" + transactionId);
        } else {
            body.addProperty("status", "error");
            body.addProperty("errorCode", "1403");
            body.addProperty("errorMessage", "declined");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
