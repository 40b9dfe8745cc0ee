/*
 * Robolectric tests for the product listing screen, its sort and brand-filter screens and keyword
 * search. The file also holds top-level helpers that ProductDetailsTest uses. up starts a
 * StubServer and runs splashed() before every test. A listing is opened either with categoryList
 * or with a dashboard section Bundle. Sorting and brand filtering go through viaResult: it
 * launches the screen the list started for a result, runs the test's actions there, then feeds
 * that screen's result code and Intent back to the list. The assertions read grid rows, toasts and
 * the request lines the stub recorded.
 */
package com.raltafen.app82498.Products

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.ActivityShorting
import com.raltafen.app82498.Home.activity.BrandsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.NewScreens.Fragments.SearchReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StubServer


/** A ProductsActivity as a category row starts it. */
fun categoryList(id: Int, title: String): Activity = launch(Intent(RuntimeEnvironment.getApplication(), ProductsActivity::class.java)
    .putExtra("extra", Bundle().apply { putString(Constants.TITLE, title); putInt(Constants.CATEGORY_ID, id) }))

/**
 * count and gridNames both read the grid through this view. gridNames sees only rows that are
 * currently attached as children.
 */
fun grid(a: Activity): RecyclerView = a.findViewById(R.id.main_recycler)

/** The product names the grid shows, in order. */
fun gridNames(a: Activity): List<String> = grid(a).let { g -> (0 until g.childCount).map { g.getChildAt(it).findViewById<TextView>(R.id.productName).text.toString() } }

/** Eight more T-shirts ("Tee 1".."Tee 8", ids 201-208) in the stub's category 13, for a second page. */
fun StubServer.addTees() {
    // Each tee is a deep copy of the second product in store "1", so it keeps that product's other
    // fields. Changing id and name on the copy leaves the original untouched. For example, i = 3
    // gives id 203 and the name "Tee 3".
    val products = store("1").getAsJsonArray("products")
    for (i in 1..8) products.add(products[1].deepCopy().asJsonObject.apply { addProperty("id", 200 + i); addProperty("name", "Tee $i") })
}

@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    /**
     * Assigned in up, so it is always set before a test body runs.
     */
    private lateinit var server: StubServer

    /**
     * Unlike ProductDetailsTest, every test here starts from a splashed app without calling
     * splashed itself.
     */
    @Before fun up() { server = startBackend(); splashed() }
    @After fun down() = server.stop()

    /**
     * The !! requires the grid's adapter to be set before this is called.
     */
    private fun count(a: Activity) = grid(a).adapter!!.itemCount

    /** The last listing request the stub got. */
    private fun lastListing() = server.requests().last { it.contains(" /products") }

    /** Lets [from]'s next screen (started for a result) run [act], then hands its result back to [from]. */
    private fun <T : Activity> viaResult(from: Activity, cls: Class<T>, act: (T) -> Unit) {
        val started = nextStarted(from)
        // The started Intent is checked against cls before the unchecked cast below, so a
        // different screen fails here with a clear message.
        assertEquals(cls.name, started.component!!.className)
        @Suppress("UNCHECKED_CAST") val screen = launch(started) as T
        act(screen)
        // act must end by finishing the screen, for example through an apply or select tap, or the
        // result below would not be the one that screen set.
        assertTrue(screen.isFinishing)
        // receiveResult delivers the finished screen's result code and Intent to from's
        // onActivityResult, matched to the started Intent.
        shadowOf(from).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The brand row named [name] in an open BrandsActivity. */
    private fun brandBox(brands: Activity, name: String): CheckBox {
        val list = brands.findViewById<RecyclerView>(R.id.brandsRecycler)
        // Waits for the brand list to have rows before reading them.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Only attached rows are searched. If name is not among them, first throws
        // NoSuchElementException.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.model_name).text.toString() == name }
        return row.findViewById(R.id.brandcheck)
    }

    /** Opens the brand filter from the list, clicks the box of [name] and applies. */
    private fun toggleBrand(products: Activity, name: String, wasChecked: Boolean) {
        products.findViewById<LinearLayout>(R.id.filterLay).performClick()
        viaResult(products, BrandsActivity::class.java) { brands ->
            val box = brandBox(brands, name)
            // Asserting the state before the click lets a second toggle prove that a saved brand
            // is shown as checked when the filter opens again.
            assertEquals(wasChecked, box.isChecked)
            box.performClick()
            // Applying is what finishes the brand screen, which viaResult requires.
            brands.findViewById<Button>(R.id.applyBrands).performClick()
        }
    }

    @Test
    fun categoryListsItsProductsAndTheNextPageLoadsOnScroll() {
        // Category 11 holds five products by default. The eight tees make 13, which means a first
        // page of 10 and a second page of 3.
        server.addTees()
        val list = categoryList(11, "Clothing")
        idleUntil { count(list) == 10 }
        assertEquals(listOf("Classic T-Shirt", "V-Neck T-Shirt"), gridNames(list).take(2))
        assertTrue(server.requests().any { it.startsWith("GET /products/search?") && "category=11" in it && "page=1" in it })
        // Scrolling to row 9, the last of the first page, requests page 2. The count then reaches
        // 13 = 10 + 3.
        grid(list).scrollToPosition(9)
        idleUntil { count(list) == 13 }
        assertTrue(server.requests().any { it.startsWith("GET /products/search?") && "category=11" in it && "page=2" in it })
        // "Tee 8" is among the last rows, so the grid is scrolled to row 12 before its name can be
        // shown.
        grid(list).scrollToPosition(12)
        idleUntil { gridNames(list).contains("Tee 8") }
    }

    @Test
    fun aSortKeyReordersTheList() {
        val list = categoryList(11, "Clothing")
        idleUntil { count(list) == 5 }
        list.findViewById<LinearLayout>(R.id.sortLay).performClick()
        viaResult(list, ActivityShorting::class.java) { sorting ->
            val rows = sorting.findViewById<RecyclerView>(R.id.sortRecycler)
            // The fifth sort option, at index 4, is the one whose label is checked below.
            idleUntil { rows.findViewHolderForAdapterPosition(4) != null }
            rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        }
        // The count alone is already 5 before the re-sorted page arrives. Only the new first name
        // shows that the reload has happened.
        idleUntil { count(list) == 5 && gridNames(list).firstOrNull() == "Wool Cap" }
        assertEquals(listOf("Wool Cap", "Classic T-Shirt", "V-Neck T-Shirt", "Leather Belt"), gridNames(list).take(4))
        assertEquals("Price: low to high", list.findViewById<TextView>(R.id.sortText).text.toString())
        // The trailing "&" checks that the orderby value is exactly "price" and is followed by
        // another parameter.
        assertTrue(lastListing().contains("orderby=price&"))
    }

    @Test
    fun aBrandFiltersAndASavedBrandCanBeUnchecked() {
        val list = categoryList(11, "Clothing")
        idleUntil { count(list) == 5 }
        // Acme starts unchecked. Checking it and applying narrows the list from five products to
        // two.
        toggleBrand(list, "Acme", wasChecked = false)
        idleUntil { count(list) == 2 }
        assertEquals(listOf("V-Neck T-Shirt", "Wool Cap"), gridNames(list))
        // The brand goes out as a brand[] query parameter, with its brackets URL-encoded.
        assertTrue(lastListing().contains("brand%5B%5D=Acme"))

        // The reopened filter shows Acme still checked. Clicking it unchecks it, and applying must
        // drop the brand parameter entirely and restore all five products.
        toggleBrand(list, "Acme", wasChecked = true)
        idleUntil { count(list) == 5 }
        assertTrue(!lastListing().contains("brand"))
    }

    @Test
    fun theBrandSearchBoxNarrowsTheBrands() {
        val list = categoryList(11, "Clothing")
        list.findViewById<LinearLayout>(R.id.filterLay).performClick()
        // This test applies nothing, so the brand screen is launched directly rather than through
        // viaResult.
        val brands = launch(nextStarted(list))
        // Called for its wait-for-rows step and to confirm that Acme is listed before the search
        // narrows the list.
        brandBox(brands, "Acme")
        // The upper-case "FOX" still leaves "Blue Fox" as the single row, so the brand search
        // ignores case.
        brands.findViewById<EditText>(R.id.brandSearch).setText("FOX")
        idleUntil { brands.findViewById<RecyclerView>(R.id.brandsRecycler).adapter!!.itemCount == 1 }
        brandBox(brands, "Blue Fox")
    }

    @Test
    fun searchListsMatches() {
        val search = launch(Intent(RuntimeEnvironment.getApplication(), SearchReplacementActivity::class.java)
            .putExtra("extra", Bundle().apply { putString("iv_back", "yes") }))
        val field = search.findViewById<EditText>(R.id.searchEditText)
        // The padded text is submitted with the keyboard search action. The keyword passed on is
        // "mug", with the spaces trimmed.
        field.setText("  mug ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = nextStarted(search)
        assertEquals("mug", next.getStringExtra("searchKeyword"))
        val list = launch(next)
        idleUntil { count(list) == 1 }
        assertEquals(listOf("Coffee Mug"), gridNames(list))
        // The search request is a POST whose JSON body carries the trimmed keyword.
        assertTrue(server.requests().any { it.startsWith("POST /products/search") && "\"search\":\"mug\"" in it })
    }

    @Test
    fun saleAndNewSectionsListWithoutSortOrFilterBars() {
        // Sections arrive in a Constants.DASHBOARD Bundle instead of "extra". Here the section
        // name also serves as its label.
        fun section(name: String): Activity = launch(Intent(RuntimeEnvironment.getApplication(), ProductsActivity::class.java)
            .putExtra(Constants.DASHBOARD, Bundle().apply { putString(Constants.SECTION_NAME, name); putString(Constants.SECTION_NAME_LABEL, name) }))
        val sale = section("sale_products")
        idleUntil { count(sale) == 3 }
        assertEquals(listOf("Classic T-Shirt", "Leather Belt", "Coffee Mug"), gridNames(sale))
        // Sale and new sections hide both the sort bar and the filter bar.
        assertEquals(View.GONE, sale.findViewById<View>(R.id.sortLay).visibility)
        assertEquals(View.GONE, sale.findViewById<View>(R.id.filterLay).visibility)

        val newest = section("new_products")
        idleUntil { count(newest) == 7 }
        assertEquals(listOf("Wool Cap", "V-Neck T-Shirt"), gridNames(newest).take(2))
        // The new section lists seven products, newest first, from a GET of /products ordered by
        // date, descending.
        assertTrue(lastListing().let { it.startsWith("GET /products?") && "orderby=date" in it && "order=desc" in it })
    }

    @Test
    fun aListErrorShowsTheServerMessage() {
        // Setting this client id before the list opens makes the stub answer the listing with an
        // error.
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "nobody")
        val list = categoryList(11, "Clothing")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid AMS client", ShadowToast.getTextOfLatestToast())
        assertEquals(0, count(list))
        // After the error the grid is empty and the activity is not left in its loading state.
        assertTrue(!(list as ProductsActivity).isLoading)
    }
}
