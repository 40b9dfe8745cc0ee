// Stand-in for the app's backend (stub server, for the tests and the start command): catalogue endpoints
// /products, /products/search, /products/related, /products/reviews, /brands, /product-categories.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stub.StubServer.*;

/**
 * Each catalogue path is routed to a handler that calls the shared query helper with a filter, a
 * sort field and a mapper. Products keep only those whose categories or brands fall in the asked
 * ids widened by withChildren, with a non-empty salePrice_ for sale_products and featured "true"
 * when asked. Any other section gives a 400. Related widens each category of the product by its
 * non-root parent. product() fills defaults, with regularPrice_ taken from price_, and swaps
 * category and brand ids for {id, name, slug}, dropping unknown ids. It derives the discount, so
 * regular 50 and sale 40 give round(10*100/50) = 20. The {base} and {site} placeholders are left
 * in the URLs.
 */
final class Catalogue {
    static void register(StubServer s) {
        s.route("/products", true, Catalogue::products);
        s.route("/products/search", true, Catalogue::products);
        s.route("/products/related", true, Catalogue::related);
        s.route("/products/reviews", true, Catalogue::reviews);
        s.route("/brands", true, r -> query(r, r.arr("brands"), b -> true, "name", b -> b));
        s.route("/product-categories", true, r -> tree(r, "product_categories"));
    }

    /** Products by category (with sub-categories), brand[], section, featured, search, include[]; sorted and paged. */
    static JsonArray products(Req r) {
        String section = Objects.toString(r.p("section"), "");
        if (!List.of("", "sale_products", "featured_products", "new_products").contains(section)) throw new ApiError(400, "Unknown section: " + section);
        Set<String> cats = withChildren(r.arr("product_categories"), r.all("category")), brands = withChildren(r.arr("brands"), r.all("brand"));
        boolean featured = section.equals("featured_products") || List.of("1", "true").contains(Objects.toString(r.p("featured"), ""));
        return query(r, r.arr("products"), p -> (r.all("category").isEmpty() || anyIn(p, "categories", cats))
                        && (r.all("brand").isEmpty() || anyIn(p, "brands", brands))
                        && (!section.equals("sale_products") || !str(p, "salePrice_").isEmpty())
                        && (!featured || str(p, "featured").equals("true")),
                section.equals("new_products") ? "date" : "menu_order", p -> product(r, p));
    }

    /** Products sharing a category (or its parent's branch) with product_id. */
    static JsonArray related(Req r) {
        JsonObject p = byField(r.arr("products"), "id", Objects.toString(r.p("product_id"), ""));
        if (p == null) throw new ApiError(400, "Invalid product id");
        List<String> ids = new ArrayList<>();
        for (JsonElement c : p.getAsJsonArray("categories")) {
            ids.add(c.getAsString());
            JsonObject cat = byField(r.arr("product_categories"), "id", c.getAsString());
            if (cat != null && !str(cat, "parent").equals("0")) ids.add(str(cat, "parent"));
        }
        Set<String> cats = withChildren(r.arr("product_categories"), ids);
        return query(r, r.arr("products"), o -> o != p && anyIn(o, "categories", cats), "popularity", o -> product(r, o));
    }

    static JsonArray reviews(Req r) {
        String id = r.p("product_id");
        return query(r, r.arr("reviews"), v -> id == null || str(v, "product_id").equals(id), "date_created", v -> {
            JsonObject o = v.deepCopy(), a = new JsonObject();
            for (String k : new String[]{"twoFour", "fourEight", "nineSix"}) a.addProperty(k, "{base}/img/avatar/" + str(v, "id") + "-" + k + ".png");
            o.add("reviewer_avatar_urls", a);
            return o;
        });
    }

    /** The category tree {id, title, slug, sub_categories}, or the children of category=<id>. */
    static JsonArray tree(Req r, String key) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : r.arr(key)) {
            JsonObject c = e.getAsJsonObject();
            nodes.add(obj("id", c.get("id"), "title", str(c, "name"), "slug", str(c, "slug"), "parent", c.get("parent")));
        }
        return nest(nodes, r.p("category"));
    }

    /** Categories as product-shaped items (name, title, images) for dashboard sections. */
    static JsonArray flat(Req r, String key) {
        return query(r, r.arr(key), c -> true, null, c -> {
            JsonObject o = c.deepCopy();
            o.add("title", rendered(str(c, "name")));
            o.add("images", images("c/" + str(c, "slug")));
            return o;
        });
    }

    static JsonObject product(Req r, JsonObject p) {
        JsonObject o = p.deepCopy();
        for (String[] d : new String[][]{{"type", "simple"}, {"stock_status", "instock"}, {"regularPrice_", str(p, "price_")}, {"salePrice_", ""}, {"averageRating", ""}})
            if (!o.has(d[0])) o.addProperty(d[0], d[1]);
        String slug = str(p, "slug"), reg = str(o, "regularPrice_"), sale = str(o, "salePrice_");
        o.add("title", rendered(str(p, "name")));
        o.addProperty("permalink", "{site}/product/" + slug);
        o.addProperty("link", "{site}/product/" + slug);
        if (!o.has("images")) o.add("images", images("p/" + slug));
        o.add("productImageList", o.get("images"));
        o.addProperty("product_type", str(o, "type").equals("variable") ? "variation" : str(o, "type"));
        o.addProperty("onSale", !sale.isEmpty());
        o.addProperty("ams_product_discount_percentage", sale.isEmpty() || num(reg) == 0 ? "0" : "" + Math.round((num(reg) - num(sale)) * 100 / num(reg)));
        for (String[] k : new String[][]{{"categories", "product_categories"}, {"brands", "brands"}}) {
            JsonArray refs = new JsonArray();
            for (JsonElement id : p.has(k[0]) ? p.getAsJsonArray(k[0]) : new JsonArray()) {
                JsonObject t = byField(r.arr(k[1]), "id", id.getAsString());
                if (t != null) refs.add(obj("id", t.get("id"), "name", str(t, "name"), "slug", str(t, "slug")));
            }
            o.add(k[0], refs);
        }
        return o;
    }

    static JsonArray images(String name) { JsonArray a = new JsonArray(); a.add(obj("src", "{base}/img/" + name + ".png")); return a; }
}
