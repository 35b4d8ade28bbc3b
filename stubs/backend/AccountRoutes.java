package backend;

import com.google.gson.JsonObject;

/**
 * Accounts on the api host: sign-up (each call makes a user with fresh tokens), the nickname, the
 * token refresh and the install attribution.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend backend) {
        Backend.Route signUp = call -> {
            JsonObject device = call.json();
            String name = device.has("nickname") ? device.get("nickname").getAsString().trim() : "";
            if (name.isEmpty()) return Backend.error(400, "A nickname is needed");
            Store.User user = backend.store.signUp(name);
            user.state.add("device", device);
            return session(user);
        };
        backend.on(Backend.API, "POST", "/v3/user/signup", signUp);
        backend.on(Backend.API, "POST", "/v4/user/signup", signUp);
        backend.on(Backend.API, "POST", "/user/signup", signUp);
    }

    /** The user's session as UserModel reads it. */
    static JsonObject session(Store.User user) {
        JsonObject body = new JsonObject();
        body.addProperty("id", user.id);
        body.addProperty("token", user.token);
        body.addProperty("chat_token", user.chatToken);
        body.addProperty("nickname", user.string("nickname"));
        return body;
    }
}
