package stubs.server;

/** The stand-in server's routes for payment methods, AutoPay, Text to Pay, paperless billing, billing programs, Level Pay. */
final class PaymentRoutes {

    private PaymentRoutes() {
    }

    static void register(StubServer server) {
    }
}
