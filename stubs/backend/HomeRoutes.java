package backend;

/** The home screen's calls on the bot host: the feed and what the navigation shows beside it. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Backend backend) {
    }
}
