/*
 * Robolectric tests for the product details screen, each run against a StubServer that up starts
 * and down stops. A test reaches NewProductDetailsActivity in one of two ways: by tapping a row in
 * a category grid and launching the Intent the list started, or through byId. The tests then check
 * the shown views, the request lines the stub recorded, the latest toast and the cart list held by
 * SharedPreference.
 */
package com.raltafen.app82498.Products

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    /**
     * Assigned in up before every test body runs. The tests use it to read recorded requests and
     * to add catalogue data.
     */
    private lateinit var server: StubServer

    /**
     * Each test gets its own server from startBackend, and down stops it after the test, even when
     * the test fails.
     */
    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /** The details screen as the drawer opens it: only the product id. */
    private fun byId(id: String) = launch(Intent(RuntimeEnvironment.getApplication(), NewProductDetailsActivity::class.java)
        .putExtra("var_id", id).putExtra("type", "menu"))

    @Test
    fun aTappedProductShowsItsDetailsAndReviews() {
        splashed()
        // Category 13 is expected to hold exactly two products. Tapping the first row is what
        // starts the details screen.
        val list = categoryList(13, "T-Shirts")
        idleUntil { grid(list).adapter!!.itemCount == 2 }
        grid(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The list hands its data over in a Bundle under Constants.EXTRAS. Only the end of the
        // image URL is checked, so the assertion does not depend on the URL's scheme or host.
        val next = nextStarted(list)
        val extras = next.getBundleExtra(Constants.EXTRAS)!!
        assertTrue(extras.getString(ProductsActivity.IMAGE_URL)!!.endsWith("/img/p/classic-t-shirt.png"))
        // Launching the Intent the list started builds the details screen with exactly the extras
        // the list put in.
        val details = launch(next)
        val reviews = details.findViewById<ListView>(R.id.reviewList)
        // The stub serves three reviews for this product.
        idleUntil { reviews.adapter.count == 3 }
        assertEquals("Classic T-Shirt", details.findViewById<TextView>(R.id.productName).text.toString())
        assertEquals("$15.00", details.findViewById<TextView>(R.id.productPrice).text.toString())
        // Measuring and laying out the ListView at 1080 by 10000 pixels makes it create row views
        // for all three reviews. Without this layout pass it has no child rows whose texts can be
        // read.
        reviews.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        reviews.layout(0, 0, 1080, 10000)
        // Each shown text is trimmed first, so whitespace around the names and comments does not
        // affect the check.
        assertTrue(shownTexts(reviews).map { it.trim() }.containsAll(listOf("Ann Lee", "Fits well.", "Bob Stone", "Good value.")))
        // The tapped product has id 101, the same id byId uses below to get "Classic T-Shirt". The
        // reviews are fetched with a GET for that id.
        assertTrue(server.requests().any { it.startsWith("GET /products/reviews?product_id=101") })
    }

    @Test
    fun relatedProductsListTheProductsOfItsCategoriesAndPageOnScroll() {
        splashed()
        // Adds ids 201 to 208 to category 13, which gives the related list enough products for a
        // second page.
        server.addTees()
        val details = byId("101")
        idleUntil { details.findViewById<TextView>(R.id.productName).text.toString() == "Classic T-Shirt" }
        details.findViewById<View>(R.id.relatedProducts).performClick()
        val list = launch(nextStarted(details))
        idleUntil { grid(list).adapter!!.itemCount == 10 }
        // The related request is a POST whose JSON body carries the product id as a string and the
        // page as a number.
        assertTrue(server.requests().any { it.startsWith("POST /products/related") && "\"product_id\":\"101\"" in it && "\"page\":1" in it })
        // Scrolling to the last of the ten rows loads the next page, which brings the count from
        // 10 to 12.
        grid(list).scrollToPosition(9)
        idleUntil { grid(list).adapter!!.itemCount == 12 }
        grid(list).scrollToPosition(11)
        idleUntil { gridNames(list).containsAll(listOf("Tee 7", "Tee 8")) }
        // The product being viewed is never listed among its own related products.
        assertFalse(gridNames(list).contains("Classic T-Shirt"))
    }

    @Test
    fun addToCartRaisesTheCartCount() {
        // setup takes the HomeActivity built from the splashed() Intent through create, start and
        // resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java, splashed()).setup()
        val marker = home.get().findViewById<TextView>(R.id.marker)
        // With an empty cart the count marker is hidden.
        assertEquals(View.GONE, marker.visibility)
        // Home is paused while the cart changes and then resumed. The marker is only read after
        // that resume.
        home.pause()
        val details = byId("106")
        idleUntil { details.findViewById<TextView>(R.id.productName).text.toString() == "Coffee Mug" }
        // Tapping twice on the same product makes one cart line with quantity 2. That is why the
        // marker shows "1", a count of lines, not of items.
        details.findViewById<Button>(R.id.addToCart).performClick()
        details.findViewById<Button>(R.id.addToCart).performClick()
        home.resume()
        assertEquals(View.VISIBLE, marker.visibility)
        assertEquals("1", marker.text.toString())
        assertEquals(2, SharedPreference.getInstance().cartProductsArrayList.single().quantity)
    }

    @Test
    fun anUnknownProductIdShowsNoProduct() {
        splashed()
        // The stub knows no product with id 999.
        val details = byId("999")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(details.getString(R.string.no_data_match), ShadowToast.getTextOfLatestToast())
        // Tapping add-to-cart after a failed load must add nothing. isNullOrEmpty also accepts a
        // cart list that was never saved.
        details.findViewById<Button>(R.id.addToCart).performClick()
        assertTrue(SharedPreference.getInstance().cartProductsArrayList.isNullOrEmpty())
    }
}
