/*
 * Opens HomeActivity the way Splash routes to it and waits for the dashboard RecyclerView to fill
 * from a local stub server. It then checks each section row: what the row renders, and which
 * screen its view-all button, cards, images and links start, with which extras. Rows are reached
 * by adapter position through row(), which scrolls and idles until the holder is bound, and card()
 * reaches into a row's nested list. Taps go through tap(), which waits for
 * HomeFragment.clickInProgress to clear first. Tests edit the stub's store 1 JSON, or seed local
 * state through openHome's hook, before HomeActivity starts, so the app loads the changed data.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.raltafen.app82498.Home.activity.AllPagesActivity
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.Login.activity.Splash
import com.raltafen.app82498.ModelClasses.RecentlyViewedProducts
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.dummyDashboard.DummyDashboardActivity
import com.raltafen.app82498.dummyDashboard.ProductDescriptionActivity
import com.raltafen.app82498.dummyDashboard.RecycleViewAllActivity
import com.raltafen.app82498.dummyDashboard.RecyclerViewDataAdapter
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import java.net.URL

/** The dashboard HomeActivity shows from the stub's API_DASHBOARD sections (rows in the stub's "position" order). */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: StubServer
    private lateinit var home: HomeActivity
    /**
     * A getter, so it finds the list in whichever HomeActivity the latest openHome launched.
     */
    private val rv get() = home.findViewById<RecyclerView>(R.id.dashboardRecycler)

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    private fun store(): JsonObject = server.store("1")
    /**
     * The app settings object inside store 1's theme, where the web-view switches live.
     */
    private fun appSettings(): JsonObject = store().getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")

    /**
     * Reads an endpoint directly with the client id and secret headers and parses it with Gson.
     * Tests use it to seed local state with the same objects the app would receive.
     */
    private fun <T> stub(path: String, type: TypeToken<T>): T {
        val c = URL("http://127.0.0.1:${server.port()}/$path").openConnection()
        c.setRequestProperty("AmsClientID", "demo-client")
        c.setRequestProperty("AmsClientSecret", "demo-secret")
        return Gson().fromJson(c.getInputStream().bufferedReader().readText(), type.type)
    }

    /** Splash routes to HomeActivity; [before] runs in between (what an earlier session left). Waits for the sections. */
    private fun openHome(before: () -> Unit = {}) {
        // Splash is run only to get the intent it starts next, so HomeActivity receives the same
        // extras as in the app.
        val next = nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
        // Runs after Splash and before HomeActivity starts, so seeded state is in place when the
        // dashboard builds.
        before()
        home = launch(next) as HomeActivity
        // Waits for more than two adapter items, the point at which these tests treat the sections
        // as loaded.
        idleUntil { (rv.adapter?.itemCount ?: 0) > 2 }
    }

    /** Two products in the cart, two in the Room table recently_viewed. */
    private fun cartAndRecentlyViewed() {
        val products = stub("products", object : TypeToken<ArrayList<Product>>() {})
        // The first two products go into the cart.
        SharedPreference.getInstance().cartProductsArrayList = ArrayList(products.take(2))
        // drop(5) keeps the products from the sixth one on as the recently viewed list.
        val viewed = RecentlyViewedProducts().apply { recentlyViewedProducts = ArrayList(products.drop(5)) }
        // run here is Kotlin's scope function, not Thread.run, so the insert executes on the new
        // thread and join waits for it; Room refuses queries on the main thread.
        Thread { AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication()).recentlyViewedDao().insert(viewed) }.run { start(); join() }
    }

    /** The names in the stored recently viewed list (Room refuses the main thread). */
    private fun viewed(): List<String?> {
        var names = listOf<String?>()
        Thread {
            val row: RecentlyViewedProducts? = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication()).recentlyViewedDao().getRecentlyViewedProducts()
            // names is written on the worker thread; join below makes the value visible before it
            // is returned.
            names = row?.recentlyViewedProducts.orEmpty().map { it.name }
        }.run { start(); join() }
        return names
    }

    private fun row(i: Int): RecyclerView.ViewHolder {
        // A holder exists only for laid-out rows, so the list is scrolled first and the test idles
        // until the row is bound.
        rv.scrollToPosition(i)
        idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!
    }

    /**
     * Reaches item [i] of the nested list in row [row]; !! fails the test if that item is not laid
     * out.
     */
    private fun card(row: Int, i: Int = 0, list: Int = R.id.recycler_view_list): View =
        row(row).itemView.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView

    private fun tap(v: View): Intent {
        // Waits for the guard left by the previous tap, since a tap made while it is set would
        // start nothing.
        idleUntil { !HomeFragment.clickInProgress }
        v.performClick()
        return nextStarted(home)
    }

    /**
     * Turns extras into a map so a whole bundle can be compared at once, including any unexpected
     * keys.
     */
    private fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { @Suppress("DEPRECATION") get(it) }

    private fun texts(row: Int) = shownTexts(row(row).itemView)

    @Test
    fun everySectionRendersFromTheStubData() {
        // Cart and recently viewed must be seeded, or their rows would have nothing to show.
        openHome { cartAndRecentlyViewed() }
        val expected = listOf(
            listOf("Summer Sale"), listOf("Shop by category", "Clothing", "Mugs"),
            listOf("New arrivals", "Wool Cap", "$12.00", "V-Neck T-Shirt", "Classic T-Shirt"),
            listOf("Featured", "Classic T-Shirt", "Hoodie", "Coffee Mug", "$35.00"), listOf("On sale", "Leather Belt", "$24.00"),
            listOf("Recently viewed", "Coffee Mug", "Cushion Cover"), listOf("Your cart", "Classic T-Shirt", "V-Neck T-Shirt"),
            listOf("Blog topics", "News", "Care tips"), listOf("Latest posts", "Summer collection", "15 May 2026"),
            listOf("Popular posts", "Choosing a belt"), listOf("Highlights", "Summer collection", "Welcome to Demo Store"),
            listOf("About us", "Contact", "Shipping policy", "Returns"))
        // Each row must contain its expected texts; the failure message names the row index and
        // what it showed.
        expected.forEachIndexed { i, want -> assertTrue("row $i: ${texts(i)}", texts(i).containsAll(want)) }
        // The "Uncategorized" category is left out of both category rows.
        assertFalse(texts(1).contains("Uncategorized") || texts(7).contains("Uncategorized"))
        // The banner pager holds three slides.
        assertEquals(3, row(0).itemView.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertEquals(2, row(10).itemView.findViewById<android.view.ViewGroup>(R.id.blogSliderDots).childCount)
        val web = row(12).itemView.findViewById<WebView>(R.id.cmswebview)
        // The CMS row's web view loads the about-us page.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/page/about-us"))
        val social = row(13).itemView
        // Social links with no URL configured are GONE; here twitter is hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.facebook, R.id.instagram, R.id.twitter).map { social.findViewById<View>(it).visibility })
        // The last row shows only the footer text.
        assertEquals(listOf("Powered by"), texts(14))
    }

    @Test
    fun pullToRefreshFetchesTheDashboardAgain() {
        openHome()
        // The label of the third section is changed after the first load, so only a new fetch can
        // show "Just in".
        store().getAsJsonObject("dashboard").getAsJsonArray("sections")[2].asJsonObject.addProperty("label", "Just in")
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipRefreshLay)
        // SwipeRefreshLayout exposes no way to fire its listener, and setting isRefreshing does
        // not notify it, so the private mListener is read by reflection and called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        swipe.isRefreshing = true
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A second dashboard request proves that refreshing fetched again rather than reusing the
        // loaded data.
        idleUntil { server.requests().count { it.startsWith("GET /dashboard") } == 2 }
        idleUntil { texts(2).contains("Just in") }
        // The spinner is turned off once the new data is shown.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun viewAllButtonsOpenTheSectionListsWithTheirExtras() {
        openHome { cartAndRecentlyViewed() }
        // Builds the expected bundle: name and label plus any extra pairs.
        fun section(name: String, label: String, vararg more: Pair<String, Any>) =
            mapOf<String, Any>(Constants.SECTION_NAME to name, Constants.SECTION_NAME_LABEL to label) + more
        val back = "iv_back" to "yes"
        val cases = listOf(
            Triple(1, ProductCategoryReplacementActivity::class.java, Constants.DASHBOARD to section("product_categories", "Shop by category", back)),
            Triple(3, ProductsActivity::class.java, Constants.DASHBOARD to section("featured_products", "Featured")),
            Triple(4, ProductsActivity::class.java, Constants.DASHBOARD to section("sale_products", "On sale")),
            Triple(6, CartReplacementActivity::class.java, "extra" to mapOf(back)),
            Triple(7, BlogCategoryReplacementActivity::class.java, "categories" to section("blog_categories", "Blog topics", back)),
            Triple(8, BlogActivity::class.java, "blogs" to section("recent_blogs", "Latest posts", Constants.STICKY to false)),
            Triple(9, BlogActivity::class.java, "blogs" to section("popular_blogs", "Popular posts", Constants.STICKY to false)),
            Triple(10, BlogActivity::class.java, "blogs" to section("sticky_blogs", "Highlights", Constants.STICKY to true)))
        for ((i, screen, extra) in cases) {
            // Rows use one of two ids for their button, so the second id is tried when the first
            // is absent.
            val button = row(i).itemView.run { findViewById<View>(R.id.dashboard_btn_type) ?: findViewById(R.id.dashboard_btn_types) }
            val next = tap(button)
            assertEquals("row $i", screen.name, next.component!!.className)
            // The whole bundle is compared, so any extra or missing key fails the test.
            assertEquals("row $i", extra.second, next.getBundleExtra(extra.first)!!.toMap())
        }

        // The new-arrivals row has its own button, which opens RecycleViewAllActivity with plain
        // string extras instead of a bundle.
        val all = tap(row(2).itemView.findViewById(R.id.dashboard_newlyPro_btn_type))
        assertEquals(RecycleViewAllActivity::class.java.name, all.component!!.className)
        assertEquals("New_Product", all.getStringExtra("come_from"))
        assertEquals("new_products", all.getStringExtra("Product_Attri_newPro"))
        val shown = launch(all).window.decorView
        // The list screen then loads and shows the new products itself.
        idleUntil { shownTexts(shown).containsAll(listOf("Wool Cap", "V-Neck T-Shirt", "Classic T-Shirt")) }
    }

    @Test
    fun cardsOpenTheirItems() {
        openHome()
        // The first category card, Clothing (id 11), opens its products.
        val category = tap(card(1))
        assertEquals(ProductsActivity::class.java.name, category.component!!.className)
        assertEquals(mapOf(Constants.TITLE to "Clothing", Constants.CATEGORY_ID to 11), category.getBundleExtra("extra")!!.toMap())

        // The first featured product, id 101, is passed as a serialized Product with its image
        // URL.
        val product = tap(card(3)).getBundleExtra(Constants.EXTRAS)!!
        assertEquals(101, (product.getSerializable(ProductsActivity.PRODUCT) as Product).id)
        assertTrue(product.getString(ProductsActivity.IMAGE_URL)!!.endsWith("/img/p/classic-t-shirt.png"))

        val post = tap(card(8).findViewById(R.id.blogImage))
        assertEquals(WebViewActivity::class.java.name, post.component!!.className)
        val p = post.getBundleExtra("extra")!!
        assertEquals(listOf("Blog", "Summer collection"), listOf(p.getString("type"), p.getString("slug")))
        assertTrue(p.getString("blogs")!!.endsWith("/post/summer-collection"))

        // The pages row's first card opens "About us".
        val page = tap(card(11, list = R.id.bottomListRecycler)).getBundleExtra("extra")!!
        assertEquals("About us", page.getString("slug"))

        val social = tap(row(13).itemView.findViewById(R.id.facebook))
        // Social links open a plain VIEW intent on the configured URL.
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://facebook.example/demostore"), social.action to social.data)

        // The second image of the pattern row passes its zero-based position "1".
        val image = tap(row(2).itemView.findViewById(R.id.newly_product_img_2))
        assertEquals(ProductDescriptionActivity::class.java.name, image.component!!.className)
        assertEquals("1", image.getStringExtra("pos"))
        assertTrue(image.getStringExtra("product_image")!!.endsWith("/img/p/v-neck-t-shirt.png"))
        val description = launch(image)
        assertEquals("V-Neck T-Shirt", description.findViewById<TextView>(R.id.sectionItemName).text.toString())
    }

    @Test
    fun patternSlotsShowTheirOwnSaleLabelAndPricesAtTheCurrencyPosition() {
        // V-Neck (slot 2) on sale at its regular price: discount "0"; Classic T-Shirt (slot 3): 25 %.
        store().getAsJsonArray("products")[1].asJsonObject.run { addProperty("regularPrice_", "18.00"); addProperty("salePrice_", "18.00") }
        // Sets the currency position to right_space, so prices read like "12.00 $".
        store().getAsJsonArray("woocommerce_settings").map { it.asJsonObject }
            .single { it.get("id").asString == "woocommerce_currency_pos" }.addProperty("value", "right_space")
        // The settings are stored before HomeActivity starts, since the rows read the currency
        // position from them.
        openHome { SharedPreference.getInstance().setWooCommerceSettingsList(stub("woocommerce-settings", object : TypeToken<ArrayList<WooCommerceSettings>>() {})) }
        val v = row(2).itemView
        // Hidden views give null, so a label that is present but hidden reads differently from one
        // that is shown.
        fun text(id: Int) = v.findViewById<TextView>(id).run { if (isShown) text.toString() else null }
        assertEquals("12.00 $", text(R.id.newly_productSalePrice_1))
        assertEquals(null, text(R.id.newly_Pord_SaleLabel_1))
        assertEquals(listOf("SALE", null, "18.00 $"), listOf(text(R.id.newly_Pord_SaleLabel_2), text(R.id.offLabel_2), text(R.id.newly_productSalePrice_2)))
        // Slot 3 goes from 20.00 to 15.00: (20 − 15) / 20 = 25 %, shown with a line break before
        // OFF.
        assertEquals(listOf("25% \n OFF", "OFF", "15.00 $", "20.00 $"),
            listOf(text(R.id.saleamt3), text(R.id.offLabel_3), text(R.id.newly_productSalePrice_3), text(R.id.newly_productOriginalPrice_3)))
    }

    @Test
    fun blogBannerSlidesByItself() {
        openHome()
        val pager = row(10).itemView.findViewById<ViewPager>(R.id.blogViewPager)
        assertEquals(0, pager.currentItem)
        // The banner advances by itself; a larger limit is given for the first slide change.
        idleUntil(10000) { pager.currentItem == 1 }
    }

    @Test
    fun webInterfaceSettingsOpenTheStorePagesAndFreeTheTapGuard() {
        // Turns on the web-view switch for posts and for products, so both open
        // CustomWebviewActivity with a store link.
        appSettings().getAsJsonObject("post_settings").addProperty("enable_web_view_interface_bool", 1)
        appSettings().getAsJsonObject("product_settings").addProperty("enable_web_view_interface_bool", 1)
        openHome()
        // Two taps in a row both open the page, which shows the tap guard is freed after the
        // first.
        repeat(2) {
            val next = tap(card(8).findViewById(R.id.blogImage))
            assertEquals(CustomWebviewActivity::class.java.name, next.component!!.className)
            assertTrue(next.getBundleExtra("extra")!!.getString("link")!!.endsWith("/post/summer-collection"))
        }
        val product = tap(card(3))
        assertEquals(CustomWebviewActivity::class.java.name, product.component!!.className)
        assertTrue(product.getBundleExtra("extra")!!.getString("link")!!.endsWith("/product/classic-t-shirt"))
    }

    @Test
    fun viewedProductsShowInRecentlyViewedNewestFirst() {
        openHome()
        val (tee, hoodie) = listOf("Classic T-Shirt", "Hoodie")
        // The test views the tee, then the hoodie, then the tee again; the list stays newest first
        // and holds each product once.
        for ((i, names) in listOf(0 to listOf(tee), 1 to listOf(hoodie, tee), 0 to listOf(tee, hoodie))) {
            launch(tap(card(3, i)))
            idleUntil { viewed() == names }
        }
        // HomeActivity is reopened so the recently viewed row is built from the stored list.
        openHome()
        assertEquals("Recently viewed", texts(5).first())
        assertEquals(listOf(tee, hoodie), texts(5).filter { it == tee || it == hoodie })
    }

    @Test
    fun aPageInThePagesListWithoutItsBodyIsFetchedById() {
        val contact = store().getAsJsonArray("pages")[1].asJsonObject
        // The contact page's body is empty when the dashboard loads and is filled afterwards, so
        // the body shown later can only come from a fetch by id.
        contact.addProperty("content", "")
        openHome()
        contact.addProperty("content", "<p>Write to us.</p>")
        val all = launch(Intent(home, AllPagesActivity::class.java))
        val pages = all.findViewById<RecyclerView>(R.id.allPagesRecycler)
        idleUntil { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = nextStarted(all)
        // The second page in the list is passed by its id, 302.
        assertEquals("302", page.getBundleExtra("extra")!!.getString("page_id"))
        assertTrue(shownHtml(launch(page)).contains("<p>Write to us.</p>"))
    }

    @Test
    fun moreThanFivePagesShowFiveAndAMoreEntryThatListsThemAll() {
        store().getAsJsonArray("pages").run {
            // Adds pages 305 and 306, bringing the list past five.
            for (id in 305..306) add(Gson().toJsonTree(mapOf("id" to id, "title" to "Page $id", "slug" to "page-$id", "content" to "")))
        }
        openHome()
        val pages = row(11).itemView.findViewById<RecyclerView>(R.id.bottomListRecycler)
        // Five pages plus a final "More" entry.
        assertEquals(6, pages.adapter!!.itemCount)
        val more = card(11, 5, R.id.bottomListRecycler)
        assertEquals(listOf("More"), shownTexts(more))
        assertEquals(AllPagesActivity::class.java.name, tap(more).component!!.className)
    }

    @Test
    fun shortDashboardWithOnlyAWebViewShowsIt() {
        // Two rows enabled (web view, social links), fewer than 14: the web-view row must still build.
        val dashboard = store().getAsJsonObject("dashboard")
        // Keeps only the last section, so the dashboard is much shorter than usual.
        dashboard.add("sections", JsonArray().apply { add(dashboard.getAsJsonArray("sections").last()) })
        // With this add-on's status set to 1, the "Powered by" footer does not appear, as checked
        // below.
        store().getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
            .getAsJsonObject("white_label_feature").addProperty("status", 1)
        openHome()
        val rows = (0 until rv.adapter!!.itemCount).map { row(it) }
        // Exactly one row must be the CMS holder, and its web view must be shown with the page
        // loaded.
        val web = rows.single { it is RecyclerViewDataAdapter.CmsItemRowHolder }.itemView.findViewById<WebView>(R.id.cmswebview)
        assertTrue(web.isShown && shadowOf(web).lastLoadedUrl.endsWith("/page/about-us"))
        assertFalse(rows.any { shownTexts(it.itemView).contains("Powered by") })
    }

    @Test
    fun dummyDashboardIsRegisteredAndOpensWithoutAnAdapter() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DummyDashboardActivity::class.java)
        // The activity must be declared so the system can resolve an intent to it.
        assertNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0))
        val list = Robolectric.buildActivity(DummyDashboardActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.my_recycler_view)
        assertTrue(list.layoutManager is LinearLayoutManager)
        // The list has a layout manager but no adapter.
        assertNull(list.adapter)
    }
}
