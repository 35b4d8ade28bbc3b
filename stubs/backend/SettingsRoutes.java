package backend;

/** Settings, consent, notification preferences, local notification schedules, push acknowledgements, logout, referral, rating and feedback, SOS and web content. */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(Backend backend) {
    }
}
