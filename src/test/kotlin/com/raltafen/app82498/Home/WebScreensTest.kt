/*
 * Drives four screens under Robolectric against a stub backend that is started before each test
 * and stopped after it: the post screen, the external product browser, the terms screen and the
 * all-pages list. Each test launches its screen with an explicit intent and then checks views, the
 * URLs the WebView shadow recorded, the next started activity, or the requests the stub logged.
 * saveStore runs before every test, so SharedPreference holds a selected store; the last test
 * reads and edits that store. The all-pages test fills HomeActivity's shared dashData first by
 * launching HomeActivity and waiting.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.Activity_termsandcondition
import com.raltafen.app82498.Home.activity.AllPagesActivity
import com.raltafen.app82498.Home.activity.ExternalPRoductsWevView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.PostActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.shownTexts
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
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** PostActivity, ExternalPRoductsWevView, Activity_termsandcondition and AllPagesActivity. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    /**
     * Stub backend for one test. up creates it and down stops it, and its request log is what the
     * network assertions read.
     */
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend(); saveStore() }
    @After fun down() = server.stop()

    /**
     * Builds an explicit intent whose extra under key is one Bundle holding every given pair as a
     * string; for example, key Const.extra with TITLE to "Gift ideas" and POST_ID to "205" gives a
     * bundle with those two entries.
     */
    private fun intent(screen: Class<*>, key: String, vararg kv: Pair<String, String>) = Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra(key, Bundle().apply { kv.forEach { putString(it.first, it.second) } })

    @Test
    fun postScreenShowsTheTitleAndTheFetchedContent() {
        val post = launch(intent(PostActivity::class.java, Const.extra, Constants.TITLE to "Gift ideas", Constants.POST_ID to "205"))
        assertEquals("Gift ideas", post.findViewById<TextView>(R.id.postTitle).text.toString())
        assertTrue(shownHtml(post, R.id.postWebView).contains("<p>Mugs make good gifts.</p>"))
        // The fetch is matched by its path and by the type and id fields in its JSON body, so
        // other fields and their order do not affect the check.
        assertTrue(server.requests().any { it.startsWith("POST /post-data") && it.contains("\"type\":\"getPostData\"") && it.contains("\"id\":\"205\"") })
    }

    @Test
    fun postScreenWithoutItsBundleCloses() {
        // No extra bundle at all: the screen must finish on its own, and the next line shows that
        // no post-data request went out.
        val post = launch(Intent(RuntimeEnvironment.getApplication(), PostActivity::class.java))
        assertTrue(post.isFinishing)
        assertFalse(server.requests().any { it.contains("/post-data") })
    }

    @Test
    fun externalProductPageLoadsItsLinkAndKeepsLinksInside() {
        val link = "http://127.0.0.1:8765/site/1/page/contact"
        // This screen takes the literal key "extra", and the bundle carries only link.
        val screen = launch(intent(ExternalPRoductsWevView::class.java, "extra", "link" to link))
        val web = screen.findViewById<WebView>(R.id.webView)
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        // Returning true means the client handled the URL itself, and the next assertion shows
        // that it loaded the URL into the same WebView.
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/site/1/page/returns"))
        assertEquals("http://127.0.0.1:8765/site/1/page/returns", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun termsScreenShowsItsTitleAndBackCloses() {
        val terms = launch(Intent(RuntimeEnvironment.getApplication(), Activity_termsandcondition::class.java))
        assertEquals("Terms & Conditions", terms.findViewById<TextView>(R.id.text_toolbar).text.toString())
        terms.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(terms.isFinishing)
    }

    @Test
    fun allPagesScreenListsTheDashboardPagesAndOpensOne() {
        launch(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // dashData is static on HomeActivity, so AllPagesActivity, which starts afterwards, sees
        // the new_pages entry that Home fetched; without this wait its list could start empty.
        idleUntil { HomeActivity.dashData.any { it.name == "new_pages" } }
        val pages = launch(Intent(RuntimeEnvironment.getApplication(), AllPagesActivity::class.java))
        val list = pages.findViewById<RecyclerView>(R.id.allPagesRecycler)
        // Rows bind after layout, so this waits until the RecyclerView shows text before reading
        // it.
        idleUntil { shownTexts(list).isNotEmpty() }
        assertTrue(shownTexts(list).containsAll(listOf("About us", "Contact", "Shipping policy", "Returns")))
        // The first row is About us, and tapping it starts WebViewActivity with that title passed
        // as slug in the "extra" bundle.
        list.getChildAt(0).performClick()
        val next = shadowOf(pages).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("About us", next.getBundleExtra("extra")!!.getString("slug"))
    }

    @Test
    fun allPagesScreenOpensForAStoreWithoutProductSettings() {
        // Clears product_settings on the saved store's theme and writes the store back, so the
        // screen starts with that section null; the launch must still succeed and leave cartLay
        // shown.
        SharedPreference.getInstance().selectedStore = SharedPreference.getInstance().selectedStore!!.apply { theme!!.app_settings!!.product_settings = null }
        val pages = launch(Intent(RuntimeEnvironment.getApplication(), AllPagesActivity::class.java))
        assertTrue(pages.findViewById<View>(R.id.cartLay).visibility != View.GONE)
    }
}
