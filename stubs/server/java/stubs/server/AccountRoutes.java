package stubs.server;

/** The stand-in server's routes for service accounts, notification preferences, messages. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}
