package stubs.server;

/** The stand-in server's routes for pricing plans, efficiency, home area network devices, thermostats, promotion tiles. */
final class PricingRoutes {

    private PricingRoutes() {
    }

    static void register(StubServer server) {
    }
}
