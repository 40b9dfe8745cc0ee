/*
 * Robolectric tests for the store-and-currency settings flow and the drawer's settings entries,
 * each run against a fresh StubServer. A test opens SettingsActivity, opens the store and currency
 * panel, picks rows with pick and saves with doneBtn. It then reads the outcome from
 * SharedPreference, from the Room dashboard cache, from toasts and from the stub's request log.
 * The first test also shows that saving clears the cart and the cached dashboard rows, so that
 * HomeActivity's home tab fetches the dashboard again in the new currency.
 */
package com.raltafen.app82498.Settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.Fragments.SettingsReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var server: StubServer
    /**
     * Both are getters, so every use reads the current application and preference instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPreference.getInstance()

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /** The cached dashboard rows (Room refuses the main thread). */
    private fun dashboardRows(): Int {
        var n = 0
        // The join makes n hold the count before it is returned. orEmpty counts a missing list as
        // 0 rows.
        thread { n = AppDataBase.getAppDatabase(app).dashboardItemsDao().getDashboardArrayList().orEmpty().size }.join()
        return n
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // The condition always holds. The call gives work posted by the click a pass before the
        // test reads any views.
        idleUntil { true }
    }

    /** Taps row [index] of the shown list (the view [child] of the row, or the row). */
    private fun Activity.pick(index: Int, child: Int? = null) {
        val list = findViewById<RecyclerView>(R.id.storeRecyclerView)
        // Waits until the row at index is attached, so getChildAt returns it.
        idleUntil { list.childCount > index }
        // child sends the tap to a view inside the row, such as a currency row's select view,
        // instead of the row itself.
        list.getChildAt(index).let { if (child == null) it else it.findViewById(child) }.performClick()
        idleUntil { true }
        // Each pick is confirmed with done before the test continues.
        click(R.id.done)
    }

    /**
     * Returns the shown country and currency, in that order.
     */
    private fun Activity.fields() = listOf(R.id.selectACountry, R.id.selectACurrency).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun pickAStoreAndACurrencyThenDoneSavesThemAndClearsCartAndCachedRowsThatTheHomeTabFetchesAgain() {
        val home = launch(splashed()) as HomeActivity
        // The home screen must first have cached dashboard rows, so the 0 checked after saving
        // proves that Done cleared them.
        idleUntil { dashboardRows() > 0 }
        // A one-item cart, so the test can see it emptied on save.
        prefs.cartProductsArrayList = arrayListOf(Product())
        val settings = launch(Intent(app, SettingsActivity::class.java))
        assertEquals("Settings", settings.findViewById<TextView>(R.id.toolbar_title).text.toString())
        settings.click(R.id.storeAndCurrency)
        assertEquals(listOf("United States", "USD ($)"), settings.fields())

        settings.click(R.id.selectACountry)
        assertEquals(listOf("United States (USD)", "Canada (CAD)"), shownTexts(settings.findViewById(R.id.storeRecyclerView)))
        // Row 1 is Canada. Picking a country also sets its currency, CAD.
        settings.pick(1)
        assertEquals(listOf("Canada", "CAD (C$)"), settings.fields())

        settings.click(R.id.selectACurrency)
        assertEquals(listOf("$", "USD", "€", "EUR", "C$", "CAD"), shownTexts(settings.findViewById(R.id.storeRecyclerView)))
        // Each currency row shows a symbol and a code. Row 1 is therefore "€" with "EUR".
        settings.pick(1, R.id.select)
        assertEquals(listOf("Canada", "EUR (€)"), settings.fields())

        settings.click(R.id.doneBtn)
        val store = prefs.selectedStore!!
        // The symbol is saved as the HTML entity "&euro;", although the screen shows "€".
        assertEquals(listOf("Canada", "EUR", "&euro;"), listOf(store.countryname, store.currency, store.currency_symbol))
        assertNotNull(store.theme)
        assertEquals("&euro;", prefs.getString(Constants.currencySymbolKey))
        assertTrue(prefs.cartProductsArrayList.isEmpty())
        assertEquals(0, dashboardRows())
        assertEquals("Settings updated", ShadowToast.getTextOfLatestToast())
        assertTrue(settings.isFinishing)

        // Returning to the home tab shows the dashboard again after the cache was cleared.
        home.findViewById<View>(R.id.action_home).performClick()
        idleUntil { true } // the tab's fragment is added on a later pass; the earlier one still shows the old rows
        val rows = home.supportFragmentManager.findFragmentById(R.id.homeContainer)!!.requireView().findViewById<RecyclerView>(R.id.dashboardRecycler)
        idleUntil { rows.isShown && rows.adapter!!.itemCount > 2 }
        // Two dashboard GETs: one from the first home launch and one after saving emptied the
        // cache.
        assertEquals(2, server.requests().count { it.startsWith("GET /dashboard") })
        rows.scrollToPosition(2)
        idleUntil { rows.findViewHolderForAdapterPosition(2) != null }
        // Row 2 now shows its price in euros.
        assertTrue(shownTexts(rows.findViewHolderForAdapterPosition(2)!!.itemView).contains("€12.00"))
    }

    @Test
    fun backDropsThePicksAndDoneWithOnlyACurrencyKeepsTheStore() {
        splashed()
        val first = launch(Intent(app, SettingsActivity::class.java))
        first.click(R.id.storeAndCurrency)
        first.click(R.id.selectACountry)
        first.pick(1)
        // The first back closes the panel and drops the unsaved country pick. The second back
        // finishes the screen.
        first.onBackPressed()
        idleUntil { true }
        assertNull(prefs.tempSelectedStore)
        assertEquals("Settings", first.findViewById<TextView>(R.id.toolbar_title).text.toString())
        first.onBackPressed()
        assertTrue(first.isFinishing)

        val second = launch(Intent(app, SettingsActivity::class.java))
        second.click(R.id.storeAndCurrency)
        // A new SettingsActivity still shows the old store, which proves the Canada pick was never
        // saved.
        assertEquals(listOf("United States", "USD ($)"), second.fields())
        second.click(R.id.selectACurrency)
        second.pick(1, R.id.select)
        second.click(R.id.doneBtn)
        val store = prefs.selectedStore!!
        // Saving only a currency change keeps United States as the country and stores EUR with it.
        assertEquals(listOf("United States", "EUR", "&euro;"), listOf(store.countryname, store.currency, store.currency_symbol))
    }

    @Test
    fun doneBeforeAnyStoreIsSavedKeepsTheSavedSymbolAndCloses() {
        // No splashed() call here, so no store has been saved. Only this symbol is seeded.
        prefs.putString(Constants.currencySymbolKey, "&#36;")
        val settings = launch(Intent(app, SettingsActivity::class.java))
        settings.click(R.id.storeAndCurrency)
        settings.click(R.id.doneBtn)
        // Done with nothing picked keeps the seeded symbol and still closes the screen.
        assertEquals("&#36;", prefs.getString(Constants.currencySymbolKey))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun settingsEntriesFromTheDrawerOpenStoreAndCurrencyAndAbout() {
        // Setting disable_login_signup_module to 1 in the stub store's theme before home launches
        // makes the drawer's profile row open SettingsReplacementActivity.
        server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("general_settings").addProperty("disable_login_signup_module", 1)
        val home = launch(splashed())
        home.findViewById<View>(R.id.ll_profile).performClick()
        val next = nextStarted(home)
        assertEquals(SettingsReplacementActivity::class.java.name, next.component!!.className)
        val settings = launch(next)
        // With login and signup disabled, only these two entries are shown.
        assertEquals(listOf("Store and Currency", "About"), shownTexts(settings.window.decorView))
        settings.click(R.id.storeAndCurrency)
        assertEquals(SettingsActivity::class.java.name, nextStarted(settings).component!!.className)
        // About shows the screen's own WebView and loads a page into it.
        settings.click(R.id.about)
        val page = settings.findViewById<WebView>(R.id.webView)
        assertTrue(page.isShown)
        assertEquals("https://google.com", shadowOf(page).lastLoadedUrl)
    }
}
