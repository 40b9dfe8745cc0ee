// Stand-in for the app's backend (stub server, for the tests and the start command): customers and orders:
// /user-details, /forgot-password, /shipping-methods, /payment-methods, /checkout-fields, /orders..., /checkout,
// /payment/success|fail.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import static stub.StubServer.*;

/**
 * Orders live in the orders array of the request's store. create appends one with status pending,
 * and storeOf finds it again by searching every store, which sets r.storeId. The checkout page
 * links to the store's first success and fail callback URLs, and the pay routes set the status to
 * processing (stamping date_paid) or to failed. create needs at least one line item, an enabled
 * payment method and a billing email, taken from the body or else the customer. Shipping falls
 * back to the customer's, or for a guest (customer_id 0) to billing. The total is each price_
 * times its quantity plus the cost of the shipping method from the first shipping_lines entry or
 * shipping_method. For example, 2 × 12.50 + 5 gives "30.00".
 */
final class Orders {
    static void register(StubServer s) {
        s.route("/user-details", true, Orders::userDetails);
        s.route("/forgot-password", true, Orders::forgotPassword);
        s.route("/shipping-methods", true, Orders::shippingMethods);
        s.route("/payment-methods", true, r -> query(r, r.arr("payment_methods"), m -> !str(m, "enabled").equals("false"), null, m -> m));
        s.route("/checkout-fields", true, r -> r.arr("checkout_fields"));
        s.route("/orders/create", true, r -> create(r, r.customer()));
        s.route("/orders/create-guest", true, r -> create(r, null));
        s.route("/orders/details", true, r -> order(r.store, r.p("order_id")));
        s.route("/orders", true, Orders::list);
        s.route("/checkout", false, Orders::checkout);
        s.route("/payment/success", false, r -> pay(r, "processing"));
        s.route("/payment/fail", false, r -> pay(r, "failed"));
    }

    /** GET: the signed-in customer; POST: saves the sent fields (not id/token) first. */
    static JsonObject userDetails(Req r) {
        JsonObject c = r.customer();
        if (r.method.equals("POST")) {
            JsonObject b = r.body.deepCopy();
            b.remove("id");
            b.remove("token");
            merge(c, b);
        }
        JsonObject o = c.deepCopy();
        o.remove("token");
        return o;
    }

    static JsonObject forgotPassword(Req r) {
        if (byField(r.arr("customers"), "email", Objects.toString(r.p("email"), "")) == null) throw new ApiError(400, "No user found with this email");
        return obj("success", true, "message", "A password reset link has been sent to " + r.p("email"));
    }

    /** Methods for the country sent (country, shipping.country or billing.country), or all without one. */
    static JsonArray shippingMethods(Req r) {
        String c = r.p("country");
        for (String a : new String[]{"shipping", "billing"})
            if (c == null && r.body.has(a)) c = str(r.body.getAsJsonObject(a), "country");
        String country = c == null || c.isEmpty() ? null : c;
        Set<String> cc = Set.of(Objects.toString(country, ""));
        return query(r, r.arr("shipping_methods"), m -> country == null || !m.has("countries") || anyIn(m, "countries", cc), null, m -> m);
    }

    /** Creates a pending order from line_items [{product_id, quantity}], payment_method, billing, shipping, shipping_lines. */
    static JsonObject create(Req r, JsonObject customer) {
        JsonObject b = r.body;
        JsonArray items = b.has("line_items") ? b.getAsJsonArray("line_items") : new JsonArray();
        if (items.size() == 0) throw new ApiError(400, "No line items");
        JsonObject pm = byField(r.arr("payment_methods"), "id", Objects.toString(r.p("payment_method"), ""));
        if (pm == null || str(pm, "enabled").equals("false")) throw new ApiError(400, "Invalid payment method");
        JsonObject billing = b.has("billing") ? b.getAsJsonObject("billing") : customer == null ? new JsonObject() : customer.getAsJsonObject("billing");
        if (str(billing, "email").isEmpty()) throw new ApiError(400, "Billing email is required");
        JsonObject shipping = b.has("shipping") ? b.getAsJsonObject("shipping") : customer == null ? billing : customer.getAsJsonObject("shipping");
        JsonArray lines = new JsonArray();
        double sum = 0, ship = 0;
        for (JsonElement e : items) {
            JsonObject li = e.getAsJsonObject(), p = byField(r.arr("products"), "id", str(li, "product_id"));
            if (p == null) throw new ApiError(400, "Invalid product id " + str(li, "product_id"));
            int qty = li.has("quantity") ? li.get("quantity").getAsInt() : 1;
            double price = num(str(p, "price_"));
            sum += price * qty;
            lines.add(obj("id", lines.size() + 1, "product_id", p.get("id"), "name", str(p, "name"), "quantity", qty, "price", price,
                    "total", money(price * qty), "image", Catalogue.product(r, p).getAsJsonArray("images").get(0).getAsJsonObject().get("src")));
        }
        JsonArray shipLines = new JsonArray(), sent = b.has("shipping_lines") ? b.getAsJsonArray("shipping_lines") : new JsonArray();
        String method = sent.size() > 0 ? str(sent.get(0).getAsJsonObject(), "method_id") : r.p("shipping_method");
        if (method != null) {
            JsonObject m = byField(r.arr("shipping_methods"), "method_id", method);
            if (m == null) throw new ApiError(400, "Invalid shipping method");
            ship = num(str(m, "cost"));
            shipLines.add(obj("method_id", method, "method_title", str(m, "title"), "total", money(ship)));
        }
        int id = r.server.newOrderId();
        JsonObject o = obj("id", id, "customer_id", customer == null ? 0 : customer.get("id").getAsInt(), "status", "pending",
                "currency", str(r.store.getAsJsonObject("store"), "currency"), "date_created", now(), "payment_method", str(pm, "id"),
                "payment_method_title", str(pm, "title"), "billing", billing.deepCopy(), "shipping", shipping.deepCopy(), "line_items", lines, "shipping_lines", shipLines,
                "shipping_total", money(ship), "total", money(sum + ship), "checkout_url", "{base}/checkout?order_id=" + id);
        r.arr("orders").add(o);
        return o;
    }

    static JsonObject order(JsonObject store, String id) {
        JsonObject o = byField(store.getAsJsonArray("orders"), "id", Objects.toString(id, ""));
        if (o == null) throw new ApiError(400, "Invalid order id");
        return o;
    }

    /** The signed-in customer's orders, newest first, optionally by status. */
    static JsonArray list(Req r) {
        String cid = str(r.customer(), "id"), status = Objects.toString(r.p("status"), "any");
        return query(r, r.arr("orders"), o -> str(o, "customer_id").equals(cid) && (status.equals("any") || status.equals(str(o, "status"))),
                "id", o -> o);
    }

    /** The store holding order_id (order ids are unique over all stores). */
    static JsonObject storeOf(Req r) {
        for (String id : r.server.stores.keySet())
            if (byField(r.server.stores.get(id).getAsJsonArray("orders"), "id", Objects.toString(r.p("order_id"), "")) != null) return r.server.stores.get(r.storeId = id);
        throw new ApiError(400, "Invalid order id");
    }

    /** The payment page: links to the store's payment success and fail callback URLs. */
    static String checkout(Req r) {
        JsonObject s = storeOf(r), o = order(s, r.p("order_id")), st = s.getAsJsonObject("store");
        String q = "?order_id=" + str(o, "id");
        return html("Pay for order #" + str(o, "id"), "<p>Total: " + str(st, "currency_symbol") + str(o, "total") + "</p>"
                + "<p><a id=\"pay\" href=\"" + st.getAsJsonArray("payment_success_callback_urls").get(0).getAsString() + q + "\">Pay now</a></p>"
                + "<p><a id=\"fail\" href=\"" + st.getAsJsonArray("payment_fail_callback_urls").get(0).getAsString() + q + "\">Cancel payment</a></p>");
    }

    static String pay(Req r, String status) {
        JsonObject o = order(storeOf(r), r.p("order_id"));
        o.addProperty("status", status);
        if (status.equals("processing")) o.addProperty("date_paid", now());
        return html(status.equals("processing") ? "Payment received" : "Payment failed", "<p>Order #" + str(o, "id") + " is " + status + ".</p>");
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }
}
