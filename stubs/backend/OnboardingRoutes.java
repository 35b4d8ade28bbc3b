package backend;

/** The server-driven onboarding on the bot host: its screens, the answers posted to them, the sleep check-in and the remote config. */
final class OnboardingRoutes {
    private OnboardingRoutes() {
    }

    static void register(Backend backend) {
    }
}
