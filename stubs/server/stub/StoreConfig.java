// Stand-in for the app's backend (stub server, for the tests and the start command): store configuration endpoints
// /store, /dashboard, /menu, /countries, /woocommerce-settings, /points-settings.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stub.StubServer.*;

final class StoreConfig {
    static void register(StubServer s) {
        s.route("/store", true, StoreConfig::store);
        s.route("/dashboard", true, StoreConfig::dashboard);
        s.route("/menu", true, StoreConfig::menu);
        s.route("/countries", true, r -> r.arr("countries"));
        s.route("/woocommerce-settings", true, r -> r.arr("woocommerce_settings"));
        s.route("/points-settings", true, r -> r.store.get("points_settings"));
    }

    /** GET: the client's StoreData; POST {"type":"getstore","countrycode"}: the same in {success, data, message}. */
    static JsonElement store(Req r) {
        JsonObject data = r.store.getAsJsonObject("store");
        if (!r.method.equals("POST")) return data;
        if (!"getstore".equals(r.p("type"))) throw new ApiError(400, "Unknown request type");
        return obj("success", "true", "data", data, "message", "Store found");
    }

    /** The sections with the shared style merged in and "from" resolved into "value". */
    static JsonArray dashboard(Req r) {
        JsonObject d = r.store.getAsJsonObject("dashboard");
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy(), style = d.getAsJsonObject("style").deepCopy();
            merge(style, s.getAsJsonObject("style"));
            s.add("style", style);
            if (!s.has("enable")) s.addProperty("enable", 1);
            if (s.has("from")) s.add("value", values(r, s.remove("from").getAsString()));
            if (!s.has("value")) s.add("value", new JsonArray());
            out.add(s);
        }
        return out;
    }

    /** Items of a section: "products?..", "posts?..", "pages?..", "product_cats" or "blog_cats" (product-shaped). */
    static JsonArray values(Req r, String from) {
        String[] p = from.split("\\?", 2);
        Req q = r.with(p.length > 1 ? p[1] : "");
        switch (p[0]) {
            case "products": return Catalogue.products(q);
            case "posts": return Content.posts(q);
            case "pages": return Content.pages(q);
            default: return Catalogue.flat(q, p[0].equals("blog_cats") ? "blog_categories" : "product_categories");
        }
    }

    private static final Map<String, String> LISTS = Map.of("product_cat", "product_categories", "category", "blog_categories",
            "product", "products", "page", "pages", "post", "posts");

    /** The menu named menu_name (the first when none) as a tree; titles, urls and contents come from the objects named. */
    static JsonArray menu(Req r) {
        JsonObject menus = r.store.getAsJsonObject("menus");
        String name = Objects.toString(r.p("menu_name"), menus.keySet().iterator().next());
        if (!menus.has(name)) throw new ApiError(400, "Menu not found: " + name);
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : menus.getAsJsonArray(name)) {
            JsonObject m = e.getAsJsonObject(), n = m.deepCopy(), t = byField(r.arr(LISTS.getOrDefault(str(m, "object"), "")), "id", str(m, "id"));
            if (t == null) t = new JsonObject();
            boolean page = List.of("page", "post", "product").contains(str(m, "object"));
            for (String[] d : new String[][]{{"title", str(t, "name") + str(t, "title")}, {"status", "publish"}, {"post_content", str(t, "content")},
                    {"url", page ? "{site}/" + str(m, "object") + "/" + str(t, "slug") : "#"}})
                if (!n.has(d[0])) n.addProperty(d[0], d[1]);
            nodes.add(n);
        }
        return nest(nodes, null);
    }
}
