package stubs.server;

/** The stand-in server's routes for payment arrangements, payment extension, installment plan. */
final class ArrangementRoutes {

    private ArrangementRoutes() {
    }

    static void register(StubServer server) {
    }
}
