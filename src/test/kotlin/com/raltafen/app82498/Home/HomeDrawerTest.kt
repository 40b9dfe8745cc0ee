/*
 * Robolectric tests for HomeActivity's side drawer, run against a stub backend that is restarted
 * for each test. The drawer's rows live in a ListView that is the first child of multiLevelMenu;
 * the helpers find a row by its BaseItem name, draw it with the screen's own adapter, click it,
 * and return the intent it started. homeWithMenu waits until ApplicationLoader.menuArray has been
 * filled from the menu reply, and only then can rows be found. Tests cover the fixed rows, menu
 * entries routed by their object type, default and custom menu loading, the Room cache, the CMS
 * web view setting, the profile row, and which rows the store settings and the session show.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltafen.app82498.Home.activity.ApplicationLoader
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.Fragments.MyAccountReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.SettingsReplacementActivity
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import java.net.URL
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class HomeDrawerTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    private fun menu(): JsonObject = server.appSettings().getAsJsonObject("menu")

    /**
     * The cast fails if multiLevelMenu's first child is not the ListView.
     */
    private fun menuList(home: HomeActivity) = home.findViewById<ViewGroup>(R.id.multiLevelMenu).getChildAt(0) as ListView

    /**
     * first throws when no row has this name; the Contact wait relies on this to poll until the
     * row exists.
     */
    private fun position(home: HomeActivity, name: String): Int {
        val list = menuList(home)
        return (0 until list.adapter.count).first { (list.adapter.getItem(it) as BaseItem).name == name }
    }

    /** The drawer row named [name] as the screen's own adapter draws it. */
    private fun row(home: HomeActivity, name: String): View = menuList(home).let { it.adapter.getView(position(home, name), null, it) }

    /** Taps the drawer row named [name]; returns the screen it starts, if any. */
    private fun tap(home: HomeActivity, name: String): Intent? {
        val list = menuList(home)
        val at = position(home, name)
        // The row view is drawn fresh so that the click goes through the adapter's own view, and
        // the looper is idled so the click's work runs before the queue is read.
        list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the intent off the queue, so the next tap sees only what it started itself; null
        // means the tap started nothing.
        return shadowOf(home).nextStartedActivity
    }

    private fun opened(intent: Intent?, screen: Class<*>): Bundle? {
        assertEquals(screen.name, intent!!.component!!.className)
        // The extras sit in a bundle under Const.extra, not as top-level extras.
        return intent.getBundleExtra(Const.extra)
    }

    /**
     * menuArray is filled asynchronously after HomeActivity opens, so the rows exist only once the
     * wait ends.
     */
    private fun homeWithMenu(before: () -> Unit = {}): HomeActivity =
        openHome(before).get().also { idleUntil { ApplicationLoader.menuArray.isNotEmpty() } }

    @Test
    fun hamburgerOpensTheDrawerWithTheWholeMenu() {
        val controller = openHome()
        val home = controller.get()
        idleUntil { ApplicationLoader.menuArray.isNotEmpty() }
        home.findViewById<View>(R.id.hamburger).performClick()
        val side = shadowOf(home).nextStartedActivity
        assertEquals(SideMenuActivity::class.java.name, side.component!!.className)
        // Launching SideMenuActivity must send the user back to HomeActivity with CLEAR_TOP, which
        // is the path that opens the drawer.
        val back = nextStarted(launch(side))
        assertEquals(HomeActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Delivers the returned intent to the running HomeActivity instead of building a new one.
        controller.newIntent(back)
        // computeScroll moves the drawer's slide forward while the test polls, until the drawer
        // reports that it is open.
        idleUntil { home.drawer.computeScroll(); home.drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(home.findViewById<View>(R.id.multiLevelMenu).isShown)
        val list = menuList(home)
        val rows = (0 until list.adapter.count).map { (list.adapter.getItem(it) as BaseItem).name }
        // The rows must hold both the fixed entries and the store's menu entries; the message
        // prints the actual rows when the check fails.
        assertTrue(rows.toString(), rows.containsAll(listOf("Call us", "Email us", "About Us", "Share", "Login", "Blogs",
            "Clothing", "Home & Living", "Classic T-Shirt", "News", "About us", "Contact", "Accessories")))
        assertFalse(rows.contains("Returns"))
    }

    @Test
    fun aboutUsLoadsTheStoresAboutPage() {
        val home = homeWithMenu()
        // Added after the menu has loaded; the expected URL uses this page's slug, so the web
        // screen looks the page up when it runs.
        server.store("1").getAsJsonArray("pages").add(JsonParser.parseString("{\"id\":305, \"title\":\"About the owner\", \"slug\":\"about-sample-owner\"}"))
        val web = launch(tap(home, "About Us")!!)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(SharedPreference.getInstance().selectedStore!!.home_url + "/about-sample-owner", url)
        // Fetching the loaded URL checks that the stub really serves the added page's content.
        assertTrue(URL(url).readText().contains("About the owner"))
    }

    @Test
    fun fixedDrawerEntriesOpenTheirScreens() {
        val home = homeWithMenu()
        tap(home, "Call us")!!.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // schemeSpecificPart drops the tel: scheme and leaves only the number.
            assertEquals("+1 555 0100", it.data!!.schemeSpecificPart)
        }
        assertEquals("mailto:shop@demo-store.example", tap(home, "Email us")!!.dataString)
        assertEquals("fsg", opened(tap(home, "About Us"), WebViewActivity::class.java)!!.getString("aboutUs"))
        tap(home, "Share")!!.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // The share row wraps a send intent in a chooser; the shared text is the store's
            // app_share_url.
            val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.general_settings!!.app_share_url,
                send.getStringExtra(Intent.EXTRA_TEXT))
        }
        val blogs = tap(home, "Blogs")!!
        assertEquals(BlogActivity::class.java.name, blogs.component!!.className)
        assertEquals("Blogs", blogs.getBundleExtra("blogs")!!.getString(Constants.SECTION_NAME_LABEL))
        // The Settings row starts no screen.
        assertNull(tap(home, "Settings"))
        assertEquals(LoginActivity::class.java.name, tap(home, "Login")!!.component!!.className)
        // Logging in from the drawer finishes HomeActivity as well.
        assertTrue(home.isFinishing)
    }

    @Test
    fun menuItemsOpenTheScreenTheirObjectNames() {
        val home = homeWithMenu {
            // Added before HomeActivity fetches the menu: one custom entry has a relative URL and
            // one has an absolute URL.
            server.store("1").getAsJsonObject("menus").getAsJsonArray("main").apply {
                add(JsonObject().apply { addProperty("object", "custom"); addProperty("id", 900); addProperty("title", "Shop"); addProperty("url", "/shop") })
                add(JsonObject().apply { addProperty("object", "custom"); addProperty("id", 901); addProperty("title", "Elsewhere"); addProperty("url", "https://elsewhere.example/") })
            }
        }
        // Tapping Clothing expands the group, which is what makes the T-Shirts row findable below,
        // so this order matters.
        assertNull(tap(home, "Clothing"))  // a group opens in place
        opened(tap(home, "T-Shirts"), ProductsActivity::class.java)!!.let {
            assertEquals("T-Shirts", it.getString(Constants.TITLE))
            assertEquals(13, it.getInt(Constants.CATEGORY_ID))
        }
        tap(home, "Classic T-Shirt")!!.let {
            assertEquals(NewProductDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("101", it.getStringExtra("var_id"))
            assertEquals("menu", it.getStringExtra("type"))
        }
        // A blog category entry opens the blog screen with its name and id, and STICKY must read
        // false even though the default passed here is true.
        tap(home, "News")!!.getBundleExtra("blogs")!!.let {
            assertEquals("News", it.getString(Constants.SECTION_NAME))
            assertEquals("41", it.getString(Constants.CATEGORIES_ID))
            assertFalse(it.getBoolean(Constants.STICKY, true))
        }
        opened(tap(home, "About us"), WebViewActivity::class.java)!!.let {
            assertTrue(it.getString("link")!!.endsWith("/site/1/page/about-us"))
            assertEquals("301", it.getString("page_id"))
            assertEquals("<p>Demo Store sells everyday goods.</p>", it.getString("body"))
        }
        opened(tap(home, "Welcome to Demo Store"), WebViewActivity::class.java)!!.let {
            assertTrue(it.getString("blogs")!!.endsWith("/site/1/post/welcome"))
            assertEquals("201", it.getString("page_id"))
        }
        // The custom entry with an absolute URL goes to CustomWebviewActivity unchanged.
        assertEquals("https://elsewhere.example/", opened(tap(home, "Elsewhere"), CustomWebviewActivity::class.java)!!.getString("link"))
        opened(tap(home, "Shop"), WebViewActivity::class.java)!!.let {
            // The custom entry with a relative URL is prefixed with the store's home_url and opens
            // in WebViewActivity, with its title passed as the slug.
            assertEquals(SharedPreference.getInstance().selectedStore!!.home_url + "/shop", it.getString("link"))
            assertEquals("Shop", it.getString("slug"))
        }
        // an entry with no object and no children lists its products, once
        opened(tap(home, "Accessories"), ProductsActivity::class.java)!!.let {
            assertEquals("Accessories", it.getString(Constants.TITLE))
            assertEquals(14, it.getInt(Constants.CATEGORY_ID))
        }
        // Proves that the Accessories tap queued only one screen.
        assertNull(shadowOf(home).nextStartedActivity)
        // The drawer must end up closed after the taps that started screens.
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun defaultMenuComesFromApiMenuWithoutTrashAndIsCached() {
        val home = homeWithMenu()
        // The default menu is requested with the body that names the "main" menu.
        assertTrue(server.requests().contains("GET /menu {\"menu_name\":\"main\"}"))
        // Titles keep their HTML entities as sent, so "&amp;" shows up here.
        assertEquals(listOf("Clothing", "Home &amp; Living", "Classic T-Shirt", "News", "Welcome to Demo Store", "About us", "Contact", "Accessories"),
            ApplicationLoader.menuArray.map { it.title })
        // The Room query runs on a worker thread, because Room refuses queries on the main thread
        // by default.
        val cached = Executors.newSingleThreadExecutor().submit<DrawerItems?> { AppDataBase.getAppDatabase(home).drawerItemsDao().getDrawer() }
        // The cached drawer holds 9 entries, while menuArray holds 8.
        assertEquals(9, cached.get()!!.data!!.size)
    }

    @Test
    fun customMenuFetchesItsCategoriesAndPages() {
        // A custom menu makes the app fetch categories and pages itself instead of the main menu.
        menu().addProperty("menu_type", "custom")
        val home = openHome().get()
        // Both the menu and the saved pages arrive asynchronously, so the test waits for both.
        idleUntil { ApplicationLoader.menuArray.isNotEmpty() && SharedPreference.getInstance().getPagesdataArrayList().orEmpty().isNotEmpty() }
        assertTrue(server.requests().any { it.startsWith("GET /product-categories") })
        // Pages are requested by the ids 301 and 302 through include[] parameters.
        assertTrue(server.requests().any { it.startsWith("GET /pages?include[]=301&include[]=302") })
        assertEquals(listOf("About us", "Contact"), SharedPreference.getInstance().getPagesdataArrayList()!!.map { it.title!!.rendered })
        assertTrue(ApplicationLoader.menuArray.any { it.title == "Clothing" })
        val list = menuList(home)
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it) as BaseItem }
        // The page rows and the category rows carry different cat values: 15 for About us, 0 for
        // Clothing.
        assertEquals(15, rows.first { it.name == "About us" }.cat)
        assertTrue(rows.any { it.name == "Clothing" && it.cat == 0 })
    }

    @Test
    fun cmsPagesOpenByTheCmsWebViewSetting() {
        menu().addProperty("menu_type", "custom")
        val home = openHome().get()
        // Polls until the Contact row exists, since position throws until it does.
        idleUntil { runCatching { position(home, "Contact") }.isSuccess }
        opened(tap(home, "About us"), WebViewActivity::class.java)!!.let {
            assertEquals("301", it.getString("page_id"))
            assertEquals("About us", it.getString("slug"))
            // The tap must pass the page's date as well as its id and title.
            assertEquals("2026-01-01T00:00:00", it.getString("date"))
        }
        val prefs = SharedPreference.getInstance()
        // With enable_web_view_interface_bool at "2", the page id is still passed; at "1", it is
        // left out. Both values open CustomWebviewActivity.
        for ((flag, pageId) in listOf("2" to "301", "1" to null)) {
            val store = prefs.selectedStore!!
            store.theme!!.app_settings!!.cms_settings!!.enable_web_view_interface_bool = flag
            prefs.setSelectedStore(store)
            opened(tap(home, "About us"), CustomWebviewActivity::class.java)!!.let {
                assertTrue(it.getString("link")!!.endsWith("/site/1/page/about-us"))
                assertEquals(flag, pageId, it.getString("page_id"))
            }
        }
    }

    @Test
    fun profileRowOpensMyAccountOrSettingsWhenLoginIsOff() {
        // The profile bottom item is turned off, so the drawer shows its own profile row.
        server.bottomItem("profile").addProperty("status", 0)
        val home = homeWithMenu()
        val profile = home.findViewById<View>(R.id.ll_profile)
        assertEquals(View.VISIBLE, profile.visibility)
        assertEquals("My Account", home.findViewById<TextView>(R.id.tet).text.toString())
        profile.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(MyAccountReplacementActivity::class.java.name, next.component!!.className)
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("iv_back"))

        // the store turns login off: back on the screen, the row leads to the settings
        server.appSettings().getAsJsonObject("general_settings").addProperty("disable_login_signup_module", 1)
        // The second openHome picks up login turned off, and pause then resume makes the screen
        // read the setting again for the row label.
        val noLogin = openHome().pause().resume().get()
        assertEquals("Settings", noLogin.findViewById<TextView>(R.id.tet).text.toString())
        noLogin.findViewById<View>(R.id.ll_profile).performClick()
        assertEquals(SettingsReplacementActivity::class.java.name, shadowOf(noLogin).nextStartedActivity.component!!.className)
    }

    @Test
    fun drawerRowsFollowTheStoreAndTheSession() {
        // An empty phone number hides Call us, and app_share_allowed_bool 0 hides Share.
        server.appSettings().getAsJsonObject("app_business_details").addProperty("business_contact_phone", "")
        server.appSettings().getAsJsonObject("general_settings").addProperty("app_share_allowed_bool", 0)
        val guest = homeWithMenu()
        // Hidden rows are kept in the list; only their mainLay is hidden, so the check is on its
        // visibility and not on whether the row exists.
        fun shown(home: HomeActivity, name: String) = row(home, name).findViewById<View>(R.id.mainLay).visibility == View.VISIBLE
        assertTrue(shown(guest, "Login"))
        assertFalse(shown(guest, "Call us"))
        assertFalse(shown(guest, "Share"))
        assertTrue(shown(guest, "Email us"))

        // Marked as a member before HomeActivity starts, which hides Login and makes the app fetch
        // the user's details.
        val member = homeWithMenu { SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false) }
        assertFalse(shown(member, "Login"))
        assertTrue(server.requests().any { it.startsWith("GET /user-details") })
    }
}
