/*
 * Checks CategoryListActivity, the multi-level product category list, against a local stub server.
 * Opened from a dashboard section it shows the root categories; group rows drill down in place
 * with breadcrumbs, and leaf rows start ProductsActivity. The search field and the cart icon start
 * their own screens. Loaded levels are cached in Room, so reopening needs no request. An
 * unparseable reply opens ErrorActivity, and a refused one shows the server's message as a toast.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.raltafen.app82498.Home.activity.CategoryListActivity
import com.raltafen.app82498.Home.activity.ErrorActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.breadcrumbs.krumbsview.KrumbsView
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class CategoryListTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend(); splashed() }
    @After fun down() = server.stop()

    /** Opened as from a dashboard section (Constants.DASHBOARD), or for one category ("extra" CATEGORY_ID). */
    private fun open(categoryId: Int? = null): CategoryListActivity {
        // The DASHBOARD bundle is always present; the "extra" bundle with CATEGORY_ID is added
        // only when a category is asked for.
        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryListActivity::class.java)
            .putExtra(Constants.DASHBOARD, Bundle().apply { putString(Constants.SECTION_NAME_LABEL, "Shop") })
        categoryId?.let { intent.putExtra("extra", Bundle().apply { putInt(Constants.CATEGORY_ID, it) }) }
        return Robolectric.buildActivity(CategoryListActivity::class.java, intent).setup().get()
    }

    /**
     * Only the category fetches count, so other requests made at start do not disturb the numbers.
     */
    private fun categoryRequests() = server.requests().filter { it.startsWith("GET /product-categories") }

    @Test
    fun groupTapsDrillDownWithCrumbsAndACrumbTapReturnsToTheRoots() {
        // Polo shirts (17) goes under T-Shirts (13) and Long sleeve (18) under it, giving Clothing
        // four levels.
        server.addCategory("product_categories", 17, "Polo shirts", 13)
        server.addCategory("product_categories", 18, "Long sleeve", 17)
        val screen = open()
        val list = screen.categoryList()
        assertEquals(listOf("Clothing", "Home & Living", "Uncategorized"), list.awaitRows())
        // The toolbar title is the dashboard section's label.
        assertEquals("Shop", screen.findViewById<TextView>(R.id.text_toolbar).text.toString())

        list.tap("Clothing")
        assertEquals(listOf("T-Shirts", "Accessories"), list.rows())
        list.tap("T-Shirts")
        assertEquals(listOf("Polo shirts"), list.rows())
        list.tap("Polo shirts")
        assertEquals(listOf("Long sleeve"), list.rows())
        // The crumbs show the whole path of groups tapped, not the roots level.
        assertEquals(listOf("Clothing", "T-Shirts", "Polo shirts"), screen.crumbs())
        // peekNextStartedActivity leaves the queue untouched; null proves that group taps started
        // nothing.
        assertNull(shadowOf(screen).peekNextStartedActivity())

        // The first crumb returns the list to the roots and hides the breadcrumb bar.
        screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getChildAt(0).performClick()
        assertEquals(listOf("Clothing", "Home & Living", "Uncategorized"), list.rows())
        assertEquals(View.GONE, screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility)
        // Drilling works again after the reset, from the roots.
        list.tap("Clothing")
        assertEquals(listOf("T-Shirts", "Accessories"), list.rows())
    }

    @Test
    fun aLeafOpensProductsWithItsTitleAndId() {
        // Opened for category 11 only, the screen shows that category's children, fetched with a
        // category query.
        val screen = open(categoryId = 11)
        val list = screen.categoryList()
        assertEquals(listOf("T-Shirts", "Accessories"), list.awaitRows())
        assertEquals(listOf("GET /product-categories?category=11"), categoryRequests())

        list.tap("Accessories")
        val next = nextStarted(screen)
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        val extra = next.getBundleExtra("extra")!!
        assertEquals("Accessories", extra.getString(Constants.TITLE))
        // Accessories is passed on with its own id, 14, so the products screen shows that
        // category.
        assertEquals(14, extra.getInt(Constants.CATEGORY_ID))
    }

    @Test
    fun searchOpensProductsWithTheTrimmedKeywordAndTheCartIconOpensTheCart() {
        val screen = open()
        screen.categoryList().awaitRows()
        screen.findViewById<View>(R.id.search).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.searchEditTextLay).visibility)
        val field = screen.findViewById<EditText>(R.id.searchEditText)
        // A keyword of only spaces is dropped without starting any screen.
        field.setText("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(screen).peekNextStartedActivity())
        // The keyword is trimmed before it is passed as "searchKeyword".
        field.setText("  wool ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = nextStarted(screen)
        assertEquals(ProductsActivity::class.java.name, search.component!!.className)
        assertEquals("wool", search.getStringExtra("searchKeyword"))

        screen.findViewById<View>(R.id.cart).performClick()
        val cart = nextStarted(screen)
        assertEquals(CartReplacementActivity::class.java.name, cart.component!!.className)
        // The cart is opened with a back arrow.
        assertEquals("yes", cart.getBundleExtra("extra")!!.getString("iv_back"))
    }

    @Test
    fun reopensFromTheRoomCacheWithoutARequest() {
        val roots = open().categoryList().awaitRows()
        // One request loads the roots.
        assertEquals(1, categoryRequests().size)

        // Reopening shows the cached roots at once and sends no new request.
        assertEquals(roots, open().categoryList().rows())
        assertEquals(1, categoryRequests().size)
        // A different category query is a separate cache entry, so opening category 11 costs one
        // more request.
        assertEquals(listOf("T-Shirts", "Accessories"), open(categoryId = 11).categoryList().awaitRows())
        assertEquals(2, categoryRequests().size)
    }

    @Test
    fun anUnreadableReplyOpensErrorActivityAndARefusedOneIsToasted() {
        // Appends a category whose id is not a number, so parsing the reply fails.
        server.store("1").getAsJsonArray("product_categories")
            .add(JsonParser.parseString("""{"id": "not-a-number", "name": "Broken", "parent": 0}"""))
        val screen = open()
        val next = nextStarted(screen)
        assertEquals(ErrorActivity::class.java.name, next.component!!.className)
        // On a parse failure the list screen closes itself behind the error screen.
        assertTrue(screen.isFinishing)
        // The error screen shows the app's JSON-parsing message.
        assertTrue(screen.getString(R.string.jsonparsing_error_message) in shownTexts(launch(next).window.decorView))

        // A client id the stub refuses; its reply text is then toasted as it is.
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "nobody")
        open()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Invalid AMS client", ShadowToast.getTextOfLatestToast())
    }
}
