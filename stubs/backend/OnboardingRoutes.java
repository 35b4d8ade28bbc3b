package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server-driven onboarding on the bot host: its screens, the answers posted to them, the sleep
 * check-in and the remote config.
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

    /** The answer a card carries: the text typed or picked, else the options selected. */
    private static String answerOf(JsonObject card) {
        if (card.has("userText")) return card.get("userText").getAsString();
        StringBuilder chosen = new StringBuilder();
        if (card.has("options")) {
            for (JsonElement option : card.getAsJsonArray("options")) {
                JsonObject item = option.getAsJsonObject();
                if (item.has("selected") && item.get("selected").getAsBoolean()) {
                    if (chosen.length() > 0) chosen.append(", ");
                    chosen.append(item.get("cta").getAsString());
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
