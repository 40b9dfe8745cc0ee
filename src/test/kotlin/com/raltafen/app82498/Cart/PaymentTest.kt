/*
 * Drives the checkout's payment step under Robolectric against a local StubServer. A payment
 * method is tapped on the payment list, then the test checks the order the stub recorded and the
 * WebViewActivity intent that comes next. Robolectric's WebView loads nothing, so the web screen's
 * WebViewClient is fed page starts, finishes and link taps by hand, and the test watches which
 * screen or dialog the app shows. The helpers chain: payWith returns the intent the payment screen
 * starts, launch turns it into the web screen, and tap(web, id) loads that page, follows one of
 * its links and loads the target. Each test runs against a fresh server and a cart filled in up().
 */
package com.raltafen.app82498.Cart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.raltafen.app82498.Home.activity.Activity_Thanks
import com.raltafen.app82498.Home.activity.Activity_paymentfail
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.tap
import com.raltafen.app82498.NewScreens.Fragments.MyOrderReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.StubServer
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /**
     * A new server per test, so the order list and the request log start clean; the first order a
     * test creates is looked up as "1002".
     */
    private lateinit var server: StubServer

    /**
     * The backend is started before the other setup calls so that they can reach it; the cart then
     * holds addToCart(101, 2) for every test.
     */
    @Before fun up() {
        server = startBackend()
        storeAsSplashAndHomeDo(server)
        addToCart(101, 2)
    }

    /**
     * Runs after every test, passed or failed, so the next test's startBackend starts from a
     * stopped server.
     */
    @After fun down() = server.stop()

    /** Payment screen (as the checkout opens it) with [method] tapped: the intent it starts next. */
    private fun payWith(method: String): Intent {
        // The payment screen is opened from the same intent the checkout builds, so it receives
        // the extras a real checkout would pass.
        val payment = launch(checkout())
        val list = payment.findViewById<ListView>(R.id.paymentList)
        // Rows arrive from the server asynchronously, and ListView.childCount counts only rows
        // already attached, so the test idles until a row showing [method] exists.
        idleUntil { (0 until list.childCount).any { shownTexts(list.getChildAt(it)).contains(method) } }
        // first picks the first attached row whose texts include [method]; the idleUntil above
        // ensures one exists.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(method) }
        // The click goes to the row's paymentLay child, not to the row view itself.
        row.findViewById<View>(R.id.paymentLay).performClick()
        // The intent the payment screen starts after the click; the callers check it or launch it.
        return nextStarted(payment)
    }

    /** What a web view does when [url] loads in it: fetches the page and tells the app's client it started and finished. */
    private fun load(view: WebView, url: String): String {
        // The page is fetched straight from the stub over HTTP, because the shadow WebView does
        // not load content and the test needs the page's links.
        val page = URL(url).readText()
        // The client callbacks are called in the order a real WebView fires them, start before
        // finish, with no favicon.
        shadowOf(view).webViewClient.onPageStarted(view, url, null as Bitmap?)
        shadowOf(view).webViewClient.onPageFinished(view, url)
        return page
    }

    /** The payment page shown, then its link [id] tapped: the app's client decides, and the page it loads loads. */
    private fun tap(web: Activity, id: String) {
        val view = web.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl is whatever the activity last asked this view to load, so this re-plays
        // the page the activity opened.
        val page = load(view, shadowOf(view).lastLoadedUrl)
        // Takes the href of the anchor with the given id; the pattern needs id directly before
        // href, both double-quoted, and !! fails the test if no such link is on the page.
        val href = Regex("id=\"$id\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        // The app's own client decides what happens to the tapped link, just as on a device.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, tap(href))
        // The client must load the link in this same view rather than hand it elsewhere; the
        // assertion fails otherwise.
        assertEquals(href, shadowOf(view).lastLoadedUrl)
        // Loading the target runs the client's start and finish callbacks for the link URL, and
        // the tests' later checks depend on what those callbacks do.
        load(view, href)
    }

    /**
     * Looks the order up in the stub's store 1; first throws if no order has that id, so a missing
     * order fails the test.
     */
    private fun order(id: String) = server.store("1").getAsJsonArray("orders").map { it.asJsonObject }.first { it.get("id").asString == id }

    /**
     * The cart is checked in two places, the product list and the stored total, and the total must
     * be the empty string.
     */
    private fun assertCartEmpty() {
        assertTrue(SharedPreference.getInstance().cartProductsArrayList.isEmpty())
        assertEquals("", SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART))
    }

    @Test
    fun tappingAPaymentMethodCreatesTheOrderWithThatMethodAndOpensItsPaymentPage() {
        val web = payWith("Credit card")
        // Log entries hold the method, the path and the JSON body. The trailing space after the
        // path keeps longer paths from matching, and the body must carry the chosen method's code
        // "card".
        assertTrue(server.requests().any { it.startsWith("POST /orders/create-guest ") && it.contains("\"payment_method\":\"card\"") })
        val order = order("1002")
        assertEquals("card", order.get("payment_method").asString)
        assertEquals("pending", order.get("status").asString)
        // The line total comes from the cart filled in up(), so changing addToCart(101, 2) changes
        // this expected 30.00.
        assertEquals("30.00", order.getAsJsonArray("line_items")[0].asJsonObject.get("total").asString)
        assertEquals("flat_rate", order.getAsJsonArray("shipping_lines")[0].asJsonObject.get("method_id").asString)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val extra = web.getBundleExtra("extra")!!
        // The checkout URL points at the local stub on its chosen port, with the new order id as
        // the query parameter.
        assertEquals("http://127.0.0.1:${server.port()}/checkout?order_id=1002", extra.getString("checkOutUrl"))
        assertEquals(Const.FROM_PAYMENT_ACTIVITY, extra.getString("callingClass"))
        assertEquals("1002", extra.getString("order_id"))
    }

    @Test
    fun signedInCustomerOrdersOnTheirAccountAndARefusedOrderShowsTheStubsMessage() {
        // Marks the session as signed in; together with the access token this makes the order go
        // to an account instead of the guest path.
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false)
        SharedPreference.getInstance().putString(Const.ACCESS_TOKEN, "demo-token-ann")
        payWith("Cash on delivery")
        // The order is tied to the customer id 7 that the stub gives this token, not created as a
        // guest order.
        assertEquals(7, order("1002").get("customer_id").asInt)
        assertEquals("cod", order("1002").get("payment_method").asString)

        // An empty cart makes the next order request carry no line items, which the stub refuses.
        SharedPreference.getInstance().cartProductsArrayList = ArrayList()
        val payment = launch(checkout())
        val list = payment.findViewById<ListView>(R.id.paymentList)
        idleUntil { list.childCount > 0 }
        // The first row is tapped whatever its method, since the refusal depends only on the empty
        // cart.
        list.getChildAt(0).findViewById<View>(R.id.paymentLay).performClick()
        // The toast shows the stub's refusal text word for word.
        idleUntil { ShadowToast.getTextOfLatestToast() == "No line items" }
        // A refused order starts no activity, so the user stays on the payment screen.
        assertNull(shadowOf(payment).nextStartedActivity)
    }

    @Test
    fun successCallbackPollsTheOrderOpensThanksAndEmptiesTheCart() {
        // The intent from payWith is launched here, giving a live WebViewActivity to drive.
        val web = launch(payWith("Credit card"))
        // The countdown view is shown as soon as the payment page opens.
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.view_timer).visibility)
        tap(web, "pay")
        val next = nextStarted(web)
        // Before routing, the app asks the stub for order 1002's details and decides from the
        // returned status.
        assertTrue(server.requests().any { it.startsWith("POST /orders/details") && it.contains("\"order_id\":\"1002\"") })
        assertEquals(Activity_Thanks::class.java.name, next.component!!.className)
        // The web screen finishes, so back does not return to the payment page.
        assertTrue(web.isFinishing)
        assertCartEmpty()
        assertTrue(shownTexts(launch(next).window.decorView).contains("Thank you!"))
    }

    @Test
    fun failCallbackPollsTheOrderOpensPaymentFailAndEmptiesTheCart() {
        val web = launch(payWith("Credit card"))
        // The "fail" link takes the same path as "pay", but the polled status decides a different
        // screen.
        tap(web, "fail")
        val next = nextStarted(web)
        // The order in the stub is now failed, and the app routes by that polled status.
        assertEquals("failed", order("1002").get("status").asString)
        assertEquals(Activity_paymentfail::class.java.name, next.component!!.className)
        assertCartEmpty()
    }

    @Test
    fun anOrderStatusErrorShowsThePaymentFailedDialog() {
        val intent = payWith("Credit card")
        // Changes the bundle before launch, so the activity polls order 9999, for which the stub
        // has no order, and the status request errs.
        intent.getBundleExtra("extra")!!.putString("order_id", "9999")
        val web = launch(intent)
        tap(web, "pay")
        // The error is shown as a dialog, not a new screen, so the test idles until an AlertDialog
        // is the latest dialog.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val texts = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The texts are passed as the failure message, so a mismatch shows what the dialog did
        // contain.
        assertTrue(texts.toString(), texts.containsAll(listOf("Failed", "Your payment could not be completed.", "Go to home")))
        assertTrue(server.requests().any { it.startsWith("POST /orders/details") && it.contains("\"order_id\":\"9999\"") })
        // No activity is started on this path; the user must use the dialog's "Go to home" button.
        assertNull(shadowOf(web).nextStartedActivity)
    }

    @Test
    fun backOnThePaymentPageAsksToCancelAndTheFiveMinuteTimerFailsThePayment() {
        // Cast so onBackPressed can be called directly on the web screen.
        val web = launch(payWith("Credit card")) as WebViewActivity
        web.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(web.getString(R.string.cancel_transaction), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button keeps the payment open, so the screen stays.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertFalse(web.isFinishing)

        // Advances the main looper's clock 250 s. Five minutes is 300 s, so the timer shows 00:50;
        // the pattern accepts 00:4x or 00:5x so that a tick in progress does not fail it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(250))
        assertTrue(web.findViewById<TextView>(R.id.view_timer).text.matches(Regex("00:[45]\\d ")))
        // Another 60 s brings the total to 310 s, past five minutes, so the expiry opens the
        // payment-fail screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(Activity_paymentfail::class.java.name, nextStarted(web).component!!.className)
        assertCartEmpty()

        // The failure above emptied the cart, so a new item is needed before another order can be
        // placed.
        addToCart(101, 1)
        val again = launch(payWith("Credit card")) as WebViewActivity
        again.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the queued work of the positive button, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.isFinishing)
    }

    @Test
    fun paymentFailTriesAgainThroughTheOrdersOrGoesHome() {
        // Signed-in users get the orders button; the guest half below checks that it is hidden.
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false)
        // Built without an intent, so the screen needs no extras to show its texts.
        val fail = Robolectric.buildActivity(Activity_paymentfail::class.java).setup().get()
        assertTrue(shownTexts(fail.window.decorView).containsAll(listOf("Failed", "Your payment could not be completed.", "Try again", "Go to home")))
        fail.findViewById<View>(R.id.viewOrdersBtn).performClick()
        val orders = nextStarted(fail)
        assertEquals(MyOrderReplacementActivity::class.java.name, orders.component!!.className)
        // The orders screen is told to show a back arrow, as the other replacement screens are.
        assertEquals("yes", orders.getBundleExtra("extra")!!.getString("iv_back"))
        fail.findViewById<View>(R.id.goToHome).performClick()
        // "Go to home" starts HomeActivity and closes the fail screen.
        assertEquals(HomeActivity::class.java.name, nextStarted(fail).component!!.className)
        assertTrue(fail.isFinishing)

        // The same screen built for a guest hides the orders button entirely (GONE, not just
        // invisible).
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        val guest = Robolectric.buildActivity(Activity_paymentfail::class.java).setup().get()
        assertEquals(View.GONE, guest.findViewById<View>(R.id.viewOrdersBtn).visibility)
    }
}
