package stubs.server;

/** The stand-in server's routes for profile, security settings, app settings, guest users, mailing address. */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
    }
}
