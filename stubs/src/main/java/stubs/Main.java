// Starts the stub servers that stand in for the app's outside services, for local runs.
// Each stub is one start line below; arguments override the ports in the same order. A sixth argument
// names the login stand-in that the replacements ask about user tokens (default: the one started here).
package stubs;

import stubs.backend.BackendStub;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int backendPort = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        int zalririxPort = args.length > 1 ? Integer.parseInt(args[1]) : 8481;
        int datatransPort = args.length > 2 ? Integer.parseInt(args[2]) : 8482;
        int calsaraLoginPort = args.length > 3 ? Integer.parseInt(args[3]) : 8483;
        int calsaraMobilePort = args.length > 4 ? Integer.parseInt(args[4]) : 8484;

        stubs.calsara.LoginStandIn calsaraLogin = stubs.calsara.LoginStandIn.start(calsaraLoginPort);
        System.out.println("mobile card login stand-in:  " + calsaraLogin.baseUrl());
        String loginUrl = args.length > 5 ? args[5] : calsaraLogin.baseUrl();

        BackendStub backend = BackendStub.start(backendPort, loginUrl);
        System.out.println("app backend:  " + backend.baseUrl() + "  (gateway token: " + backend.gatewayUrl() + "token)");

        stubs.zalririx.ZalririxBackend zalririx = stubs.zalririx.ZalririxBackend.start(zalririxPort, loginUrl);
        System.out.println("tracking SDK backend:  " + zalririx.baseUrl() + "  (STS " + zalririx.stsUrl() + ")");

        stubs.datatrans.DatatransStandIn datatrans = stubs.datatrans.DatatransStandIn.start(datatransPort);
        System.out.println("payment stand-in (declines):  " + datatrans.baseUrl());

        stubs.calsara.MobileCardService calsaraMobile = stubs.calsara.MobileCardService.start(calsaraMobilePort, 2, loginUrl);
        System.out.println("mobile card service:  " + calsaraMobile.baseUrl());

        System.out.println("stubs running, Ctrl+C stops them");
        Thread.currentThread().join();
    }
}
