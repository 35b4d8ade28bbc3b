package backend;

/** Plans and subscriptions on the bot host: the conversion and premium screens, the purchase options, the user's segments and the subscription status (unpaid unless a test's own call records a purchase). */
final class PlanRoutes {
    private PlanRoutes() {
    }

    static void register(Backend backend) {
    }
}
