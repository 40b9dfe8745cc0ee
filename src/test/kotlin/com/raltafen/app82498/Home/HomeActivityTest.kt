/*
 * Robolectric tests that run HomeActivity against a stub backend, which is started fresh before
 * each test and stopped after it. openHome goes through Splash to get the routing intent, lets a
 * test change the stub's data or the saved preferences, and then builds HomeActivity and waits for
 * its replies. appSettings and bottomItem return live pieces of the stub's store JSON, so a test
 * edits them before the app asks for them. Tests then check the views, the fragment in
 * homeContainer, the started intents and the SharedPreference values. SharedPreference and
 * HomeActivity.dashData are read through shared accessors, so each wait checks for values that
 * only HomeActivity's own replies would set.
 */
package com.raltafen.app82498.Home

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.raltafen.app82498.Home.activity.Activity_MultiSite
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.Login.activity.Splash
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.Fragments.AllPagesFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchFragment
import com.raltafen.app82498.NewScreens.Fragments.CartFragment
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CustomeWebviewFragment
import com.raltafen.app82498.NewScreens.Fragments.MyAccountFragment
import com.raltafen.app82498.NewScreens.Fragments.MyOrdersFragment
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.SearchFragment
import com.raltafen.app82498.NewScreens.Fragments.SearchReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.SettingsFragment
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.StubServer

/**
 * Splash routes against the stub server; HomeActivity then starts with the intent Splash gave it, after [before] (a
 * change to the stub's data or the saved state between the two). Waits until HomeActivity has handled its own store
 * reply (it sets SHIPPING_ENABLE, cleared here first) and the dashboard reply.
 */
internal fun openHome(before: () -> Unit = {}): ActivityController<HomeActivity> {
    // Splash is fully set up, and nextStarted returns the intent it launched; checking its
    // component proves that routing reached HomeActivity and not another screen.
    val intent = nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
    assertEquals(HomeActivity::class.java.name, intent.component!!.className)
    // Runs after Splash has already fetched, so changes made here reach only what HomeActivity
    // requests or reads on its own.
    before()
    // Without this reset, a true value left over from Splash would end the wait below before
    // HomeActivity's own store reply had been handled.
    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, false)
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    // Both conditions are needed, because the store reply and the dashboard reply arrive
    // separately.
    idleUntil { SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE) && HomeActivity.dashData.isNotEmpty() }
    return home
}

/**
 * Walks store("1") → store → theme → app_settings; a missing key fails the cast chain at once.
 */
internal fun StubServer.appSettings(): JsonObject =
    store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")

/**
 * first throws if no bottom item has this item_type, and picks the earliest one when several
 * match.
 */
internal fun StubServer.bottomItem(type: String): JsonObject = appSettings().getAsJsonObject("app_bottom_menu")
    .getAsJsonArray("bottom_menu_items").map { it.asJsonObject }.first { it.get("item_type").asString == type }

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Reassigned in each test by up(), so no stub state carries over between tests.
     */
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /**
     * Setting a feature's status inside this object switches that add-on on for the app.
     */
    private fun addOns(): JsonObject = server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")

    @Test
    fun homeOpensThemedWithItsBottomBarAndTheDashboard() {
        val home = openHome().get()
        assertEquals("Demo Store", home.findViewById<TextView>(R.id.appnametext).text.toString())
        // The Long literal is converted to the ARGB Int that currentTextColor returns; 0xFFFFFFFF
        // is opaque white.
        assertEquals(0xFFFFFFFF.toInt(), home.findViewById<TextView>(R.id.appnametext).currentTextColor)
        assertEquals(0xFF1E88E5.toInt(), (home.findViewById<View>(R.id.searchLay).background as ColorDrawable).color)
        val bar = home.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(0xFFFFFFFF.toInt(), (bar.background as ColorDrawable).color)
        // Only visible items are counted, in menu order, so a disabled bottom item drops out of
        // the list instead of showing up as a gap.
        val shown = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
        assertEquals(listOf("Home", "Search", "Categories", "Cart", "Account"), shown)
        assertEquals(R.id.action_home, bar.selectedItemId)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.homeContainer) is HomeFragment)
        // The account icon is loaded asynchronously from the stub, so the test polls until it has
        // become a bitmap.
        idleUntil { bar.menu.findItem(R.id.action_account).icon is BitmapDrawable }  // Glide's icon from the stub
        // an enabled cart item takes the floating cart's place; an empty cart shows no badge
        assertEquals(View.GONE, home.findViewById<View>(R.id.cartLay).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.marker).visibility)
    }

    @Test
    fun eachBottomItemTypeShowsItsFragmentInHomeContainer() {
        val home = openHome().get()
        val prefs = SharedPreference.getInstance()
        // A linked map keeps the order fixed, and "home" comes last so the container ends on the
        // dashboard.
        val fragments = linkedMapOf("cart" to CartFragment::class.java, "pages" to AllPagesFragment::class.java,
            "product_search" to SearchFragment::class.java, "post_search" to BlogSearchFragment::class.java,
            "settings" to SettingsFragment::class.java, "profile" to MyAccountFragment::class.java,
            "product_categories" to ProductCategoryFragment::class.java, "post_categories" to BlogCategoryFragment::class.java,
            "orders" to MyOrdersFragment::class.java, "web_view" to CustomeWebviewFragment::class.java, "home" to HomeFragment::class.java)
        for ((type, fragment) in fragments) {
            val store = prefs.selectedStore!!
            store.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.first { it.item_position == 1 }.apply {
                item_type = type
                web_view_protocol = 1
                web_view_url = "shop.example/about"
            }
            // Written back so that the click handler reads the new item type from the saved store.
            prefs.setSelectedStore(store)
            // The test relies on the position-1 item being drawn in the action_search slot.
            home.findViewById<View>(R.id.action_search).performClick()
            // Idling the main looper commits the fragment transaction before the container is
            // inspected.
            shadowOf(Looper.getMainLooper()).idle()
            val shown = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!
            // The type is passed as the failure message, so a failing pass names its item type.
            assertEquals(type, fragment, shown.javaClass)
            // The app bar shows only for the home item; every other fragment hides it.
            assertEquals(type, if (type == "home") View.VISIBLE else View.GONE, home.findViewById<View>(R.id.appBar).visibility)
            if (type == "web_view") {
                assertEquals("https://shop.example/about", shown.requireArguments().getString("url"))
                // Tapping the web view fragment's hamburger must start the same side menu screen
                // that the home header uses.
                shown.requireView().findViewById<View>(R.id.hamburger).performClick()  // its side menu is the home drawer
                assertEquals(SideMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            }
        }
    }

    @Test
    fun withNoEnabledBottomItemTheBarHidesAndTheDashboardStillShows() {
        // Every bottom item is disabled, so the bar has nothing to show.
        server.appSettings().getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items").forEach { it.asJsonObject.addProperty("status", 0) }
        val home = openHome().get()
        assertEquals(View.GONE, home.findViewById<View>(R.id.navigation).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.appBar).visibility)
        // The dashboard is looked up by its tag here, because no bar item selected it.
        assertTrue(home.supportFragmentManager.findFragmentByTag(Constants.homeFragment) is HomeFragment)
    }

    @Test
    fun headerSearchIconOpensProductSearch() {
        val home = openHome().get()
        val icon = home.findViewById<View>(R.id.userProfile)
        assertTrue(icon.isShown)
        icon.performClick()
        // nextStartedActivity takes the intent off the queue, so the null check at the end proves
        // that exactly one screen was started.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SearchReplacementActivity::class.java.name, next.component!!.className)
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("iv_back"))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun inlineSearchOpensProductsWithTheKeywordAndSearchViewStoresTheQuery() {
        val home = openHome().get()
        // Tapping the search row must move focus into the inline field.
        home.findViewById<View>(R.id.searchProductsLay).performClick()
        val field = home.findViewById<EditText>(R.id.searchEditText)
        assertTrue(field.hasFocus())
        // The padded text checks that the keyword is trimmed, " shirt " becoming "shirt", and that
        // the field is cleared after the search.
        field.setText("  shirt ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        assertEquals("shirt", next.getStringExtra("searchKeyword"))
        assertEquals("", field.text.toString())
        // Submitting the query with true must save it under SEARCHED_QUERY.
        home.findViewById<SearchView>(R.id.searchSV).setQuery("mug", true)
        assertEquals("mug", SharedPreference.getInstance().getString(Const.SEARCHED_QUERY))
    }

    @Test
    fun cartBadgeShowsTheCartSizeAndTheCartOpensTheCartScreen() {
        // With the cart bottom item off, the floating cart and its badge are used instead.
        server.bottomItem("cart").addProperty("status", 0)
        // The cart is saved between Splash and HomeActivity, so the badge counts these two empty
        // products.
        val home = openHome { SharedPreference.getInstance().setCartProductsArrayList(arrayListOf(Product(), Product())) }.get()
        val marker = home.findViewById<TextView>(R.id.marker)
        assertTrue(marker.isShown)
        assertEquals("2", marker.text.toString())
        home.findViewById<View>(R.id.cart).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CartReplacementActivity::class.java.name, next.component!!.className)
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("iv_back"))
    }

    @Test
    fun storeReplySavesTheStoreCurrencyLanguageAdAndReferenceData() {
        // Runs before HomeActivity starts, so the store reply it fetches carries the new currency,
        // language and top ad.
        val home = openHome {
            val store = server.store("1").getAsJsonObject("store")
            store.addProperty("currency_symbol", "&euro;")
            store.addProperty("language", "fr_FR")
            addOns().getAsJsonObject("language_support_feature").addProperty("status", 1)
            store.getAsJsonObject("theme").getAsJsonObject("app_monetization").getAsJsonObject("android").apply {
                addProperty("dashboard_page_toggle", 1)
                getAsJsonArray("dashboard_page_ads")[0].asJsonObject.addProperty("ad_position", "top")
            }
            val prefs = SharedPreference.getInstance()
            // The language, WooCommerce settings and country codes are cleared so that the checks
            // below can only pass if HomeActivity fetches them again.
            prefs.putString(Constants.languageCode, "")
            prefs.removewooCommerceSettings()
            prefs.removemasterCountryCodeList()
        }.get()
        val prefs = SharedPreference.getInstance()
        assertEquals("&euro;", prefs.selectedStore!!.currency_symbol)
        assertEquals("&euro;", prefs.getString(Constants.currencySymbolKey))
        // The preferences keep the raw HTML entity, while Constants.currencySymbol holds the
        // decoded symbol.
        assertEquals("€", Constants.currencySymbol)
        // The store's language fr_FR is saved as the language code fr-FR.
        assertEquals("fr-FR", prefs.getString(Constants.languageCode))
        // With dashboard_page_toggle 1 and ad_position "top", the first dashboard ad is placed in
        // adViewTop.
        val ad = home.findViewById<RelativeLayout>(R.id.adViewTop).getChildAt(0) as AdView
        assertEquals("test-ad-unit-1", ad.adUnitId)
        // These lists arrive in later replies, so the test polls until both are non-empty.
        idleUntil { prefs.getWooCommerceSettingsList().orEmpty().isNotEmpty() && prefs.getMasterCountryCodeList().orEmpty().isNotEmpty() }
        assertEquals("USD", prefs.getWooCommerceSettingsList()!!.first { it.id == "woocommerce_currency" }.value.toString())
        assertTrue(server.requests().any { it.startsWith("GET /points-settings") })
    }

    @Test
    fun aNewerRequiredVersionAsksForTheUpdate() {
        // Set above the installed app version, so HomeActivity asks the user to update.
        server.appSettings().getAsJsonObject("general_settings").addProperty("force_update_version", "2.0")
        val home = openHome().get()
        // The first dialog that is still showing is taken, skipping any that were shown earlier
        // and dismissed.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first { it.isShowing }
        assertEquals("New version available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The positive button opens app_share_url in a new task.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.general_settings!!.app_share_url, store.dataString)
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The negative button declines the update, and HomeActivity finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aMultisiteStoreInTheDeviceCountryRedirectsToTheStorePicker() {
        // Turned on before Splash runs, so both screens see the multisite add-on.
        addOns().getAsJsonObject("multisite_support_feature").addProperty("status", 1)
        val app = RuntimeEnvironment.getApplication()
        // The network country is set to "us"; per the test name, this is where the multisite store
        // is.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        // openHome is not used here, because HomeActivity redirects during setup and never reaches
        // the replies openHome waits for.
        val intent = nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals(Activity_MultiSite::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        // a "continue" chosen in the picker keeps the user here
        SharedPreference.getInstance().putString(Constants.multi_continue, "continue")
        val again = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertNull(shadowOf(again).nextStartedActivity)
        assertFalse(again.isFinishing)
    }
}
