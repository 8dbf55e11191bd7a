package stubs.server;

/** The stand-in server's routes for bills, bill history, bill detail and PDF, paying a bill. */
final class BillingRoutes {

    private BillingRoutes() {
    }

    static void register(StubServer server) {
    }
}
