package stubs.server;

/** The stand-in server's routes for usage history, usage overview, usage cards, Green Button. */
final class UsageRoutes {

    private UsageRoutes() {
    }

    static void register(StubServer server) {
    }
}
