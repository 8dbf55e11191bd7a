package stubs.server;

/** The stand-in server's routes for registration, two-step verification, forgotten user name and password. */
final class IdentityRoutes {

    private IdentityRoutes() {
    }

    static void register(StubServer server) {
    }
}
