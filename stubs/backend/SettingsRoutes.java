package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

/** Settings, consent, notification preferences, local notification schedules, push acknowledgements, logout, referral, rating and feedback, SOS and web content. */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        // Consent, research and data sharing: kept in the user's state and shown in its status.
        backend.on(Backend.BOT, "GET", "/consent/opt-out", call -> withUser(call, user -> {
            user.state.addProperty("consent", false);
            user.state.addProperty("share_data", false);
            return message("Consent revoked");
        }));
        backend.on(Backend.BOT, "POST", "/research/opt-out", call -> withUser(call, user -> {
            JsonElement out = call.json().get("clinicalProgramOptedOut");
            if (out == null || !out.getAsBoolean()) return Backend.error(400, "Nothing to opt out of");
            user.state.addProperty("clinicalProgramOptedOut", true);
            JsonObject body = message("Opted out of research");
            body.addProperty("clinicalProgramOptedOut", true);
            return body;
        }));
        backend.on(Backend.BOT, "POST", "/consent/toggle", call -> withUser(call, user -> {
            boolean granted = !(user.state.has("share_data") && user.state.get("share_data").getAsBoolean());
            user.state.addProperty("share_data", granted);
            JsonObject body = new JsonObject();
            body.addProperty("granted", granted);
            return body;
        }));
        backend.on(Backend.BOT, "GET", "/partner/terms", call -> withUser(call, user -> store.section("settings").get("partner_terms")));

        // Notification preferences: the user's copy of the content, changed by what the user posts.
        backend.on(Backend.BOT, "GET", "/user/preferences", call -> withUser(call, user -> {
            String type = call.query("type");
            if (type == null) return preferences(store, user);
            JsonElement categories = categories(store, user).get(type);
            return categories == null ? new JsonArray() : categories;
        }));
        backend.on(Backend.BOT, "POST", "/user/preferences", call -> withUser(call, user -> {
            JsonObject body = call.json();
            if (body.has("notifications") && body.get("notifications").isJsonArray()) {
                if (!body.has("status")) return Backend.error(400, "No status");
                user.state.add("preferences", body);
                return message("Saved");
            }
            JsonObject saved = subCategory(categories(store, user), string(body, "category"), string(body, "type"));
            if (saved == null) return Backend.error(404, "No such reminder");
            for (String key : body.keySet()) saved.add(key, body.get(key));
            return message("Saved");
        }));
        backend.on(Backend.BOT, "GET", "/notification/schedule/local", call -> withUser(call, user -> schedule(store, user, ZonedDateTime.now(ZoneOffset.UTC))));

        // Push: the device token, acknowledgements, pings and engagement are recorded per user.
        backend.on(Backend.API, "PUT", "/push-token", call -> withUser(call, user -> {
            String token = string(call.json(), "device_token");
            if (token == null || token.isEmpty()) return Backend.error(400, "No device token");
            user.state.addProperty("push_token", token);
            return message("Token saved");
        }));
        backend.on(Backend.BOT, "POST", "/v2/notification/acknowledge", call -> withUser(call, user -> {
            JsonObject body = call.json();
            if (string(body, "notificationId") == null || string(body, "eventType") == null) {
                return Backend.error(400, "notificationId and eventType are needed");
            }
            user.list("acknowledged").add(body);
            return message("Acknowledged");
        }));
        backend.on(Backend.BOT, "POST", "/user/ping", call -> withUser(call, user -> {
            user.state.addProperty("last_ping", Instant.now().toString());
            return message("pong");
        }));
        backend.on(Backend.BOT, "POST", "/feed/engage", call -> withUser(call, user -> {
            user.list("engagement").add(call.json());
            return message("Recorded");
        }));

        // Logout: the server forgets the user's session.
        backend.on(Backend.API, "GET", "/clear-data", call -> withUser(call, user -> {
            user.token = Store.User.newToken();
            user.chatToken = Store.User.newToken();
            user.coachToken = null;
            JsonObject body = message("Data cleared");
            body.addProperty("logged_out", true);
            body.addProperty("status", 200);
            return body;
        }));

        // Referral: each user has a code; others who sign up with it move the user's rewards on.
        backend.on(Backend.BOT, "GET", "/v3/referral/status", call -> withUser(call, user -> referral(store, user)));
        backend.on(Backend.BOT, "GET", "/v3/referral/redeem", call -> withUser(call, user -> {
            JsonObject referral = store.section("settings").getAsJsonObject("referral");
            int needed = referral.get("invites_needed").getAsInt();
            if (invites(user) < needed) return Backend.error(403, "Invite " + (needed - invites(user)) + " more friends to redeem");
            if (user.state.has("referral_redeemed")) return Backend.error(403, "Reward already redeemed");
            user.state.addProperty("referral_redeemed", true);
            JsonObject body = referral(store, user);
            body.addProperty("message", "Reward redeemed");
            return body;
        }));
        backend.on(Backend.BOT, "POST", "/subscription/referral", call -> withUser(call, user -> {
            String code = string(call.json(), "code");
            code = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
            JsonObject grant = store.section("settings").getAsJsonObject("access_codes").getAsJsonObject(code);
            Store.User referrer = null;
            for (Store.User other : store.users()) if (other != user && code.equals(referralCode(other))) referrer = other;
            if (grant == null && referrer != null) grant = store.section("settings").getAsJsonObject("referral").getAsJsonObject("invitee_grant");
            if (grant == null || user.state.has("redeemed_code")) return Backend.error(403, grant == null ? "Invalid Code" : "A code was already redeemed");
            user.state.addProperty("redeemed_code", code);
            if (referrer != null) referrer.state.addProperty("invites", invites(referrer) + 1);
            JsonObject access = user.object("access");
            for (String key : grant.keySet()) access.add(key, grant.get(key));
            JsonObject status = PlanRoutes.status(store, user);
            JsonObject mine = status(store, user);
            for (String key : mine.keySet()) status.add(key, mine.get(key));
            status.addProperty("next_screen_type", "feed");
            return status;
        }));

        // Rating and feedback: the popups from the content, what the user rates is kept.
        backend.on(Backend.CDN, "GET", "/config/{variant}/sleep_rating_popup.json", call -> {
            JsonElement popup = store.section("settings").getAsJsonObject("sleep_rating_popup").get(call.param("variant"));
            return popup == null ? Backend.error(404, "No such file") : popup;
        });
        backend.on(Backend.CDN, "GET", "/rating/{name}", call -> {
            java.io.File file = Store.file("media/rating/" + call.param("name"));
            if (!file.isFile()) return Backend.error(404, "No such image");
            return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(file.toPath())));
        });
        backend.on(Backend.BOT, "GET", "/feedback/popup", call -> withUser(call, user -> {
            JsonElement popup = store.section("settings").getAsJsonObject("feedback_popups").get(String.valueOf(call.query("event")));
            return popup == null ? new JsonObject() : popup;
        }));
        Backend.Route rating = call -> withUser(call, user -> {
            JsonObject body = call.json();
            int value = body.has("value") ? body.get("value").getAsInt() : 0;
            if (value < 1 || value > 5) return Backend.error(400, "A rating of 1 to 5 is needed");
            user.list("ratings").add(body);
            JsonObject thanks = store.section("settings").getAsJsonObject("rating_thanks");
            thanks.addProperty("subtitle", thanks.get("subtitle").getAsString().replace("{value}", String.valueOf(value)));
            return thanks;
        });
        backend.on(Backend.BOT, "POST", "/feedback/popup", rating);
        backend.on(Backend.BOT, "POST", "/feedback/rating", rating);
        backend.on(Backend.BOT, "POST", "/popup/response", rating);

        // Until HomeRoutes answers them: the SOS entries and the privacy and terms screens by type.
        backend.on(Backend.BOT, "GET", "/config/screens", call -> withUser(call, user -> screens(store, call.query("type"))));
        backend.on(Backend.BOT, "GET", "/public/config/screens", call -> screens(store, call.query("type")));
    }

    /** The body of /config/screens for a type: the SOS entries, or the privacy or terms screen. */
    static Object screens(Store store, String type) {
        if ("sos".equals(type)) return store.section("settings").get("sos_screens");
        JsonElement screen = store.section("settings").getAsJsonObject("privacy_terms").get(String.valueOf(type));
        return screen == null ? Backend.error(404, "No such screen") : screen;
    }

    private interface UserRoute {
        Object answer(Store.User user) throws Exception;
    }

    /** Answers for the user of the request's token; 401 without one. */
    private static Object withUser(Backend.Call call, UserRoute route) throws Exception {
        Store.User user = call.user();
        return user == null ? Backend.error(401, "Not signed in") : route.answer(user);
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The user's notification settings (NotificationModel): the content until the user posts its own. */
    static JsonObject preferences(Store store, Store.User user) {
        if (!user.state.has("preferences")) user.state.add("preferences", store.section("settings").get("notifications"));
        return user.state.getAsJsonObject("preferences");
    }

    /** The user's reminders by type (lists of CategoryListModel), copied from the content at first use. */
    static JsonObject categories(Store store, Store.User user) {
        if (!user.state.has("reminders")) user.state.add("reminders", store.section("settings").get("reminders"));
        return user.state.getAsJsonObject("reminders");
    }

    private static JsonObject subCategory(JsonObject categories, String category, String type) {
        JsonElement lists = category == null ? null : categories.get(category);
        if (lists == null) return null;
        for (JsonElement list : lists.getAsJsonArray()) {
            for (JsonElement sub : list.getAsJsonObject().getAsJsonArray("notifications")) {
                if (String.valueOf(type).equals(string(sub.getAsJsonObject(), "type"))) return sub.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The local schedule (LocalNotification): the next time of each reminder that is on, on one of
     * its selected days, while the user's notifications are on.
     */
    static JsonObject schedule(Store store, Store.User user, ZonedDateTime now) {
        JsonArray notifications = new JsonArray();
        if (preferences(store, user).get("status").getAsBoolean()) {
            for (String category : categories(store, user).keySet()) {
                for (JsonElement list : categories(store, user).getAsJsonArray(category)) {
                    for (JsonElement element : list.getAsJsonObject().getAsJsonArray("notifications")) {
                        JsonObject sub = element.getAsJsonObject();
                        ZonedDateTime next = nextTime(sub, now);
                        if (!sub.get("status").getAsBoolean() || next == null) continue;
                        JsonObject item = new JsonObject();
                        item.addProperty("title", string(sub, "title"));
                        item.addProperty("body", string(sub, "description"));
                        item.addProperty("time", next.toInstant().toString());
                        item.addProperty("collapseId", category + "." + string(sub, "type"));
                        item.addProperty("offset", 0);
                        item.addProperty("type", category);
                        notifications.add(item);
                    }
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("notifications", notifications);
        return body;
    }

    private static ZonedDateTime nextTime(JsonObject sub, ZonedDateTime now) {
        ZonedDateTime time = java.time.OffsetDateTime.parse(string(sub, "time").replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2"))
                .atZoneSameInstant(ZoneOffset.UTC);
        ZonedDateTime day = now.withHour(time.getHour()).withMinute(time.getMinute()).withSecond(0).withNano(0);
        for (int i = 0; i < 8; i++, day = day.plusDays(1)) {
            if (day.isAfter(now) && selected(sub, day.getDayOfWeek())) return day;
        }
        return null;
    }

    private static boolean selected(JsonObject sub, DayOfWeek dayOfWeek) {
        String name = dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        for (JsonElement day : sub.getAsJsonArray("days")) {
            JsonObject model = day.getAsJsonObject();
            if (name.equalsIgnoreCase(string(model, "text")) && model.has("selected") && model.get("selected").getAsBoolean()) return true;
        }
        return false;
    }

    static String referralCode(Store.User user) {
        return user.id.replace("-", "").substring(0, 6).toUpperCase(Locale.ROOT);
    }

    private static int invites(Store.User user) {
        return user.state.has("invites") ? user.state.get("invites").getAsInt() : 0;
    }

    /** Whether the user holds the earned referral reward: enough friends joined with its code, the reward redeemed. */
    static boolean rewarded(Store store, Store.User user) {
        int needed = store.section("settings").getAsJsonObject("referral").get("invites_needed").getAsInt();
        return invites(user) >= needed && user.state.has("referral_redeemed");
    }

    /** The user's referral (ReferralModel): the code, the steps done and what the button does now. */
    static JsonObject referral(Store store, Store.User user) {
        JsonObject body = store.section("settings").getAsJsonObject("referral").getAsJsonObject("screen");
        int needed = store.section("settings").getAsJsonObject("referral").get("invites_needed").getAsInt();
        int invites = invites(user);
        body.addProperty("referralCode", referralCode(user));
        body.addProperty("redeemable", String.valueOf(invites >= needed && !user.state.has("referral_redeemed")));
        JsonArray progress = new JsonArray();
        for (int i = 0; i < needed; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("state", i < invites ? "completed" : i == invites ? "highlighted" : "incomplete");
            progress.add(step);
        }
        body.getAsJsonObject("reward_details").add("progress", progress);
        body.getAsJsonObject("reward_details").addProperty("message", Math.min(invites, needed) + " of " + needed + " friends joined");
        if (invites >= needed && !user.state.has("referral_redeemed")) body.add("cta", body.get("redeem_cta"));
        body.remove("redeem_cta");
        return body;
    }

    /**
     * What this area adds to the user's subscription status (SubscriptionStatus): consent, data
     * sharing and research choices, the settings rows, and what a redeemed code gave.
     */
    static JsonObject status(Store store, Store.User user) {
        JsonObject status = new JsonObject();
        status.add("settings", store.section("settings").get("setting_options"));
        status.addProperty("consent", user.state.has("consent") && user.state.get("consent").getAsBoolean());
        status.addProperty("share_data", user.state.has("share_data") && user.state.get("share_data").getAsBoolean());
        status.addProperty("clinicalProgramOptedOut", user.state.has("clinicalProgramOptedOut"));
        JsonObject access = user.object("access");
        for (String key : access.keySet()) status.add(key, access.get(key));
        return status;
    }
}
