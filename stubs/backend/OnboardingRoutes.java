package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server-driven onboarding on the bot host: its screens, the answers posted to them, the
 * council search, the postbacks that start it, the sleep check-in and the remote config; and the
 * partner branding on the api host.
 */
final class OnboardingRoutes {
    private OnboardingRoutes() {
    }

    static void register(Backend backend) {
        backend.on(Backend.BOT, "POST", "/user/config", call -> {
            Store.User user = call.user();
            if (user == null) return Backend.error(401, "Unknown user");
            user.state.add("config", call.json());
            return message("Config saved");
        });
        backend.on(Backend.BOT, "POST", "/sleep/onboarding", OnboardingRoutes::sleepCheckIn);
        backend.on(Backend.BOT, "GET", "/v3/onboarding/screen/{screen}", OnboardingRoutes::screen);
        backend.on(Backend.BOT, "POST", "/onboarding/response", OnboardingRoutes::response);
        backend.on(Backend.BOT, "GET", "/v1/onboarding/sections", OnboardingRoutes::councils);
        backend.on(Backend.BOT, "GET", "/v1/onboarding/councils", OnboardingRoutes::councils);
        JsonObject postbacks = backend.store.section("onboarding").getAsJsonObject("postbacks");
        for (String path : postbacks.keySet()) {
            backend.on(Backend.BOT, "POST", path, call -> {
                Store.User user = call.user();
                if (user == null) return Backend.error(401, "Unknown user");
                JsonObject cta = postbacks.getAsJsonObject(path).deepCopy();
                // A user who went through the screens once is taken to the home instead.
                if (user.state.has("partner_done")) cta.addProperty("action", "feed");
                return cta;
            });
        }
        backend.on(Backend.API, "GET", "/onboarding/branding", call -> {
            JsonElement url = backend.store.section("onboarding").getAsJsonObject("brands").get(String.valueOf(call.query("referrer")));
            if (url == null) return Backend.error(404, "No brand for this referrer");
            JsonObject brand = new JsonObject();
            brand.add("url", url);
            return brand;
        });
    }

    /**
     * A screen of the content by its type (text after "#" names a step of it), with the user's
     * name and earlier answers filled in. The rules that pick the next screen stay here.
     */
    private static Object screen(Backend.Call call) {
        Store.User user = call.user();
        if (user == null) return Backend.error(401, "Unknown user");
        JsonObject screen = screens(call).getAsJsonObject(java.net.URLDecoder.decode(call.param("screen"), java.nio.charset.StandardCharsets.UTF_8));
        if (screen == null) return Backend.error(404, "No such screen");
        screen.remove("next");
        String text = screen.toString().replace("{name}", user.string("nickname"));
        for (java.util.Map.Entry<String, JsonElement> answer : user.object("onboarding_answers").entrySet()) {
            for (java.util.Map.Entry<String, JsonElement> field : answer.getValue().getAsJsonObject().entrySet()) {
                text = text.replace("{" + answer.getKey() + "." + field.getKey() + "}", field.getValue().getAsString());
            }
        }
        return text;
    }

    /**
     * An answer to a screen: the user's response (and the options they ticked) is kept under the
     * screen's type, and the answer names the next screen by the chosen ctaId (or "*"). A screen
     * with an agreement is refused until every box is ticked.
     */
    private static Object response(Backend.Call call) {
        Store.User user = call.user();
        if (user == null) return Backend.error(401, "Unknown user");
        String type = call.query("type");
        JsonObject screen = type == null ? null : screens(call).getAsJsonObject(type);
        if (screen == null) return Backend.error(404, "No such screen");
        JsonObject posted = call.json();
        JsonObject answer = posted.has("userResponse") ? posted.getAsJsonObject("userResponse") : new JsonObject();
        if (posted.has("agreement")) {
            for (JsonElement box : posted.getAsJsonObject("agreement").getAsJsonArray("agreement_options")) {
                JsonElement ticked = box.getAsJsonObject().get("selected");
                if (ticked == null || !ticked.getAsBoolean()) return Backend.error(400, "Please agree to continue");
            }
        }
        String picked = answerOf(posted);
        if (!picked.isEmpty()) answer.addProperty("picked", picked);
        JsonObject next = screen.getAsJsonObject("next");
        String cta = answer.has("ctaId") ? answer.get("ctaId").getAsString() : "*";
        JsonElement nextType = next.has(cta) ? next.get(cta) : next.get("*");
        if (nextType == null) return Backend.error(400, "Unknown choice " + cta);
        user.object("onboarding_answers").add(type, answer);
        if ("feed".equals(nextType.getAsString())) user.state.addProperty("partner_done", true);
        JsonObject body = new JsonObject();
        body.add("next_screen_type", nextType);
        return body;
    }

    /** The councils whose name holds the query (all for an empty one), for a screen that searches. */
    private static Object councils(Backend.Call call) {
        if (call.user() == null) return Backend.error(401, "Unknown user");
        String query = call.query("query") == null ? "" : call.query("query").trim().toLowerCase(java.util.Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement council : call.backend.store.section("onboarding").getAsJsonArray("councils")) {
            String name = council.getAsJsonObject().get("name").getAsString();
            if (name.toLowerCase(java.util.Locale.ROOT).contains(query)) found.add(council);
        }
        return found;
    }

    private static JsonObject screens(Backend.Call call) {
        return call.backend.store.section("onboarding").getAsJsonObject("screens");
    }

    /**
     * The sleep check-in, one card at a time: the posted card is the answer to its question (an empty
     * card asks for the first one), and the answer is the card after it, its progress counted from
     * the position. The closing card repeats the user's own answers.
     */
    private static Object sleepCheckIn(Backend.Call call) {
        Store.User user = call.user();
        if (user == null) return Backend.error(401, "Unknown user");
        JsonArray cards = call.backend.store.section("onboarding").getAsJsonArray("sleep_check_in");
        JsonObject answered = call.json();
        int next = 0;
        if (answered.has("questionId")) {
            String id = answered.get("questionId").getAsString();
            JsonObject answers = user.object("sleep_answers");
            answers.addProperty(id, answerOf(answered));
            for (int i = 0; i < cards.size(); i++) {
                if (id.equals(cards.get(i).getAsJsonObject().get("questionId").getAsString())) next = i + 1;
            }
            if (next == 0) return Backend.error(400, "Unknown question " + id);
        }
        if (next >= cards.size()) {
            user.state.addProperty("sleep_check_in_done", true);
            return message("Check-in saved");
        }
        JsonObject card = cards.get(next).getAsJsonObject();
        card.addProperty("completionPercentage", 100 * (next + 1) / cards.size());
        card.addProperty("isLast", next == cards.size() - 1);
        if (card.has("subtitle")) {
            String subtitle = card.get("subtitle").getAsString();
            for (java.util.Map.Entry<String, JsonElement> answer : user.object("sleep_answers").entrySet()) {
                subtitle = subtitle.replace("{" + answer.getKey() + "}", answer.getValue().getAsString());
            }
            card.addProperty("subtitle", subtitle.replace("{name}", user.string("nickname")));
        }
        return card;
    }

    /** The answer a card carries: the text typed or picked, else the options selected (by their words). */
    private static String answerOf(JsonObject card) {
        if (card.has("userText")) return card.get("userText").getAsString();
        StringBuilder chosen = new StringBuilder();
        if (card.has("options")) {
            for (JsonElement option : card.getAsJsonArray("options")) {
                JsonObject item = option.getAsJsonObject();
                if (item.has("selected") && item.get("selected").getAsBoolean()) {
                    if (chosen.length() > 0) chosen.append(", ");
                    chosen.append(item.get(item.has("title") ? "title" : "cta").getAsString());
                }
            }
        }
        return chosen.toString();
    }

    static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.addProperty("status", 200);
        return body;
    }
}
