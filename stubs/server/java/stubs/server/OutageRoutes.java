package stubs.server;

/** The stand-in server's routes for outages and electric vehicles. */
final class OutageRoutes {

    private OutageRoutes() {
    }

    static void register(StubServer server) {
    }
}
