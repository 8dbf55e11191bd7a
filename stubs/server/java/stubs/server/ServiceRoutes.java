package stubs.server;

/** The stand-in server's routes for services hub, start, stop and transfer service. */
final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(StubServer server) {
    }
}
