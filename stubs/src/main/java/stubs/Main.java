// Starts the stub servers that stand in for the app's outside services, for local runs.
// Each stub is one start line below; arguments override the ports in the same order.
package stubs;

import stubs.backend.BackendStub;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int backendPort = args.length > 0 ? Integer.parseInt(args[0]) : 8480;

        BackendStub backend = BackendStub.start(backendPort);
        System.out.println("app backend:  " + backend.baseUrl() + "  (gateway token: " + backend.gatewayUrl() + "token)");

        System.out.println("stubs running, Ctrl+C stops them");
        Thread.currentThread().join();
    }
}
