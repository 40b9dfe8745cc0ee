// Stand-in for the app's backend (stub server, for the tests and the start command): WordPress content endpoints
// /pages, /posts, /blog-categories, /custom-posts/<type>/<id>, /post-data, and the HTML views /site/<store>/[<kind>/]<slug>.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.StubServer.*;

final class Content {
    static void register(StubServer s) {
        s.route("/pages", true, Content::pages);
        s.route("/posts", true, Content::posts);
        s.route("/blog-categories", true, r -> Catalogue.tree(r, "blog_categories"));
        s.route("/custom-posts/", true, Content::customPost);
        s.route("/post-data", true, Content::postData);
        s.route("/site/", false, Content::site);
    }

    static JsonArray pages(Req r) { return query(r, r.arr("pages"), p -> true, null, p -> view(p, "page")); }

    /** Posts by categories (with sub-categories), sticky, search, include[]; newest first; paged. */
    static JsonArray posts(Req r) {
        List<String> ids = r.all("categories").isEmpty() ? r.all("category") : r.all("categories");
        Set<String> cats = withChildren(r.arr("blog_categories"), ids);
        String sticky = r.p("sticky");
        return query(r, r.arr("posts"), p -> (ids.isEmpty() || anyIn(p, "categories", cats)) && (sticky == null || sticky.equals(str(p, "sticky"))),
                "date", p -> view(p, "post"));
    }

    /** The WordPress REST form of a page, post or custom post (kind = its path word). */
    static JsonObject view(JsonObject p, String kind) {
        String slug = str(p, "slug");
        JsonObject o = obj("id", p.get("id"), "title", rendered(str(p, "title")), "content", rendered(str(p, "content")),
                "link", "{site}/" + kind + "/" + slug, "date", str(p, "date"), "slug", slug);
        if (kind.equals("page")) return o;
        String img = "{base}/img/" + kind + "/" + slug + ".png";
        o.addProperty("featured_image_src", img);
        if (kind.equals("post")) {
            o.add("blog_images", obj("medium", img, "large", img));
            o.addProperty("sticky", str(p, "sticky").equals("true"));
        } else o.addProperty("type", kind);
        return o;
    }

    /** GET /custom-posts/<type>/<id>: one custom post. */
    static JsonObject customPost(Req r) {
        String[] p = r.path.split("/");
        if (p.length != 4) throw new ApiError(400, "Use /custom-posts/<type>/<id>");
        for (JsonElement e : r.arr("custom_posts"))
            if (str(e.getAsJsonObject(), "type").equals(p[2]) && str(e.getAsJsonObject(), "id").equals(p[3])) return view(e.getAsJsonObject(), p[2]);
        throw new ApiError(400, "No " + p[2] + " with id " + p[3]);
    }

    /** POST {"type":"getPostData","id"}: the content of that post, page or custom post. */
    static JsonObject postData(Req r) {
        if (!"getPostData".equals(r.p("type"))) throw new ApiError(400, "Unknown request type");
        for (String key : new String[]{"posts", "pages", "custom_posts"}) {
            JsonObject p = byField(r.arr(key), "id", String.valueOf(r.p("id")));
            if (p != null) return obj("success", "true", "data", obj("post_content", str(p, "content")), "message", "Post data");
        }
        throw new ApiError(400, "No post with id " + r.p("id"));
    }

    /** GET /site/<store>/<kind>/<slug> (or /site/<store>/<page slug>): a small HTML page of a page, post, product or custom post (what links open). */
    static String site(Req r) {
        String[] p = r.path.replaceFirst("^(/site/[^/]+)/([^/]+)/?$", "$1/page/$2").split("/");
        JsonObject store = p.length == 5 ? r.server.stores.get(r.storeId = p[2]) : null;
        String key = Map.of("page", "pages", "post", "posts", "product", "products").getOrDefault(p.length == 5 ? p[3] : "", "custom_posts");
        JsonObject o = store == null || !store.has(key) ? null : byField(store.getAsJsonArray(key), "slug", p[4]);
        if (o == null) throw new ApiError(404, "No page " + r.path);
        return html(str(o, "title") + str(o, "name"), str(o, "content") + str(o, "description"));
    }
}
