package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Tool packs, tool search, the science content, the players' media and completion, the stress shield and the assessments. */
final class ToolRoutes {
    private ToolRoutes() {
    }

    static void register(Backend backend) {
        String bot = Backend.BOT;
        backend.on(bot, "GET", "/toolpacks", call -> signedIn(call, user -> packs(backend, user, call.query("groupId"))));
        backend.on(bot, "GET", "/toolpacks/information", call -> signedIn(call, user ->
                packInformation(backend, user, call.query("toolpackId"))));
        backend.on(bot, "GET", "/toolpack/unlock", call -> signedIn(call, user -> {
            JsonObject pack = pack(backend, call.query("toolpackId"));
            if (pack == null || !pack.has("reward_unlock") || !SettingsRoutes.rewarded(backend.store, user)) {
                return Backend.error(403, "No reward of yours unlocks this pack");
            }
            add(user.list("unlocked_packs"), call.query("toolpackId"));
            return packInformation(backend, user, call.query("toolpackId"));
        }));
        backend.on(bot, "POST", "/v3/tasks/start", call -> signedIn(call, user -> {
            JsonObject tool = toolByQuestion(backend, text(call.json(), "questionId"));
            if (tool == null) return Backend.error(400, "No such tool");
            add(user.list("started_tasks"), text(call.json(), "questionId"));
            return tasks(user);
        }));
        backend.on(bot, "GET", "/v3/tasks", call -> signedIn(call, ToolRoutes::tasks));
        backend.on(bot, "GET", "/v3/tools/information", call -> signedIn(call, user -> {
            String question = call.query("bannerQuestionId");
            JsonObject tool = toolByQuestion(backend, question);
            if (tool == null) return Backend.error(404, "No such tool");
            JsonObject body = new JsonObject();
            body.add("tools_information", shown(tool, user, false));
            body.add("science_behind", tools(backend).getAsJsonObject("science").get(question));
            body.add("button_text", tools(backend).get("button_text"));
            return body;
        }));
        backend.on(bot, "GET", "/content/science", call -> signedIn(call, user -> {
            JsonElement science = tools(backend).getAsJsonObject("science").get(String.valueOf(call.query("question")));
            return science == null ? Backend.error(404, "No science for this question") : science;
        }));
        backend.on(bot, "GET", "/tools/search/suggestions", call -> signedIn(call, user -> {
            JsonArray pills = new JsonArray();
            for (JsonElement name : tools(backend).getAsJsonArray("pills")) {
                JsonObject pill = new JsonObject();
                pill.add("display_name", name);
                pills.add(pill);
            }
            JsonObject body = new JsonObject();
            body.add("pills", pills);
            return body;
        }));
        backend.on(bot, "POST", "/tools/search", call -> signedIn(call, user ->
                search(backend, user, String.valueOf(text(call.json(), "text")))));
        backend.on(bot, "POST", "/response/audio/complete", call -> signedIn(call, user -> {
            String question = text(call.json(), "questionId");
            if (toolByQuestion(backend, question) == null) return Backend.error(400, "No such audio");
            add(user.list("completed_audio"), question);
            JsonObject body = new JsonObject();
            body.add("completed", user.list("completed_audio"));
            return body;
        }));
        backend.on(bot, "GET", "/interactive/video", call -> signedIn(call, user -> {
            JsonElement video = tools(backend).getAsJsonObject("videos").get(String.valueOf(call.query("type")));
            return video == null ? Backend.error(404, "No such video") : video;
        }));
        backend.on(bot, "GET", "/v2/stressshield", call -> signedIn(call, user -> tools(backend).get("shield")));
        backend.on(bot, "GET", "/assessment", call -> signedIn(call, user -> {
            JsonObject assessment = assessment(backend, call.query("type"));
            if (assessment == null) return Backend.error(404, "No such assessment");
            assessment.remove("results");
            assessment.remove("result_video");
            return assessment;
        }));
        backend.on(bot, "POST", "/assessment", call -> signedIn(call, user -> score(backend, user, call)));
        // The app's own animations (under its animation folders) are all the one plain shape animation.
        Backend.Route animation = call -> call.param("name").endsWith(".json")
                ? new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(new Buffer().write(Files.readAllBytes(Store.file("media/calm.json").toPath())))
                : Backend.error(404, "No such animation");
        backend.on(Backend.CDN, "GET", "/assets/animation/{name}", animation);
        backend.on(Backend.CDN, "GET", "/sleepappasset/{name}", animation);
        backend.on(Backend.CONTENT, "GET", "/sleepappasset/{name}", animation);
        backend.on(Backend.CDN, "GET", "/media/{name}", call -> {
            java.io.File file = Store.file("media/" + call.param("name"));
            if (call.param("name").contains("/") || !file.isFile()) return Backend.error(404, "No such file");
            String name = file.getName();
            String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png" : "application/json";
            return new MockResponse().setHeader("Content-Type", type)
                    .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        });
    }

    /** Answers for the signed-in user of the bot host, or refuses the request. */
    private static Object signedIn(Backend.Call call, UserRoute route) throws Exception {
        Store.User user = call.user();
        return user == null ? Backend.error(401, "Sign in first") : route.answer(user);
    }

    private interface UserRoute {
        Object answer(Store.User user) throws Exception;
    }

    private static JsonObject tools(Backend backend) {
        return backend.store.section("tools");
    }

    /** The packs (all, or those of one group with the group's title in the banner), as ToolPackModel reads them. */
    static Object packs(Backend backend, Store.User user, String group) {
        JsonObject tools = tools(backend);
        JsonObject body = new JsonObject();
        JsonArray packs = new JsonArray();
        for (JsonElement pack : tools.getAsJsonArray("packs")) {
            JsonObject card = pack.getAsJsonObject();
            if (group != null && !card.getAsJsonArray("area").contains(new JsonPrimitive(group))) continue;
            card.remove("tools");
            packs.add(offered(backend, card, user));
        }
        if (group == null) {
            body.add("tool_banner", tools.get("banner"));
        } else {
            if (!tools.getAsJsonObject("groups").has(group)) return Backend.error(404, "No such group");
            JsonObject banner = new JsonObject();
            banner.add("subtitle", tools.getAsJsonObject("groups").get(group));
            body.add("tool_banner", banner);
        }
        body.add("packs", packs);
        return body;
    }

    private static JsonObject pack(Backend backend, String id) {
        for (JsonElement pack : tools(backend).getAsJsonArray("packs")) {
            if (pack.getAsJsonObject().get("toolpackId").getAsString().equals(id)) return pack.getAsJsonObject();
        }
        return null;
    }

    /**
     * A pack as this user sees it: its reward unlock (action, banner and popup) offered only to a user
     * who holds the earned referral reward; any other user's premium tools lead to the plans.
     */
    private static JsonObject offered(Backend backend, JsonObject pack, Store.User user) {
        JsonElement reward = pack.remove("reward_unlock");
        if (reward != null && SettingsRoutes.rewarded(backend.store, user)) {
            for (String key : reward.getAsJsonObject().keySet()) pack.add(key, reward.getAsJsonObject().get(key));
        }
        return pack;
    }

    /** One pack with its tools as ToolModel reads it: premium tools locked unless the user unlocked the pack. */
    static Object packInformation(Backend backend, Store.User user, String id) {
        JsonObject pack = pack(backend, id);
        if (pack == null) return Backend.error(404, "No such tool pack");
        offered(backend, pack, user);
        boolean unlocked = user.list("unlocked_packs").contains(new JsonPrimitive(id));
        JsonArray tools = new JsonArray();
        for (JsonElement tool : pack.getAsJsonArray("tools")) tools.add(shown(tool.getAsJsonObject(), user, unlocked));
        pack.add("tools", tools);
        pack.addProperty("hide_unlock", unlocked);
        return pack;
    }

    /** A tool as this user sees it: locked or not, started or completed. */
    private static JsonObject shown(JsonObject tool, Store.User user, boolean unlocked) {
        JsonObject item = tool.deepCopy();
        String question = String.valueOf(text(item.getAsJsonObject("audioContent"), "questionId"));
        item.addProperty("locked", item.get("premium").getAsBoolean() && !unlocked);
        item.addProperty("available", !item.get("locked").getAsBoolean());
        boolean completed = user.list("completed_audio").contains(new JsonPrimitive(question));
        item.addProperty("completed", completed);
        if (completed || user.list("started_tasks").contains(new JsonPrimitive(question))) {
            item.addProperty("subtitle", (completed ? "Completed" : "Started") + " · " + text(item, "subtitle"));
        }
        return item;
    }

    private static JsonObject toolByQuestion(Backend backend, String question) {
        for (JsonElement pack : tools(backend).getAsJsonArray("packs")) {
            for (JsonElement tool : pack.getAsJsonObject().getAsJsonArray("tools")) {
                if (String.valueOf(question).equals(text(tool.getAsJsonObject().getAsJsonObject("audioContent"), "questionId"))) {
                    return tool.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The tools whose title, subtitle, description or keywords hold every word of the query. */
    static JsonObject search(Backend backend, Store.User user, String query) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray found = new JsonArray();
        for (JsonElement pack : tools(backend).getAsJsonArray("packs")) {
            boolean unlocked = user.list("unlocked_packs").contains(pack.getAsJsonObject().get("toolpackId"));
            for (JsonElement tool : pack.getAsJsonObject().getAsJsonArray("tools")) {
                JsonObject item = tool.getAsJsonObject();
                String text = (text(item, "title") + " " + text(item, "subtitle") + " " + text(item, "description")
                        + " " + item.get("keywords")).toLowerCase(Locale.ROOT);
                boolean all = !query.trim().isEmpty();
                for (String word : words) all &= text.contains(word);
                if (all) found.add(shown(item, user, unlocked));
            }
        }
        JsonObject body = new JsonObject();
        body.add("tools", found);
        return body;
    }

    private static JsonObject tasks(Store.User user) {
        JsonObject body = new JsonObject();
        body.add("started", user.list("started_tasks"));
        return body;
    }

    private static JsonObject assessment(Backend backend, String type) {
        JsonElement assessment = tools(backend).getAsJsonObject("assessments").get(String.valueOf(type));
        return assessment == null ? null : assessment.getAsJsonObject();
    }

    /**
     * Scores the posted answers (the level of each question's chosen option, summed), keeps the
     * result for the user and answers with the result card after the short media, as VideoDataModel
     * reads it. A question left unanswered is refused.
     */
    static Object score(Backend backend, Store.User user, Backend.Call call) {
        String type = call.query("type");
        JsonObject assessment = assessment(backend, type);
        if (assessment == null) return Backend.error(404, "No such assessment");
        JsonArray questions = assessment.getAsJsonArray("data");
        JsonArray answers = call.json().has("data") ? call.json().getAsJsonArray("data") : new JsonArray();
        if (answers.size() != questions.size()) return Backend.error(400, "Every question needs an answer");
        int score = 0;
        int max = 0;
        for (int i = 0; i < questions.size(); i++) {
            int level = -1;
            for (JsonElement option : answers.get(i).getAsJsonObject().getAsJsonArray("options")) {
                JsonObject chosen = option.getAsJsonObject();
                if (chosen.has("selected") && chosen.get("selected").getAsBoolean()) level = chosen.get("level").getAsInt();
            }
            if (level < 0) return Backend.error(400, "Every question needs an answer");
            int top = 0;
            for (JsonElement option : questions.get(i).getAsJsonObject().getAsJsonArray("options")) {
                top = Math.max(top, option.getAsJsonObject().get("level").getAsInt());
            }
            score += level;
            max += top;
        }
        String result = "";
        for (JsonElement band : assessment.getAsJsonArray("results")) {
            if (score <= band.getAsJsonObject().get("max").getAsInt()) {
                result = text(band.getAsJsonObject(), "text");
                break;
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("score", score);
        kept.addProperty("result", result);
        user.object("assessments").add(type, kept);
        JsonObject card = new JsonObject();
        card.addProperty("title", "Your score: " + score + " of " + max + " (" + result + ")");
        JsonObject home = new JsonObject();
        home.addProperty("title", "Back to home");
        home.addProperty("action", "open_feed");
        JsonArray options = new JsonArray();
        options.add(card);
        options.add(home);
        JsonObject dismiss = new JsonObject();
        dismiss.addProperty("action", "feed");
        JsonObject body = new JsonObject();
        body.add("videoUrl", assessment.get("result_video"));
        body.add("onDismiss", dismiss);
        body.add("options", options);
        return body;
    }

    private static String text(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static void add(JsonArray list, String value) {
        synchronized (list) {
            if (!list.contains(new JsonPrimitive(value))) list.add(value);
        }
    }
}
