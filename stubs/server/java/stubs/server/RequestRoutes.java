package stubs.server;

/** The stand-in server's routes for request tracker, gas appliance check, Power Your Drive, letters and documents. */
final class RequestRoutes {

    private RequestRoutes() {
    }

    static void register(StubServer server) {
    }
}
