package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home screen's calls on the bot host (the feed and the resume prompt) and the events every
 * screen logs.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Backend backend) {
        backend.on(Backend.BOT, "GET", "/v4/feed", HomeRoutes::feed);
        backend.on(Backend.BOT, "GET", "/snackbar", call -> {
            Store.User user = call.user();
            if (user == null) return Backend.error(401, "Unknown user");
            JsonElement resume = user.state.get("resume");
            return resume != null ? resume : new JsonObject();
        });
        backend.on(Backend.BOT, "POST", "/log/event", call -> {
            Store.User user = call.user();
            if (user == null) return Backend.error(401, "Unknown user");
            user.list("logged_events").add(call.json());
            return OnboardingRoutes.message("Logged");
        });
        backend.on(Backend.BOT, "POST", "/app/events", call -> {
            Store.User user = call.user();
            if (user == null) return Backend.error(401, "Unknown user");
            JsonArray saved = new JsonArray();
            JsonElement events = call.jsonTree();
            if (events != null && events.isJsonArray()) {
                for (JsonElement event : events.getAsJsonArray()) {
                    user.list("app_events").add(event);
                    JsonObject item = event.getAsJsonObject();
                    saved.add(item.has("id") ? item.get("id").getAsString() : String.valueOf(user.list("app_events").size()));
                }
            }
            return saved;
        });
    }

    /**
     * The feed: the user's name, then the elements of the content whose cards fit the user: a card
     * with "for_answer" shows only when the user's sleep check-in holds that answer.
     */
    private static Object feed(Backend.Call call) {
        Store.User user = call.user();
        if (user == null) return Backend.error(401, "Unknown user");
        JsonObject feed = call.backend.store.section("home").getAsJsonObject("feed");
        String answers = user.object("sleep_answers").toString();
        for (JsonElement element : feed.getAsJsonArray("elements")) {
            JsonArray cards = element.getAsJsonObject().getAsJsonArray("cards");
            for (int i = cards.size() - 1; i >= 0; i--) {
                JsonObject card = cards.get(i).getAsJsonObject();
                if (card.has("for_answer") && !answers.contains(card.remove("for_answer").getAsString())) {
                    cards.remove(i);
                }
            }
        }
        feed.addProperty("nickname", user.string("nickname"));
        feed.addProperty("referral_banner", "referral".equals(call.query("referral_banner_variant")));
        return feed;
    }
}
