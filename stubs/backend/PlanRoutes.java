package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BiFunction;

/**
 * Plans and subscriptions on the bot host: the conversion and premium screens, the purchase
 * options, the purchase popup, the user's segments and the subscription status. A user is unpaid
 * until a purchase token is verified, and only tokens a test issued itself ({@link #issuePurchase})
 * pass: the stand-in never sells anything.
 */
public final class PlanRoutes {
    private PlanRoutes() {
    }

    static void register(Backend backend) {
        backend.on(Backend.BOT, "GET", "/coach/screen", signedIn((call, user) -> screen(call, user, "coach", "coach_payment_mode")));
        backend.on(Backend.BOT, "GET", "/v3/purchase/options", signedIn((call, user) -> screen(call, user, "coach", "coach_payment_mode")));
        backend.on(Backend.BOT, "GET", "/premium/screen", signedIn((call, user) -> screen(call, user, "premium", "coach_payment_mode")));
        backend.on(Backend.BOT, "GET", "/v2/premium/screen", signedIn((call, user) -> screen(call, user, "premium", "tool_payment_mode")));
        backend.on(Backend.BOT, "GET", "/v3/conversion/screen/tools", signedIn((call, user) -> screen(call, user, "premium", "tool_purchase_variant")));
        backend.on(Backend.BOT, "GET", "/v2/conversion/screen/tools", signedIn(PlanRoutes::conversionInfo));
        backend.on(Backend.BOT, "GET", "/purchase/popup", signedIn(PlanRoutes::popup));
        backend.on(Backend.BOT, "GET", "/v5/subscription/status", signedIn((call, user) -> {
            JsonObject status = status(call.backend.store, user);
            if (call.query("purchase_options_variant") != null) status.addProperty("variant", call.query("purchase_options_variant"));
            return status;
        }));
        backend.on(Backend.BOT, "POST", "/v5/subscription/verify", signedIn(PlanRoutes::verify));
        backend.on(Backend.BOT, "POST", "/v2/start/coach/plan", signedIn(PlanRoutes::startCoachPlan));
        backend.on(Backend.BOT, "GET", "/user/segments", signedIn((call, user) -> segments(user)));
    }

    private static Backend.Route signedIn(BiFunction<Backend.Call, Store.User, Object> route) {
        return call -> {
            Store.User user = call.user();
            return user == null ? Backend.error(401, "Unknown user") : route.apply(call, user);
        };
    }

    /**
     * A plan screen as PlanDetailsModel reads it: the packs of the asked payment mode (the screen's
     * default mode for an unknown one), less the products the user already holds; the buttons and
     * back message of the source (onboarding offers the free version).
     */
    private static Object screen(Backend.Call call, Store.User user, String name, String modeQuery) {
        JsonObject plans = call.backend.store.section("plans");
        JsonObject screen = plans.getAsJsonObject("screens").getAsJsonObject(name);
        JsonObject modes = screen.remove("modes").getAsJsonObject();
        String mode = call.query(modeQuery);
        if (mode == null || !modes.has(mode)) {
            if ("true".equals(call.query("force_payment_mode")) && mode != null) {
                return Backend.error(400, "No " + name + " plans for payment mode " + mode);
            }
            mode = screen.remove("default_mode").getAsString();
        }
        JsonArray options = new JsonArray();
        boolean holds = false;
        for (JsonElement id : modes.getAsJsonArray(mode)) {
            JsonObject pack = plans.getAsJsonObject("packs").getAsJsonObject(id.getAsString());
            if (owns(user, pack.get("productId").getAsString())) holds = true;
            else options.add(pack);
        }
        screen.add("purchase_options", options);
        if (holds) screen.add("header", screen.get("owned_header"));
        screen.remove("owned_header");
        JsonObject bySource = screen.remove("sources").getAsJsonObject();
        String source = call.query("source");
        JsonObject extra = bySource.getAsJsonObject(bySource.has(source == null ? "" : source) ? source : "other");
        for (String key : extra.keySet()) screen.add(key, extra.get(key));
        return screen;
    }

    /** The tools conversion summary: the plan names and prices of the asked variant. */
    private static Object conversionInfo(Backend.Call call, Store.User user) {
        JsonObject plans = call.backend.store.section("plans");
        JsonObject info = plans.getAsJsonObject("conversion_info");
        JsonArray list = new JsonArray();
        for (JsonElement id : plans.getAsJsonObject("screens").getAsJsonObject("premium").getAsJsonObject("modes")
                .getAsJsonArray(modeOr(call.query("tool_purchase_variant"), plans))) {
            JsonObject pack = plans.getAsJsonObject("packs").getAsJsonObject(id.getAsString());
            JsonObject plan = new JsonObject();
            plan.add("productId", pack.get("productId"));
            plan.add("title", pack.get("header"));
            plan.add("price", pack.get("title"));
            list.add(plan);
        }
        info.add("plans", list);
        info.addProperty("intro_eligible", user.list("purchases").size() == 0);
        return info;
    }

    private static String modeOr(String mode, JsonObject plans) {
        JsonObject premium = plans.getAsJsonObject("screens").getAsJsonObject("premium");
        return mode != null && premium.getAsJsonObject("modes").has(mode) ? mode : premium.get("default_mode").getAsString();
    }

    /** The purchase popup offers the first premium pack the user does not hold; none for a paid user. */
    private static Object popup(Backend.Call call, Store.User user) {
        JsonObject plans = call.backend.store.section("plans");
        JsonObject popup = plans.getAsJsonObject("popup");
        for (JsonElement id : plans.getAsJsonObject("screens").getAsJsonObject("premium").getAsJsonObject("modes")
                .getAsJsonArray(modeOr(null, plans))) {
            JsonObject pack = plans.getAsJsonObject("packs").getAsJsonObject(id.getAsString());
            if (owns(user, pack.get("productId").getAsString())) continue;
            popup.add("cta", pack);
            popup.addProperty("style", "true".equals(call.query("dark_mode")) ? "dark" : "light");
            return popup;
        }
        return Backend.error(404, "Nothing to offer");
    }

    /** What the user holds, as SubscriptionStatus reads it; the rest comes from the content. */
    static JsonObject status(Store store, Store.User user) {
        JsonObject status = store.section("plans").getAsJsonObject("status");
        for (JsonElement held : user.list("purchases")) {
            String kind = held.getAsJsonObject().get("kind").getAsString();
            status.addProperty("subscription", true);
            status.addProperty(kind, true);
            if ("tools".equals(kind)) status.addProperty("premium_tools_unlocked", true);
        }
        status.add("segments", segments(user));
        return status;
    }

    /**
     * Checks Play receipts ({"purchases": [{"data": the purchase JSON, "orderId", "signature"}]}).
     * Every token must be one issued for its product; then the purchases are the user's and the
     * answer is the new status. Anything else is refused.
     */
    private static Object verify(Backend.Call call, Store.User user) {
        JsonArray receipts = call.json().has("purchases") ? call.json().getAsJsonArray("purchases") : new JsonArray();
        if (receipts.size() == 0) return Backend.error(400, "No purchases");
        JsonObject issued = user.object("issued_purchases");
        JsonArray found = new JsonArray();
        for (JsonElement receipt : receipts) {
            JsonObject data;
            try {
                data = JsonParser.parseString(receipt.getAsJsonObject().get("data").getAsString()).getAsJsonObject();
            } catch (RuntimeException e) {
                return Backend.error(400, "Unreadable purchase");
            }
            String token = data.has("purchaseToken") ? data.get("purchaseToken").getAsString() : "";
            JsonObject grant = issued.getAsJsonObject(token);
            if (grant == null || !grant.get("productId").equals(data.get("productId"))) {
                return Backend.error(403, "Purchase not recognised");
            }
            found.add(grant);
        }
        for (JsonElement grant : found) {
            if (!owns(user, grant.getAsJsonObject().get("productId").getAsString())) user.list("purchases").add(grant);
        }
        return status(call.backend.store, user);
    }

    /**
     * A test's own purchase: a token Play would give for this product of the content, which
     * verify then accepts. Nothing in the stand-in calls it.
     */
    public static String issuePurchase(Store store, Store.User user, String productId) {
        for (java.util.Map.Entry<String, JsonElement> pack : store.section("plans").getAsJsonObject("packs").entrySet()) {
            JsonObject item = pack.getValue().getAsJsonObject();
            if (!productId.equals(item.get("productId").getAsString())) continue;
            String token = Store.User.newToken();
            JsonObject grant = new JsonObject();
            grant.addProperty("productId", productId);
            grant.add("kind", item.get("kind"));
            user.object("issued_purchases").add(token, grant);
            return token;
        }
        throw new IllegalArgumentException("No product " + productId);
    }

    private static boolean owns(Store.User user, String productId) {
        for (JsonElement held : user.list("purchases")) {
            if (productId.equals(held.getAsJsonObject().get("productId").getAsString())) return true;
        }
        return false;
    }

    /** Starts the coach plan of a user who holds coaching; a free user is refused. */
    private static Object startCoachPlan(Backend.Call call, Store.User user) {
        if (!status(call.backend.store, user).has("coach")) return Backend.error(403, "No coach plan bought");
        JsonObject plan = call.json();
        plan.addProperty("status", "started");
        user.state.add("coach_plan", plan);
        return plan;
    }

    /** The user's segments: paid or free, and whether the sleep check-in is done. */
    static JsonObject segments(Store.User user) {
        JsonObject segments = new JsonObject();
        segments.addProperty("plan", user.list("purchases").size() > 0 ? "paid" : "free");
        segments.addProperty("sleep_check_in", user.state.has("sleep_check_in_done") ? "done" : "pending");
        return segments;
    }
}
