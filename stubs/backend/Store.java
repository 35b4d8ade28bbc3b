package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's state: the content a real backend holds, read from stubs/backend/data.json
 * (a fresh copy for each stand-in), and the users it signed up, each with its tokens and its own
 * state (what the user answered, saved, booked...), kept in memory.
 */
public final class Store {
    /** The content of data.json, by section. Routes read it and never change it. */
    public final JsonObject data;
    private final Map<String, User> users = new ConcurrentHashMap<>();

    Store() {
        data = JsonParser.parseString(read("data.json")).getAsJsonObject();
    }

    /** A file of the stand-in (stubs/backend, or the folder that -Dbackend.dir names). */
    public static File file(String name) {
        return new File(System.getProperty("backend.dir", "stubs/backend"), name);
    }

    static String read(String name) {
        try {
            return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A section of data.json; a copy, so a route may change it before it answers. */
    public JsonObject section(String name) {
        JsonElement section = data.get(name);
        return section == null ? new JsonObject() : section.deepCopy().getAsJsonObject();
    }

    /** A new user with fresh tokens for the api and bot hosts (the coach token comes at coach login). */
    public User signUp(String nickname) {
        User user = new User(UUID.randomUUID().toString());
        user.state.addProperty("nickname", nickname);
        users.put(user.id, user);
        return user;
    }

    /** The user whose token for this host (api: token, bot: chat token, coach: coach token) is given. */
    public User userByToken(String host, String token) {
        if (token == null) return null;
        for (User user : users.values()) {
            String own = Backend.COACH.equals(host) ? user.coachToken
                    : Backend.API.equals(host) ? user.token : user.chatToken;
            if (token.equals(own)) return user;
        }
        return null;
    }

    public Iterable<User> users() {
        return users.values();
    }

    /** A signed-up user: its tokens and its state, which the routes read and change. */
    public static final class User {
        public final String id;
        public volatile String token = newToken();
        public volatile String chatToken = newToken();
        public volatile String coachToken;
        public final JsonObject state = new JsonObject();

        User(String id) {
            this.id = id;
        }

        public static String newToken() {
            return UUID.randomUUID().toString().replace("-", "");
        }

        /** A list in the user's state, made empty the first time it is asked for. */
        public synchronized JsonArray list(String key) {
            if (!state.has(key)) state.add(key, new JsonArray());
            return state.getAsJsonArray(key);
        }

        /** An object in the user's state, made empty the first time it is asked for. */
        public synchronized JsonObject object(String key) {
            if (!state.has(key)) state.add(key, new JsonObject());
            return state.getAsJsonObject(key);
        }

        public String string(String key) {
            JsonElement value = state.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }
}
