package backend;

/** Tool packs, tool search, the science content, the players' media and completion, the stress shield and the assessments. */
final class ToolRoutes {
    private ToolRoutes() {
    }

    static void register(Backend backend) {
    }
}
