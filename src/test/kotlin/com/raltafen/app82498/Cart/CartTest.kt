/*
 * Robolectric tests of the cart and checkout screens against the stub backend, plus internal
 * helpers for driving them. Before each test the stub starts and storeAsSplashAndHomeDo writes
 * into preferences what Splash and Home would store, so screens open without running those
 * activities. Products reach the cart through addToCart, which taps the real Add to cart button,
 * and checkout() fills the checkout form through its views, choosing countries with pickCountry.
 * Results are checked on shown texts, preferences, the checkout JSON handed to PaymentActivity and
 * the stub's request log.
 */
package com.raltafen.app82498.Cart

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.raltafen.app82498.Home.activity.AdditionalFieldsActivity
import com.raltafen.app82498.Home.activity.NewCheckoutActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.PaymentActivity
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.startBackend
import com.raltafen.app82498.stubGet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** What Splash (client, store, currency, guest session) and HomeActivity (countries, WooCommerce settings) store. */
internal fun storeAsSplashAndHomeDo(server: StubServer) {
    val prefs = SharedPreference.getInstance()
    // The same client id and secret that stubGet sends, so the app's own requests identify as that
    // client.
    prefs.putString(Constants.AMS_CLIENT_ID, "demo-client")
    prefs.putString(Constants.AMS_CLIENT_SECRET, "demo-secret")
    prefs.putBoolean(Constants.IS_GUEST, true)
    // The store record is fetched with stubGet, outside the app's networking, and kept as the
    // selected store.
    prefs.selectedStore = Gson().fromJson(stubGet("store"), StoreData::class.java)
    prefs.putString(Constants.currencySymbolKey, prefs.selectedStore!!.currency_symbol.toString())
    // Html.fromHtml turns a symbol stored as HTML text into plain characters; the tests then
    // expect $ in prices.
    Constants.currencySymbol = Html.fromHtml(prefs.getString(Constants.currencySymbolKey), 0).toString()
    // TypeToken carries the generic ArrayList type so Gson builds Countries objects rather than
    // maps.
    prefs.setMasterCountryCodeList(Gson().fromJson(stubGet("countries"), object : TypeToken<ArrayList<Countries>>() {}.type))
    prefs.setWooCommerceSettingsList(Gson().fromJson(stubGet("woocommerce-settings"), object : TypeToken<ArrayList<WooCommerceSettings>>() {}.type))
}

/** Opens product [id] on its details screen and taps "Add to cart" [times] times. */
internal fun addToCart(id: Int, times: Int) {
    // The product id goes in as a string extra, so 101 is sent as "101".
    val details = Robolectric.buildActivity(NewProductDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NewProductDetailsActivity::class.java).putExtra("var_id", "$id")).setup().get()
    // The product name appears once the details have loaded, so the button is not tapped before
    // then.
    idleUntil { details.findViewById<TextView>(R.id.productName).text.isNotEmpty() }
    // Each tap adds one unit: two taps on 101 show Qty: 2 in the first cart test.
    repeat(times) { details.findViewById<View>(R.id.addToCart).performClick() }
}

/** Types [query] into a checkout form's country search (its search listener filters the list) and taps the first row. */
internal fun pickCountry(form: View, query: String) {
    // Passing false for submit fires only the text-change listener, which filters the list.
    form.findViewById<SearchView>(R.id.countrySearch).setQuery(query, false)
    val list = form.findViewById<ListView>(R.id.countryList)
    // Waits for exactly one match, so row 0 is the intended country; a query matching several
    // countries times out here.
    idleUntil { list.adapter.count == 1 }
    assertEquals(View.VISIBLE, list.visibility)
    // A null view still reaches the list's item click listener for position 0.
    list.performItemClick(null, 0, 0)
}

/** The checkout screen filled in for a guest in Canada with flat-rate shipping to the US; "Continue" is tapped. */
internal fun checkout(): Intent {
    val checkout = Robolectric.buildActivity(NewCheckoutActivity::class.java).setup().get()
    val billing = checkout.findViewById<View>(R.id.billingForm)
    billing.findViewById<EditText>(R.id.first_name).setText("Eve")
    billing.findViewById<EditText>(R.id.email).setText("eve@example.com")
    pickCountry(billing, "Can")
    pickCountry(checkout.findViewById(R.id.shippingForm), "United St")
    val methods = checkout.findViewById<RadioGroup>(R.id.shippingMethods)
    idleUntil { methods.childCount > 0 }
    // The US offers three methods, while Canada offers only two, as a later test shows.
    assertEquals(listOf("Flat rate $5", "Free shipping $0", "Local pickup $0"), shownTexts(methods))
    // Child 0 is Flat rate, which the payment test expects as flat_rate with total 5.00.
    methods.getChildAt(0).performClick()
    checkout.findViewById<View>(R.id.continueBtn).performClick()
    return nextStarted(checkout)
}

@RunWith(RobolectricTestRunner::class)
class CartTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = startBackend()
        storeAsSplashAndHomeDo(server)
    }

    @After fun down() = server.stop()

    /**
     * Each call builds a new cart activity, so it shows preferences as they are at that moment.
     */
    private fun cartScreen(): Activity = Robolectric.buildActivity(CartReplacementActivity::class.java,
        Intent().putExtra("extra", android.os.Bundle().apply { putString("iv_back", "yes") })).setup().get()

    @Test
    fun twoAddedItemsShowInTheCartWithTheTotalAndCheckoutOpens() {
        addToCart(101, 2)
        addToCart(106, 1)
        val cart = cartScreen()
        idleUntil { shownTexts(cart.window.decorView).contains("Coffee Mug") }
        val texts = shownTexts(cart.window.decorView)
        // Two T-shirts at $15 give $30 and one mug gives $9, so the total is $39, stored in
        // preferences as 39.0.
        assertTrue(texts.containsAll(listOf("Classic T-Shirt", "Qty: 2", "$30", "Coffee Mug", "Qty: 1", "$9", "Total: $39")))
        assertEquals("39.0", SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART))

        // Rows follow the order items were added, so row 1 is the mug added second.
        val mugRow = cart.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.cartRecycler).getChildAt(1)
        mugRow.findViewById<View>(R.id.cartItemRemove).performClick()
        idleUntil { !shownTexts(cart.window.decorView).contains("Coffee Mug") }
        assertTrue(shownTexts(cart.window.decorView).contains("Total: $30"))
        // Only product 101 remains in the stored cart after the mug is removed.
        assertEquals(listOf(101), SharedPreference.getInstance().cartProductsArrayList.map { it.id })

        cart.findViewById<View>(R.id.checkoutBtn).performClick()
        assertEquals(NewCheckoutActivity::class.java.name, nextStarted(cart).component!!.className)
    }

    @Test
    fun cartPricesFollowTheStoresCurrencyPositionAndAnEmptyCartHidesCheckout() {
        addToCart(105, 1)
        // Product 105 costs 12; each pass rewrites only the position entry and opens a fresh cart
        // screen, giving 12$ for right and $ 12 for left_space.
        for ((position, shown) in listOf("right" to "Total: 12$", "left_space" to "Total: $ 12")) {
            val settings = SharedPreference.getInstance().getWooCommerceSettingsList()
            settings.first { it.id == "woocommerce_currency_pos" }.value = position
            SharedPreference.getInstance().setWooCommerceSettingsList(settings)
            assertTrue(shownTexts(cartScreen().window.decorView).contains(shown))
        }
        // Replacing the stored cart with an empty list gives a cart with nothing in it.
        SharedPreference.getInstance().cartProductsArrayList = ArrayList()
        val empty = cartScreen()
        assertTrue(shownTexts(empty.window.decorView).contains("Your cart is empty"))
        assertEquals(View.GONE, empty.findViewById<View>(R.id.checkoutBtn).visibility)
    }

    @Test
    fun checkoutWithCountriesPickedThroughTheSearchListenersOpensPayment() {
        addToCart(101, 1)
        val next = checkout()
        assertEquals(PaymentActivity::class.java.name, next.component!!.className)
        // The checkout extra is a JSON object with billing, shipping and shipping_lines; the
        // shipping total is a two-decimal string.
        val sent = JsonParser.parseString(next.getStringExtra("checkout")).asJsonObject
        assertEquals("CA", sent.getAsJsonObject("billing").get("country").asString)
        assertEquals("eve@example.com", sent.getAsJsonObject("billing").get("email").asString)
        assertEquals("US", sent.getAsJsonObject("shipping").get("country").asString)
        val line = sent.getAsJsonArray("shipping_lines")[0].asJsonObject
        assertEquals("flat_rate", line.get("method_id").asString)
        assertEquals("5.00", line.get("total").asString)
        // Shipping methods were requested for the shipping country, US, not the billing country.
        assertTrue(server.requests().any { it.startsWith("GET /shipping-methods?country=US") })
    }

    @Test
    fun countryListsLeaveOutExcludedCountriesAndShippingMethodsFollowTheCountry() {
        val checkout = Robolectric.buildActivity(NewCheckoutActivity::class.java).setup().get()
        // The billing and shipping country lists both offer the same three countries, leaving out
        // the one the stored settings exclude.
        val names = (0 until checkout.adapter!!.count).map { checkout.adapter!!.getItem(it) }
        assertEquals(listOf("United States", "Canada", "United Kingdom"), names)
        assertEquals(names, (0 until checkout.shippingAdapter!!.count).map { checkout.shippingAdapter!!.getItem(it) })
        pickCountry(checkout.findViewById(R.id.shippingForm), "Can")
        val methods = checkout.findViewById<RadioGroup>(R.id.shippingMethods)
        idleUntil { methods.childCount > 0 }
        // Canada gets flat rate and local pickup but no free shipping, unlike the US in
        // checkout().
        assertEquals(listOf("Flat rate $5", "Local pickup $0"), shownTexts(methods))
    }

    @Test
    fun additionalFieldOptionsArePickedInTheirOwnScreenAndGoWithTheCheckout() {
        val checkout = Robolectric.buildActivity(NewCheckoutActivity::class.java).setup().get()
        val rows = checkout.findViewById<LinearLayout>(R.id.additionalFields)
        // The additional-field rows are added after the checkout loads, hence the wait.
        idleUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        val open = nextStarted(checkout)
        assertEquals(AdditionalFieldsActivity::class.java.name, open.component!!.className)
        val fields = launch(open) as AdditionalFieldsActivity
        assertTrue(shownTexts(fields.window.decorView).containsAll(listOf("Delivery time", "Morning", "Afternoon", "Evening")))
        // Searching even narrows the three options to Evening, which is then picked at filtered
        // position 0.
        fields.findViewById<SearchView>(R.id.searchView).setQuery("even", false)
        val list = fields.findViewById<ListView>(R.id.listView)
        idleUntil { fields.adapter!!.count == 1 }
        list.performItemClick(null, 0, 0)
        fields.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        idleUntil { fields.adapter!!.count == 3 }
        // With the query cleared all three rows return and only the third is checked, so the pick
        // followed the item rather than filtered position 0.
        assertEquals(listOf(false, false, true), (0 until 3).map { list.isItemChecked(it) })
        fields.findViewById<View>(R.id.done).performClick()
        assertTrue(fields.isFinishing)

        // Robolectric does not deliver the finished screen's result on its own, so the test passes
        // it to the checkout here.
        shadowOf(checkout).receiveResult(open, shadowOf(fields).resultCode, shadowOf(fields).resultIntent)
        assertEquals("Delivery time: Evening", (rows.getChildAt(0) as TextView).text.toString())
        checkout.findViewById<View>(R.id.continueBtn).performClick()
        val meta = JsonParser.parseString(nextStarted(checkout).getStringExtra("checkout")).asJsonObject.getAsJsonArray("meta_data")
        // The chosen option goes with the checkout in meta_data under the field key delivery_time.
        assertEquals(JsonParser.parseString("""[{"key":"delivery_time","value":"Evening"}]"""), meta)
    }
}
