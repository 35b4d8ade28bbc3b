package backend;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The bot chat (its socket.io events), the in-app messages, the journey, the lists and the saved
 * sessions, all on the bot host.
 *
 * <p>The bot is a plain stand-in, no conversation engine: its steps are in the "chat" section of
 * data.json, each reply is that section's next step filled in from what the app posted and the
 * user's state. What the user says is kept as a session of the user ({@code state.sessions}), and
 * a gratitude the user names joins the user's list ({@code state.lists}); the journey, the
 * transcripts, the lists and the summary are read from there.
 */
final class ChatRoutes {
    /** Sessions a page of the journey holds. */
    static final int PAGE = 2;

    private ChatRoutes() {
    }

    static void register(Backend backend) {
        JsonObject chat = backend.store.section("chat");
        JsonObject steps = chat.getAsJsonObject("steps");
        backend.onEvent(backend.botSocket, "get", (client, user, data) -> {
            String url = data == null || !data.getAsJsonObject().has("url") ? "" : data.getAsJsonObject().get("url").getAsString();
            JsonObject bot = user.object("bot");
            String step = bot.has("step") ? bot.get("step").getAsString() : "start";
            // A chat opened from a card waits for the card's post; one that still shows the
            // conversation (isFirstTime=false) only needs the question again.
            if (url.contains("suppressChat=true")) return null;
            JsonObject message = message(steps, step, user, new JsonObject());
            if (url.contains("isFirstTime=false")) message.add("content", new JsonArray());
            Backend.send(client, "chat_message", message);
            return null;
        });
        backend.onEvent(backend.botSocket, "post", (client, user, data) -> answer(client, steps, user, data));

        backend.on(Backend.BOT, "GET", "/summary/{path}", call -> {
            Store.User user = call.user();
            if (user == null) return unknown();
            JsonObject template = chat.getAsJsonObject("summaries").getAsJsonObject(call.param("path"));
            JsonObject session = latest(user);
            if (template == null) return Backend.error(404, "No such summary");
            if (session == null) return Backend.error(404, "No session yet");
            JsonObject summary = new JsonObject();
            summary.addProperty("subject", fill(template.get("subject").getAsString(), user, session));
            summary.addProperty("message", fill(template.get("message").getAsString(), user, session));
            return summary;
        });

        backend.on(Backend.BOT, "GET", "/popup/triggers", call -> {
            Store.User user = call.user();
            if (user == null) return unknown();
            JsonObject triggers = new JsonObject();
            for (Map.Entry<String, JsonElement> popup : chat.getAsJsonObject("popups").entrySet()) {
                JsonObject rule = popup.getValue().getAsJsonObject();
                boolean due = finished(user) >= rule.get("after_sessions").getAsInt();
                // One popup a trigger: the first one due in the content, the next one the time after.
                if (due && !contains(user.list("popups_seen"), popup.getKey()) && !triggers.has(rule.get("trigger").getAsString())) {
                    JsonObject payload = new JsonObject();
                    payload.addProperty("popup", popup.getKey());
                    triggers.add(rule.get("trigger").getAsString(), payload);
                }
            }
            return triggers;
        });
        backend.on(Backend.BOT, "POST", "/popup/details", call -> {
            Store.User user = call.user();
            String name = call.json().has("popup") ? call.json().get("popup").getAsString() : "";
            JsonObject rule = chat.getAsJsonObject("popups").getAsJsonObject(name);
            if (user == null) return unknown();
            if (rule == null) return Backend.error(404, "No such popup");
            user.list("popups_seen").add(name);
            if (rule.has("rating")) {
                // The rating popup is the sleep rating content the cdn serves, as an in-app popup of type rating.
                JsonObject rating = backend.store.section("settings").getAsJsonObject("sleep_rating_popup")
                        .getAsJsonObject(rule.get("rating").getAsString()).deepCopy();
                rating.addProperty("type", "rating");
                return rating;
            }
            return rule.get("content");
        });
        journey(backend, chat);
    }

    /** A post of the chat: the answer to the step its url names, acknowledged, and the bot's next step sent. */
    private static Object answer(SocketIOClient client, JsonObject steps, Store.User user, JsonElement posted) {
        JsonObject ack = new JsonObject();
        JsonObject post = posted != null && posted.isJsonObject() ? posted.getAsJsonObject() : new JsonObject();
        String url = post.has("url") && !post.get("url").isJsonNull() ? post.get("url").getAsString() : "";
        String name = url.startsWith("/chat/") ? url.substring(6) : "";
        JsonObject data = post.has("data") && post.get("data").isJsonObject() ? post.getAsJsonObject("data") : new JsonObject();
        JsonObject asked = steps.getAsJsonObject(name);
        String said = said(asked, data);
        // A step that opens a chat (a card of the home) is posted to with no words of the user.
        boolean opens = asked != null && asked.has("opens");
        ack.addProperty("statusCode", asked == null ? "404" : !opens && (said == null || said.trim().isEmpty()) ? "400" : "200");
        if (!"200".equals(ack.get("statusCode").getAsString())) return ack;
        if (opens) user.object("bot").remove("session");
        JsonObject session = session(user);
        if (!opens) {
            record(user, session, "user", said);
            if (data.has("mood")) session.addProperty("mood", data.get("mood").getAsString());
        }
        if (asked.has("keeps")) {
            // The answer to this step is kept: in the session, and as an entry of the user's list.
            String kept = asked.get("keeps").getAsString();
            session.addProperty(kept, said);
            JsonObject item = new JsonObject();
            item.addProperty("text", said);
            item.addProperty("date", session.get("date").getAsString());
            user.list(kept + "list").add(item);
        }
        String next = data.has("next") ? data.get("next").getAsString() : asked.get("next").getAsString();
        JsonObject message = message(steps, next, user, data);
        for (JsonElement content : message.getAsJsonArray("content")) {
            record(user, session, "bot", content.getAsJsonObject().get("value").getAsString());
        }
        user.object("bot").addProperty("step", next);
        Backend.send(client, "chat_message", message);
        JsonObject step = steps.getAsJsonObject(next);
        if (step.has("segments")) Backend.send(client, "update_segments", new JsonObject());
        if (step.has("ends_session")) {
            session.addProperty("finished", true);
            user.object("bot").remove("session");
            Backend.send(client, "update_data", step.get("ends_session"));
            JsonObject stages = new JsonObject();
            stages.addProperty("page", "journey");
            stages.addProperty("newly_unlocked", finished(user) == 1);
            Backend.send(client, "update_stages", stages);
            Backend.send(client, "fetch_inapp_triggers", new JsonObject());
        }
        return ack;
    }

    /** What the user said: the text typed, or the words of the option whose payload was posted. */
    private static String said(JsonObject step, JsonObject data) {
        if (data.has("text")) return data.get("text").getAsString();
        if (step == null || !step.has("options")) return null;
        for (JsonElement option : step.getAsJsonArray("options")) {
            if (option.getAsJsonObject().get("payload").equals(data)) {
                return option.getAsJsonObject().get("content").getAsString();
            }
        }
        return null;
    }

    /** A step of the bot as ChatModel reads it, its texts filled in for this user and what was posted. */
    private static JsonObject message(JsonObject steps, String name, Store.User user, JsonObject data) {
        JsonObject step = steps.getAsJsonObject(name).deepCopy();
        JsonObject session = session(user).deepCopy();
        if (data.has("text")) session.addProperty("text", data.get("text").getAsString());
        JsonArray content = new JsonArray();
        for (JsonElement line : step.getAsJsonArray("content")) {
            String value = line.getAsString();
            if (value.contains("{mood_reply}")) {
                String mood = data.has("mood") ? data.get("mood").getAsString() : "text";
                value = value.replace("{mood_reply}", step.getAsJsonObject("mood_replies").get(mood).getAsString());
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", "text");
            item.addProperty("value", fill(value, user, session));
            item.addProperty("duration", 1);
            content.add(item);
        }
        step.add("content", content);
        step.addProperty("questionId", name);
        step.addProperty("target_url", "/chat/" + name);
        step.addProperty("username", "Bot");
        return step;
    }

    private static String fill(String text, Store.User user, JsonObject session) {
        String name = user.string("nickname");
        return text.replace("{name}", name == null ? "" : name)
                .replace("{text}", string(session, "text"))
                .replace("{mood}", string(session, "mood"))
                .replace("{gratitude}", string(session, "gratitude"))
                .replace("{date}", string(session, "date"));
    }

    static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The user's open session, begun now when none is open; it joins the user's sessions once the user says something. */
    private static JsonObject session(Store.User user) {
        JsonObject bot = user.object("bot");
        if (!bot.has("session")) {
            JsonObject session = new JsonObject();
            session.addProperty("id", Store.User.newToken().substring(0, 12));
            session.addProperty("date", ZonedDateTime.now().format(DateTimeFormatter.ISO_INSTANT));
            session.addProperty("day", ZonedDateTime.now().format(DateTimeFormatter.ofPattern("MMM d", Locale.US)));
            session.add("messages", new JsonArray());
            bot.add("session", session);
        }
        return bot.getAsJsonObject("session");
    }

    private static void record(Store.User user, JsonObject session, String who, String value) {
        JsonObject content = new JsonObject();
        content.addProperty("type", "text");
        content.addProperty("value", value);
        content.addProperty("who", who);
        session.getAsJsonArray("messages").add(content);
        if ("user".equals(who) && find(user, session.get("id").getAsString()) == null) user.list("sessions").add(session);
    }

    /** The newest session the user has, or null. */
    static JsonObject latest(Store.User user) {
        JsonArray sessions = user.list("sessions");
        return sessions.size() == 0 ? null : sessions.get(sessions.size() - 1).getAsJsonObject();
    }

    private static int finished(Store.User user) {
        int count = 0;
        for (JsonElement session : user.list("sessions")) {
            if (session.getAsJsonObject().has("finished")) count++;
        }
        return count;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.isJsonPrimitive() && element.getAsString().equals(value)) return true;
        }
        return false;
    }

    /**
     * The journey: the user's lists, then the user's sessions, newest first, a page of PAGE at a
     * time; the first page comes with the journey, each later one is asked for by its section.
     */
    private static void journey(Backend backend, JsonObject chat) {
        backend.on(Backend.BOT, "GET", "/journey/screen/all", call -> {
            Store.User user = call.user();
            if (user == null) return unknown();
            JsonObject summary = new JsonObject();
            JsonArray calendar = new JsonArray();
            JsonObject summaries = new JsonObject();
            JsonObject payloads = new JsonObject();
            JsonArray lists = new JsonArray();
            for (Map.Entry<String, JsonElement> list : chat.getAsJsonObject("lists").entrySet()) {
                int size = user.list(list.getKey()).size();
                if (size == 0) continue;
                JsonObject item = list.getValue().getAsJsonObject().deepCopy();
                item.remove("cards");
                item.addProperty("type", "list");
                item.addProperty("summaryId", list.getKey());
                item.addProperty("cardType", list.getKey());
                item.addProperty("body", item.get("body").getAsString().replace("{count}", String.valueOf(size)));
                item.add("date", user.list(list.getKey()).get(size - 1).getAsJsonObject().get("date"));
                lists.add(item);
            }
            if (lists.size() > 0) {
                calendar.add("My lists");
                summaries.add("My lists", lists);
            }
            int sessions = user.list("sessions").size();
            for (int page = 1; (page - 1) * PAGE < sessions; page++) {
                String section = page == 1 ? "Recent sessions"
                        : "Sessions " + ((page - 1) * PAGE + 1) + "-" + Math.min(page * PAGE, sessions);
                calendar.add(section);
                if (page == 1) {
                    summaries.add(section, page(user, chat, 1));
                } else {
                    JsonObject payload = new JsonObject();
                    payload.addProperty("section", section);
                    payload.addProperty("page", String.valueOf(page));
                    payloads.add(section, payload);
                }
            }
            summary.add("calendar", calendar);
            summary.add("summaries", summaries);
            summary.add("calendar_payload", payloads);
            JsonObject body = new JsonObject();
            body.add("session_summary", summary);
            return body;
        });
        backend.on(Backend.BOT, "POST", "/journey/summary/page", call -> {
            Store.User user = call.user();
            JsonObject asked = call.json();
            if (user == null) return unknown();
            if (!asked.has("section") || !asked.has("page")) return Backend.error(400, "A section and a page are needed");
            JsonObject body = new JsonObject();
            body.add(asked.get("section").getAsString(), page(user, chat, Integer.parseInt(asked.get("page").getAsString())));
            return body;
        });
        Backend.Route list = call -> {
            Store.User user = call.user();
            String name = call.query("listId") != null ? call.query("listId") : call.query("type");
            JsonObject content = name == null ? null : chat.getAsJsonObject("lists").getAsJsonObject(name);
            if (user == null) return unknown();
            if (content == null) return Backend.error(404, "No such list");
            JsonObject body = new JsonObject();
            body.addProperty("title", content.get("title").getAsString());
            body.addProperty("type", "list");
            JsonArray cards = new JsonArray();
            for (JsonElement entry : user.list(name)) {
                JsonObject card = content.getAsJsonObject("cards").deepCopy();
                card.addProperty("text", entry.getAsJsonObject().get("text").getAsString());
                card.addProperty("date", entry.getAsJsonObject().get("date").getAsString());
                cards.add(card);
            }
            body.add("list", cards);
            return body;
        };
        backend.on(Backend.BOT, "GET", "/journey/list", list);
        backend.on(Backend.BOT, "GET", "/user/list", list);
        backend.on(Backend.BOT, "POST", "/journey/list/share", call -> {
            Store.User user = call.user();
            JsonObject card = call.json();
            String text = string(card, "text");
            if (user == null) return unknown();
            if (!chat.getAsJsonObject("lists").has(string(card, "type")) || !contains(user.list(string(card, "type")), text, "text")) {
                return Backend.error(404, "No such card in your lists");
            }
            user.list("shared").add(text);
            JsonObject share = new JsonObject();
            share.addProperty("share_intent", chat.get("share_text").getAsString().replace("{text}", text));
            share.addProperty("raw_link", "https://" + Backend.BOT + "/journey/list/share/card.png");
            return share;
        });
        backend.on(Backend.BOT, "GET", "/journey/list/share/card.png", call -> new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(Store.file("media/card.png").toPath()))));
        backend.on(Backend.BOT, "POST", "/journey/session/data", call -> {
            Store.User user = call.user();
            if (user == null) return unknown();
            JsonObject session = find(user, string(call.json(), "sessionId"));
            return session == null ? Backend.error(404, "No such session") : session.get("messages");
        });
        backend.on(Backend.BOT, "POST", "/journey/session/data/page", call -> {
            Store.User user = call.user();
            if (user == null) return unknown();
            JsonObject session = find(user, string(call.json(), "sessionId"));
            if (session == null) return Backend.error(404, "No such session");
            int page = call.json().has("page") ? Integer.parseInt(call.json().get("page").getAsString()) : 1;
            JsonArray messages = session.getAsJsonArray("messages");
            JsonArray cards = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, messages.size()); i++) {
                JsonObject card = new JsonObject();
                card.addProperty("text", messages.get(i).getAsJsonObject().get("value").getAsString());
                card.addProperty("title", messages.get(i).getAsJsonObject().get("who").getAsString());
                cards.add(card);
            }
            JsonObject body = new JsonObject();
            body.addProperty("title", session.get("day").getAsString());
            body.add("list", cards);
            return body;
        });
        backend.on(Backend.BOT, "POST", "/session/delete", call -> {
            Store.User user = call.user();
            JsonElement ids = call.json().get("sessionIds");
            if (user == null) return unknown();
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return Backend.error(400, "No session named");
            for (JsonElement id : ids.getAsJsonArray()) {
                if (find(user, id.getAsString()) == null) return Backend.error(404, "No such session");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement session : user.list("sessions")) {
                if (!ids.getAsJsonArray().contains(session.getAsJsonObject().get("id"))) kept.add(session);
            }
            user.state.add("sessions", kept);
            if (user.object("bot").has("session") && find(user, string(user.object("bot").getAsJsonObject("session"), "id")) == null) {
                user.object("bot").remove("session");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", "deleted");
            return body;
        });
    }

    /** A page of the user's sessions, newest first, as journey items. */
    private static JsonArray page(Store.User user, JsonObject chat, int page) {
        JsonArray sessions = user.list("sessions");
        JsonArray items = new JsonArray();
        JsonObject titles = chat.getAsJsonObject("session_titles");
        for (int i = sessions.size() - 1 - (page - 1) * PAGE; i >= 0 && i >= sessions.size() - page * PAGE; i--) {
            JsonObject session = sessions.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            String mood = string(session, "mood");
            item.addProperty("type", "session");
            item.addProperty("summaryId", session.get("id").getAsString());
            item.addProperty("title", titles.has(mood) ? titles.get(mood).getAsString() : titles.get("").getAsString());
            item.addProperty("subtitle", session.has("gratitude") ? session.get("gratitude").getAsString()
                    : session.getAsJsonArray("messages").size() + " messages");
            item.addProperty("date", session.get("day").getAsString());
            items.add(item);
        }
        return items;
    }

    private static JsonObject find(Store.User user, String id) {
        for (JsonElement session : user.list("sessions")) {
            if (session.getAsJsonObject().get("id").getAsString().equals(id)) return session.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value, String key) {
        for (JsonElement element : array) {
            if (string(element.getAsJsonObject(), key).equals(value)) return true;
        }
        return false;
    }

    static MockResponse unknown() {
        return Backend.error(401, "Unknown chat token");
    }
}
