/*
 * Robolectric tests of the account area against the stub backend: the profile tab on Home, the
 * guest login entry, the orders list and its line-item dialog, order errors, price formatting by
 * currency position, and the profile's country list and save. The stub starts before each test and
 * stops after it. All tests but the currency one run Splash through splashed() first, so the app
 * holds its client and store before any screen opens. A customer is made by writing the session
 * preferences with signIn rather than logging in through the UI. Assertions combine shown texts,
 * the stub's request log and, for the save, the stub's stored data.
 */
package com.raltafen.app82498.Account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.MyProfileActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.Login.activity.Splash
import com.raltafen.app82498.ModelClasses.Orders.Line_items
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.NewScreens.Fragments.MyAccountReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.MyOrderReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.MyOrderList_adapter
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: StubServer
    /**
     * Looked up on each access because Robolectric gives each test a fresh application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPreference.getInstance()

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /** What a sign-in leaves behind. */
    private fun signIn(token: String = "demo-token-ann", email: String = "ann@example.com") {
        prefs.putBoolean(Constants.LOGIN_SESSION, true)
        prefs.putBoolean(Constants.IS_GUEST, false)
        // The token picks the stub customer: demo-token-ann has one order, demo-token-bob has none
        // and expired is rejected, as the order tests show.
        prefs.putString(Const.ACCESS_TOKEN, token)
        prefs.putString(Constants.name, "Ann")
        prefs.putString(Constants.lname, "Lee")
        // The first test passes an empty email so that only Home's user-details reply can fill it
        // in.
        prefs.putString(Constants.email, email)
    }

    /** Home, once it has stored the stub's countries and WooCommerce settings. */
    private fun homeWithCountries(toHome: Intent): Activity = launch(toHome).also {
        // Waits for both stored lists because the profile's country spinner follows them: changing
        // the selling settings changes the countries offered, as the last test shows.
        idleUntil { prefs.getMasterCountryCodeList().isNotEmpty() && prefs.getWooCommerceSettingsList().isNotEmpty() }
    }

    /**
     * Waits until the first-name field has text, so the fields asserted afterwards are already
     * filled.
     */
    private fun profile(): Activity = launch(Intent(app, MyProfileActivity::class.java)).also { p ->
        idleUntil { p.findViewById<EditText>(R.id.firstName).text.isNotEmpty() }
    }

    /**
     * Reads every spinner entry as text in adapter order, so assertions check both which countries
     * appear and their order.
     */
    private fun countriesOffered(profile: Activity): List<String> =
        profile.findViewById<Spinner>(R.id.country).adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    /**
     * The extra bundle with iv_back set to yes matches the one Home's My orders tap sends, as the
     * first test asserts.
     */
    private fun orders(): Activity = launch(Intent(app, MyOrderReplacementActivity::class.java)
        .putExtra("extra", Bundle().apply { putString("iv_back", "yes") }))

    @Test
    fun signedInCustomerSeesNameAndEmailOnTheProfileTab() {
        // The intent Splash starts is launched only after signIn, so Home sees the signed-in
        // preferences.
        val toHome = splashed()
        signIn(email = "")
        val home = launch(toHome)
        // HomeActivity asks for the customer's details and keeps the email of the reply.
        idleUntil { prefs.getString(Constants.email) == "ann@example.com" }
        assertTrue(server.requests().any { it.startsWith("GET /user-details") })
        // Switches to the account tab; its name line appears later, so the test waits for it
        // before reading texts.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_account
        idleUntil { shownTexts(home.findViewById(R.id.homeContainer)).contains("Ann Lee") }
        val texts = shownTexts(home.findViewById(R.id.homeContainer))
        assertTrue(texts.containsAll(listOf("ann@example.com", "My orders", "My profile")))
        assertFalse(texts.contains("Login"))
        home.findViewById<View>(R.id.myOrders).performClick()
        // nextStarted consumes the started intent, so the later profile check gets the profile
        // intent and not the orders one.
        val next = nextStarted(home)
        assertEquals(MyOrderReplacementActivity::class.java.name, next.component!!.className)
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("iv_back"))
        home.findViewById<View>(R.id.myProfile).performClick()
        assertEquals(MyProfileActivity::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun guestGetsTheLoginEntry() {
        // With no signIn, Splash leaves a guest session, so the account screen shows the login
        // entry.
        splashed()
        val account = launch(Intent(app, MyAccountReplacementActivity::class.java)
            .putExtra("extra", Bundle().apply { putString("iv_back", "yes") }))
        val texts = shownTexts(account.window.decorView)
        assertTrue(texts.contains("Login"))
        assertFalse(texts.contains("My orders"))
        account.findViewById<View>(R.id.login).performClick()
        val next = nextStarted(account)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The login screen receives its flag under header, not iv_back.
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("header"))
    }

    @Test
    fun ordersListShowsTheStubsOrdersAndAnOrdersLineItems() {
        splashed()
        signIn()
        val list = orders().findViewById<RecyclerView>(R.id.ordersList)
        // The default token belongs to a customer with one order, so the list settles at one row.
        idleUntil { list.childCount == 1 }
        assertTrue(server.requests().any { it.startsWith("GET /orders") })
        // Order number, date, total and status, in the order the row's views show them.
        assertEquals(listOf("#1001", "2026-05-06", "$23.00", "completed"), shownTexts(list))
        list.getChildAt(0).performClick()
        // The row tap opens an AlertDialog whose line items arrive afterwards, hence the second
        // wait.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        idleUntil { shownTexts(dialog.window!!.decorView).contains("Coffee Mug") }
        assertTrue(shownTexts(dialog.window!!.decorView).containsAll(listOf("#1001", "Coffee Mug", "2", "$9")))
    }

    @Test
    fun ordersOfACustomerWithoutOrdersOrWithABadTokenSaySo() {
        splashed()
        signIn(token = "demo-token-bob")
        val none = orders()
        // An empty order list shows the noOrders view and leaves the adapter with zero items.
        idleUntil { none.findViewById<View>(R.id.noOrders).isShown }
        assertEquals(0, none.findViewById<RecyclerView>(R.id.ordersList).adapter!!.itemCount)

        // Only the token is overwritten; a fresh orders screen is launched so the stub's rejection
        // reaches the app and shows as a toast.
        signIn(token = "expired")
        orders()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid or missing customer token", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lineItemPricesFollowTheStoresCurrencyPosition() {
        Constants.currencySymbol = "$"  // as Splash sets it from the store's symbol
        // The line item is parsed straight from JSON into the app's model, with no request.
        val item = Gson().fromJson("""{"name":"Mug","quantity":1,"price":1234.5}""", Line_items::class.java)
        fun shown(position: Any): String {
            // Each call replaces the whole settings list with just the position entry, so no other
            // setting affects the output.
            prefs.setWooCommerceSettingsList(arrayListOf(WooCommerceSettings().apply { id = "woocommerce_currency_pos"; value = position }))
            val adapter = MyOrderList_adapter(app, arrayListOf(item))
            // Binding one holder directly runs the adapter's price formatting without any
            // activity.
            val holder = adapter.createViewHolder(RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }, 0)
            adapter.bindViewHolder(holder, 0)
            return holder.itemView.findViewById<TextView>(R.id.productPrice).text.toString()
        }
        // 1234.5 is shown with a grouping comma and without padding to two decimals; left puts the
        // symbol before the amount, right after it, and the space forms add one space between.
        assertEquals("$1,234.5", shown("left"))
        assertEquals("1,234.5$", shown("right"))
        assertEquals("1,234.5 $", shown("right_space"))
        assertEquals("$ 1,234.5", shown("left_space"))
        // Right_Space formats like right_space, so the position value is matched regardless of
        // case.
        assertEquals("1,234.5 $", shown("Right_Space"))
    }

    @Test
    fun profileOffersTheAllowedCountriesAndASaveReachesTheStub() {
        val toHome = splashed()
        signIn()
        // Home runs first so the countries and WooCommerce settings the profile reads are stored.
        homeWithCountries(toHome)
        val profile = profile()
        // The store sells to all countries except DE.
        assertEquals(listOf("United States", "Canada", "United Kingdom"), countriesOffered(profile))
        // The profile starts filled from the customer's billing data: city Austin, country United
        // States.
        assertEquals("Austin", profile.findViewById<EditText>(R.id.city).text.toString())
        assertEquals("United States", profile.findViewById<Spinner>(R.id.country).selectedItem)

        profile.findViewById<EditText>(R.id.city).setText("Dallas")
        // Index 1 of the offered list is Canada, which the save must send as the code CA.
        profile.findViewById<Spinner>(R.id.country).setSelection(1)
        profile.findViewById<View>(R.id.save).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Profile saved" }
        // Checks both the request body the stub received and the customer the stub stored, so the
        // save is proven to have been kept.
        assertTrue(server.requests().any { it.startsWith("POST /user-details") && it.contains("\"city\":\"Dallas\"") })
        val billing = server.store("1").getAsJsonArray("customers")[0].asJsonObject.getAsJsonObject("billing")
        assertEquals("Dallas", billing.get("city").asString)
        assertEquals("CA", billing.get("country").asString)
    }

    @Test
    fun countryListFollowsTheStoresSellingRule() {
        val toHome = splashed()
        signIn()
        homeWithCountries(toHome)
        // The stored settings are edited in place and written back, changing only the selling
        // entries.
        val settings = prefs.getWooCommerceSettingsList()
        // A list of excluded codes drops each of them.
        settings.first { it.id == "woocommerce_all_except_countries" }.value = listOf("DE", "GB")
        prefs.setWooCommerceSettingsList(settings)
        // Excluding DE and GB leaves two of the stub's four countries.
        assertEquals(listOf("United States", "Canada"), countriesOffered(profile()))
        // Selling to all countries excludes none.
        settings.first { it.id == "woocommerce_allowed_countries" }.value = "all"
        prefs.setWooCommerceSettingsList(settings)
        // Germany returns although the exclusion list still names DE and GB, so with all allowed
        // that list is ignored.
        assertEquals(listOf("United States", "Canada", "United Kingdom", "Germany"), countriesOffered(profile()))
    }
}
