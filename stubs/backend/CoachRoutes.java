package backend;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The coach host (login, messages, bookings, to-dos, consent) with its socket.io events, and the coach
 * plans and reviews on the bot host. The coach is a plain stand-in: each message the user sends gets a
 * reply built from that message and from where the user stands (consent, emergency contact, booking),
 * announced over the coach socket ("typing", then "new_message") to the user's connected clients.
 */
final class CoachRoutes {
    private static final String C = Backend.COACH;

    private CoachRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject content = store.section("coach");
        Backend.Route plans = call -> {
            if (call.user() == null) return Backend.error(401, "Sign in first");
            JsonObject model = content.getAsJsonObject("plans").deepCopy();
            String mode = call.query("coach_payment_mode");
            JsonObject products = model.remove("products").getAsJsonObject();
            if (mode == null || !products.has(mode)) return Backend.error(404, "No coach plan for " + mode);
            model.getAsJsonObject("cta").add("productId", products.get(mode));
            return model;
        };
        for (String path : new String[]{"/v2/coach/plans", "/sleep/coach/landing", "/v2/coach/landing", "/v3/coach/landing"}) {
            backend.on(Backend.BOT, "GET", path, plans);
        }
        backend.on(Backend.BOT, "GET", "/reviews/coach", call -> call.user() == null
                ? Backend.error(401, "Sign in first") : content.get("reviews"));

        backend.on(C, "POST", "/api/v3/user/login", call -> {
            JsonElement token = call.json().get("token");
            Store.User user = token == null || token.isJsonNull() ? null : store.userByToken(Backend.API, token.getAsString());
            if (user == null) return Backend.error(401, "Unknown user");
            synchronized (user) {
                if (user.coachToken == null) user.coachToken = Store.User.newToken();
                if (user.list("coachMessages").size() == 0) {
                    message(user, "coach", fill(content.get("welcome").getAsString(), user, ""), null);
                    message(user, "coach", null, "steps");
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("token", user.coachToken);
            body.addProperty("userId", user.id);
            return body;
        });
        on(backend, "GET", "/api/landing/data", (call, user) -> content.get("landing"));
        on(backend, "GET", "/api/v2/coach/info/webviews", (call, user) -> content.get("webviews"));
        messages(backend, content);
        bookings(backend, content);
        todos(backend, content);
        details(backend, content);
        socket(backend);
    }

    /** A route for the signed-in coach user; others are refused. */
    private interface UserRoute {
        Object answer(Backend.Call call, Store.User user) throws Exception;
    }

    private static void on(Backend backend, String method, String path, UserRoute route) {
        backend.on(C, method, path, call -> {
            Store.User user = call.user();
            if (user == null) return Backend.error(401, "Coach token missing or expired");
            synchronized (user) {
                return route.answer(call, user);
            }
        });
    }

    private static void messages(Backend backend, JsonObject content) {
        int page = content.get("pageSize").getAsInt();
        on(backend, "GET", "/api/message/archive", (call, user) -> {
            JsonArray all = user.list("coachMessages");
            int end = all.size();
            if (call.query("before") != null) {
                long before = Long.parseLong(call.query("before"));
                while (end > 0 && at(all, end - 1).get("timestamp").getAsLong() >= before) end--;
            }
            int start = Math.max(0, end - page);
            JsonObject body = new JsonObject();
            JsonArray data = new JsonArray();
            for (int i = start; i < end; i++) data.add(shown(user, at(all, i), content));
            body.add("data", data);
            if (start > 0) body.addProperty("previousUrl", "?before=" + at(all, start).get("timestamp").getAsLong());
            return body;
        });
        on(backend, "GET", "/api/sync", (call, user) -> sync(user));
        on(backend, "GET", "/api/message/new", (call, user) -> {
            long from = call.query("from") == null ? 0 : Long.parseLong(call.query("from"));
            JsonObject body = new JsonObject();
            JsonArray data = new JsonArray();
            for (JsonElement item : user.list("coachMessages")) {
                JsonObject message = item.getAsJsonObject();
                if (!"user".equals(message.get("senderType").getAsString()) && message.get("timestamp").getAsLong() >= from) {
                    data.add(shown(user, message, content));
                }
            }
            body.add("data", data);
            return body;
        });
        on(backend, "POST", "/api/message", (call, user) -> {
            JsonElement text = call.json().get("message");
            if (text == null || text.isJsonNull() || text.getAsString().trim().isEmpty()) {
                return Backend.error(400, "An empty message is not sent");
            }
            JsonObject sent = message(user, "user", text.getAsString(), null);
            String reply = fill(content.get("reply").getAsString(), user, text.getAsString().trim())
                    .replace("{next}", fill(content.getAsJsonObject("next").get(stage(user)).getAsString(), user, ""));
            message(user, "coach", reply, null);
            notifyCoachMessage(backend, user);
            return sent;
        });
        on(backend, "POST", "/api/v2/message/ack", (call, user) -> {
            JsonObject message = byId(user.list("coachMessages"), call.json().get("messageId"), "id");
            if (message == null) return Backend.error(404, "No such message");
            message.addProperty("read", true);
            return shown(user, message, content);
        });
        on(backend, "POST", "/api/message/ack/bulk", (call, user) -> {
            for (JsonElement message : user.list("coachMessages")) message.getAsJsonObject().addProperty("read", true);
            return sync(user);
        });
        on(backend, "POST", "/api/typing", (call, user) -> {
            user.state.addProperty("typingAt", System.currentTimeMillis());
            return "{}";
        });
        on(backend, "GET", "/api/user/message/starred/all", (call, user) -> {
            JsonArray starred = new JsonArray();
            for (JsonElement message : user.list("coachMessages")) {
                if (message.getAsJsonObject().get("starred").getAsBoolean()) starred.add(shown(user, message.getAsJsonObject(), content));
            }
            return starred;
        });
        on(backend, "POST", "/api/user/message/starred/toggle/bulk", (call, user) -> {
            JsonElement ids = call.jsonTree();
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return Backend.error(400, "No messages named");
            JsonArray toggled = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                if (byId(user.list("coachMessages"), id, "id") == null) return Backend.error(404, "No such message " + id);
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject message = byId(user.list("coachMessages"), id, "id");
                message.addProperty("starred", !message.get("starred").getAsBoolean());
                toggled.add(message.deepCopy());
            }
            return toggled;
        });
    }

    /** What /sync tells: whether the coach is there, and how many coach messages are unread from when. */
    private static JsonObject sync(Store.User user) {
        JsonObject sync = new JsonObject();
        int count = 0;
        long from = 0;
        for (JsonElement item : user.list("coachMessages")) {
            JsonObject message = item.getAsJsonObject();
            if (!"user".equals(message.get("senderType").getAsString()) && !message.get("read").getAsBoolean()) {
                if (count++ == 0) from = message.get("timestamp").getAsLong();
            }
        }
        sync.addProperty("available", true);
        sync.addProperty("count", count);
        sync.addProperty("from", from);
        sync.addProperty("disableCoachMessaging", false);
        return sync;
    }

    /** Adds a message to the user's chat, each later than the one before. */
    private static JsonObject message(Store.User user, String sender, String text, String type) {
        JsonArray all = user.list("coachMessages");
        long now = System.currentTimeMillis();
        if (all.size() > 0) now = Math.max(now, at(all, all.size() - 1).get("timestamp").getAsLong() + 1);
        JsonObject message = new JsonObject();
        message.addProperty("id", "m" + (all.size() + 1));
        message.addProperty("senderType", sender);
        message.addProperty("user", user.id);
        if (text != null) message.addProperty("message", text);
        if (type != null) message.addProperty("type", type);
        message.addProperty("timestamp", now);
        message.addProperty("sentAt", ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(now), ZoneOffset.UTC).toString());
        message.addProperty("read", "user".equals(sender));
        message.addProperty("starred", false);
        all.add(message);
        return message;
    }

    /** A message as the app reads it; the steps card shows where the user stands now. */
    private static JsonObject shown(Store.User user, JsonObject message, JsonObject content) {
        if (!message.has("type") || !"steps".equals(message.get("type").getAsString())) return message;
        JsonObject shown = message.deepCopy();
        shown.addProperty("title", "YOUR NEXT STEPS");
        JsonArray steps = new JsonArray();
        String stage = stage(user);
        String[][] all = {{"consent", "Give your informed consent", "open_informed_consent"},
                {"emergency", "Add an emergency contact", "open_emergency_contact"},
                {"booking", "Book your first session", "book_session"}};
        boolean passed = true;
        for (String[] each : all) {
            passed &= !each[0].equals(stage);
            JsonObject step = new JsonObject();
            step.addProperty("text", each[1]);
            step.addProperty("action", each[2]);
            step.addProperty("highlighted", true);
            step.addProperty("iconState", each[0].equals(stage) ? "current" : passed ? "done" : "pending");
            steps.add(step);
        }
        shown.add("steps", steps);
        return shown;
    }

    /** The first step the user has not taken: consent, emergency, booking, or done. */
    private static String stage(Store.User user) {
        if (!"accept".equals(user.object("informed_consent").has("actionType") ? user.object("informed_consent").get("actionType").getAsString() : null)) return "consent";
        if (user.object("emergency").size() == 0) return "emergency";
        return user.object("booking").size() == 0 ? "booking" : "done";
    }

    private static String fill(String text, Store.User user, String message) {
        JsonObject booking = user.object("booking");
        return text.replace("{nickname}", String.valueOf(user.string("nickname"))).replace("{message}", message)
                .replace("{session}", booking.has("displayText") ? booking.get("displayText").getAsString() : "");
    }

    /** The coach "types" and a new message is there: both go to every coach socket of this user. */
    private static void notifyCoachMessage(Backend backend, Store.User user) {
        JsonObject who = new JsonObject();
        who.addProperty("who", "coach");
        for (SocketIOClient client : backend.coachSocket.getAllClients()) {
            if (backend.userOf(client) == user) {
                Backend.send(client, "typing", who);
                Backend.send(client, "new_message", who);
            }
        }
    }

    private static void bookings(Backend backend, JsonObject content) {
        JsonObject slots = content.getAsJsonObject("slots");
        on(backend, "GET", "/api/v2/user/appointment/available", (call, user) -> {
            JsonObject model = new JsonObject();
            JsonObject header = new JsonObject();
            JsonArray months = new JsonArray();
            JsonObject groups = new JsonObject();
            JsonObject booking = user.object("booking");
            LocalDate first = LocalDate.now(ZoneOffset.UTC).plusDays(1);
            for (int d = 0; d < slots.get("days").getAsInt(); d++) {
                LocalDate day = first.plusDays(d);
                String month = day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                if (months.size() == 0 || !at(months, months.size() - 1).get("month").getAsString().equals(month)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("month", month);
                    entry.add("days", new JsonArray());
                    months.add(entry);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("dayOfMonth", String.valueOf(day.getDayOfMonth()));
                entry.addProperty("dayOfWeek", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                entry.addProperty("key", day.toString());
                at(months, months.size() - 1).getAsJsonArray("days").add(entry);
                JsonArray free = new JsonArray();
                for (JsonElement hour : slots.getAsJsonArray("hours")) {
                    String id = day + "T" + String.format("%02d:00", hour.getAsInt());
                    if (booking.has("slotId") && booking.get("slotId").getAsString().equals(id)) continue;
                    JsonObject slot = new JsonObject();
                    slot.addProperty("slotId", id);
                    slot.addProperty("displayText", String.format("%02d:00", hour.getAsInt()));
                    free.add(slot);
                }
                JsonObject group = new JsonObject();
                group.addProperty("displayText", "Free times");
                group.add("slots", free);
                JsonArray list = new JsonArray();
                list.add(group);
                groups.add(day.toString(), list);
            }
            header.addProperty("title", slots.get("title").getAsString());
            header.add("daysData", months);
            model.add("header", header);
            model.add("slotGroup", groups);
            model.addProperty("cta", slots.get("cta").getAsString());
            model.addProperty("canBookSession", true);
            model.addProperty("disclaimerOnCancel", slots.get("disclaimerOnCancel").getAsString());
            if (booking.size() > 0) {
                model.addProperty("disclaimerOnBook", slots.get("disclaimerOnBook").getAsString());
                JsonObject upcoming = new JsonObject();
                upcoming.addProperty("title", "Your session");
                upcoming.addProperty("description", booking.get("displayText").getAsString());
                upcoming.addProperty("appointmentId", booking.get("appointmentId").getAsString());
                JsonObject button = new JsonObject();
                button.addProperty("text", "Cancel session");
                upcoming.add("button", button);
                model.add("upcomingSession", upcoming);
            }
            return model;
        });
        on(backend, "POST", "/api/user/appointment/book", (call, user) -> {
            JsonElement id = call.json().get("slotId");
            String slot = id == null || id.isJsonNull() ? "" : id.getAsString();
            JsonObject booking = user.object("booking");
            if (!free(slots, slot) || slot.equals(booking.has("slotId") ? booking.get("slotId").getAsString() : null)) {
                return Backend.error(409, "That time is not free");
            }
            booking.addProperty("slotId", slot);
            booking.addProperty("appointmentId", "a" + (user.list("sessions").size() + 1));
            booking.addProperty("displayText", slot.replace('T', ' '));
            JsonObject session = booking.deepCopy();
            user.list("sessions").add(session);
            message(user, "coach", "Your session is booked for " + slot.replace('T', ' ') + " (UTC).", null);
            return "{}";
        });
        on(backend, "POST", "/api/user/appointment/cancel", (call, user) -> {
            JsonObject booking = user.object("booking");
            JsonElement id = call.json().get("appointmentId");
            if (booking.size() == 0 || id == null || !booking.get("appointmentId").getAsString().equals(id.getAsString())) {
                return Backend.error(404, "No such appointment");
            }
            byId(user.list("sessions"), id, "appointmentId").addProperty("cancelled", true);
            user.state.add("booking", new JsonObject());
            return "{}";
        });
        on(backend, "GET", "/api/user/session/summaries", (call, user) -> {
            JsonArray summaries = new JsonArray();
            for (JsonElement each : user.list("sessions")) {
                JsonObject session = each.getAsJsonObject();
                JsonObject card = new JsonObject();
                card.addProperty("title", "Session " + session.get("displayText").getAsString());
                card.addProperty("date", session.get("slotId").getAsString() + ":00Z");
                card.addProperty("text", session.has("cancelled") ? "Cancelled." : "Booked with your therapist. "
                        + "We will talk about: " + lastUserMessage(user));
                summaries.add(card);
            }
            return summaries;
        });
    }

    /** A slot the stand-in offers: one of the hours on one of the coming days. */
    private static boolean free(JsonObject slots, String slot) {
        LocalDate first = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        for (int d = 0; d < slots.get("days").getAsInt(); d++) {
            for (JsonElement hour : slots.getAsJsonArray("hours")) {
                if (slot.equals(first.plusDays(d) + "T" + String.format("%02d:00", hour.getAsInt()))) return true;
            }
        }
        return false;
    }

    private static String lastUserMessage(Store.User user) {
        String last = "how you sleep";
        for (JsonElement message : user.list("coachMessages")) {
            if ("user".equals(message.getAsJsonObject().get("senderType").getAsString())) {
                last = message.getAsJsonObject().get("message").getAsString();
            }
        }
        return last;
    }

    private static void todos(Backend backend, JsonObject content) {
        JsonObject todos = content.getAsJsonObject("todos");
        on(backend, "GET", "/api/user/todos", (call, user) -> {
            JsonObject model = new JsonObject();
            model.addProperty("title", todos.get("title").getAsString());
            model.addProperty("subtitle", todos.get("subtitle").getAsString());
            JsonObject details = new JsonObject();
            for (String section : todos.getAsJsonObject("sections").keySet()) {
                JsonObject spec = todos.getAsJsonObject("sections").getAsJsonObject(section);
                JsonArray rows = new JsonArray();
                rows.add(todo(spec.get("header").getAsString(), section, null, section));
                for (JsonElement item : items(user, todos).getAsJsonArray()) {
                    if (section.equals(item.getAsJsonObject().get("section").getAsString())) rows.add(item);
                }
                if (spec.has("hint")) {
                    JsonObject add = todo("add_item", "", null, section);
                    add.addProperty("hintText", spec.get("hint").getAsString());
                    rows.add(add);
                }
                details.add(section, rows);
            }
            model.add("details", details);
            return model;
        });
        on(backend, "POST", "/api/user/todos", (call, user) -> {
            JsonObject body = call.json();
            String text = body.has("entry") && !body.get("entry").isJsonNull() ? body.get("entry").getAsString().trim() : "";
            JsonElement payload = body.get("payload");
            String section = payload != null && payload.isJsonObject() && payload.getAsJsonObject().has("section")
                    ? payload.getAsJsonObject().get("section").getAsString() : "";
            JsonObject spec = todos.getAsJsonObject("sections").getAsJsonObject(section);
            if (text.isEmpty()) return Backend.error(400, "A to-do needs a text");
            if (spec == null || !spec.has("hint")) return Backend.error(403, "Items can not be added there");
            JsonObject item = todo("user", text, "t" + user.state.getAsJsonPrimitive("todoCount").getAsInt(), section);
            user.state.addProperty("todoCount", user.state.get("todoCount").getAsInt() + 1);
            items(user, todos).getAsJsonArray().add(item);
            return item;
        });
        on(backend, "POST", "/api/user/todos/toggle/completed", (call, user) -> {
            JsonObject item = byId(items(user, todos).getAsJsonArray(), call.json().get("entryId"), "entryId");
            if (item == null) return Backend.error(404, "No such to-do");
            item.addProperty("completed", !item.get("completed").getAsBoolean());
            return "{}";
        });
        on(backend, "POST", "/api/user/todos/remove", (call, user) -> {
            JsonArray items = items(user, todos).getAsJsonArray();
            JsonObject item = byId(items, call.json().get("entryId"), "entryId");
            if (item == null || !"user".equals(item.get("type").getAsString())) return Backend.error(404, "No such to-do of yours");
            items.remove(item);
            return "{}";
        });
    }

    /** The user's to-dos, the coach's from the content first. */
    private static JsonElement items(Store.User user, JsonObject todos) {
        if (!user.state.has("todos")) {
            JsonArray items = user.list("todos");
            for (String section : todos.getAsJsonObject("sections").keySet()) {
                JsonObject spec = todos.getAsJsonObject("sections").getAsJsonObject(section);
                if (!spec.has("items")) continue;
                for (JsonElement text : spec.getAsJsonArray("items")) {
                    items.add(todo("coach", text.getAsString(), "c" + items.size(), section));
                }
            }
            user.state.addProperty("todoCount", 1);
        }
        return user.state.get("todos");
    }

    private static JsonObject todo(String type, String text, String id, String section) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("text", text);
        if (id != null) item.addProperty("entryId", id);
        item.addProperty("completed", false);
        item.addProperty("section", section);
        JsonObject payload = new JsonObject();
        payload.addProperty("section", section);
        item.add("payload", payload);
        return item;
    }

    private static void details(Backend backend, JsonObject content) {
        on(backend, "GET", "/api/user/informedconsent", (call, user) -> {
            JsonObject consent = content.getAsJsonObject("consent").deepCopy();
            JsonObject given = user.object("informed_consent");
            if (given.has("actionType") && "accept".equals(given.get("actionType").getAsString())) {
                consent.getAsJsonObject("consentFooter").remove("cta");
                consent.getAsJsonObject("consentFooter").addProperty("title", "Signed by " + given.get("fullName").getAsString());
            }
            return consent;
        });
        on(backend, "POST", "/api/user/informedconsent", (call, user) -> {
            JsonObject cta = call.json();
            String action = cta.has("actionType") ? cta.get("actionType").getAsString() : "";
            Pattern name = Pattern.compile(content.getAsJsonObject("consent").getAsJsonObject("consentFooter")
                    .getAsJsonObject("textInput").get("regex").getAsString());
            if (!content.getAsJsonObject("consent").get("consentVersion").equals(cta.get("consentVersion"))) {
                return Backend.error(409, "That consent is not the current one");
            }
            if ("accept".equals(action) && !(cta.has("fullName") && name.matcher(cta.get("fullName").getAsString()).matches())) {
                return Backend.error(400, "A signature with the full name is needed");
            }
            if (!"accept".equals(action) && !"decline".equals(action)) return Backend.error(400, "Accept or decline");
            cta.remove("signatureBase64");
            user.state.add("informed_consent", cta);
            return "{}";
        });
        on(backend, "GET", "/api/user/emergencydetails", (call, user) -> {
            JsonObject model = content.getAsJsonObject("emergency").deepCopy();
            for (JsonElement detail : model.getAsJsonArray("details")) {
                String id = detail.getAsJsonObject().get("elementId").getAsString();
                if (!user.object("emergency").has(id)) continue;
                // A picked option comes back as the option itself, other fields as their value.
                JsonObject picked = detail.getAsJsonObject().has("options")
                        ? byId(detail.getAsJsonObject().getAsJsonArray("options"), user.object("emergency").get(id), "elementId") : null;
                if (picked != null) detail.getAsJsonObject().add("selectedOption", picked);
                else detail.getAsJsonObject().add("value", user.object("emergency").get(id));
            }
            return model;
        });
        on(backend, "POST", "/api/user/emergencydetails", (call, user) -> {
            JsonElement sent = call.json().get("details");
            JsonObject saved = new JsonObject();
            for (JsonElement spec : content.getAsJsonObject("emergency").getAsJsonArray("details")) {
                String id = spec.getAsJsonObject().get("elementId").getAsString();
                JsonObject detail = sent == null || !sent.isJsonArray() ? null : byId(sent.getAsJsonArray(), spec.getAsJsonObject().get("elementId"), "elementId");
                JsonObject option = detail == null || !detail.has("selectedOption") ? null : detail.getAsJsonObject("selectedOption");
                String value = option != null && option.has("elementId") ? option.get("elementId").getAsString()
                        : detail == null || !detail.has("value") ? "" : detail.get("value").getAsString().trim();
                if (!Pattern.matches(spec.getAsJsonObject().get("regex").getAsString(), value)) {
                    return Backend.error(400, spec.getAsJsonObject().get("errorText").getAsString());
                }
                saved.addProperty(id, value);
            }
            user.state.add("emergency", saved);
            return "{}";
        });
        on(backend, "GET", "/api/question", (call, user) -> {
            JsonArray questions = new JsonArray();
            for (JsonElement each : content.getAsJsonArray("questions")) {
                JsonObject question = each.getAsJsonObject().deepCopy();
                String type = call.query("type");
                if (type != null && !type.equals(question.get("type").getAsString()) && !type.equals(question.get("questionId").getAsString())) continue;
                JsonElement answer = user.object("answers").get(question.get("questionId").getAsString());
                if (answer != null) question.add(answer.getAsJsonPrimitive().isNumber() ? "value" : "response", answer);
                questions.add(question);
            }
            return questions;
        });
        on(backend, "POST", "/api/question/response", (call, user) -> {
            JsonObject answer = call.json();
            JsonObject question = byId(content.getAsJsonArray("questions"), answer.get("questionId"), "questionId");
            if (question == null) return Backend.error(404, "No such question");
            JsonElement response = answer.has("response") ? answer.get("response") : answer.get("value");
            if (response == null || response.isJsonNull() || response.getAsString().trim().isEmpty()) {
                return Backend.error(400, "An answer is needed");
            }
            user.object("answers").add(question.get("questionId").getAsString(), response);
            JsonObject body = new JsonObject();
            body.addProperty("message", "Thank you");
            return body;
        });
    }

    /**
     * The coach socket: "get" and "post" carry {url, headers, body} and are answered in the ack as
     * {statusCode, body}, like the REST routes: /listen, /sync and /typing.
     */
    private static void socket(Backend backend) {
        for (String event : new String[]{"get", "post"}) {
            backend.onEvent(backend.coachSocket, event, (client, user, data) -> {
                JsonObject reply = new JsonObject();
                String url = data != null && data.isJsonObject() && data.getAsJsonObject().has("url")
                        ? data.getAsJsonObject().get("url").getAsString() : "";
                String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
                reply.addProperty("statusCode", user == null ? 401 : 200);
                if (user == null) {
                    reply.add("body", new JsonObject());
                } else if (path.equals("/sync") && event.equals("get")) {
                    synchronized (user) {
                        reply.add("body", sync(user));
                    }
                } else if (path.equals("/listen") && event.equals("get") || path.equals("/typing") && event.equals("post")) {
                    reply.add("body", new JsonObject());
                } else {
                    reply.addProperty("statusCode", 404);
                    reply.add("body", new JsonObject());
                }
                return reply;
            });
        }
    }

    private static JsonObject at(JsonArray array, int index) {
        return array.get(index).getAsJsonObject();
    }

    private static JsonObject byId(JsonArray array, JsonElement id, String key) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement each : array) {
            if (each.isJsonObject() && each.getAsJsonObject().has(key)
                    && each.getAsJsonObject().get(key).getAsString().equals(id.getAsString())) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }
}
