package backend;

/** The bot chat (its socket.io events), the in-app messages, the journey, the lists and the saved sessions. */
final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Backend backend) {
    }
}
