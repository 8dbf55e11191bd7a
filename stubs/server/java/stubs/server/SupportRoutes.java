package stubs.server;

/** The stand-in server's routes for contact support, ways to save, success screen, media picker, tutorial, in-app update. */
final class SupportRoutes {

    private SupportRoutes() {
    }

    static void register(StubServer server) {
    }
}
