package backend;

/** The coach host (login, messages, bookings, to-dos, consent) with its socket.io events, and the coach plans and reviews on the bot host. */
final class CoachRoutes {
    private CoachRoutes() {
    }

    static void register(Backend backend) {
    }
}
