/*
 * These tests drive the Home start-up activities under Robolectric against a stub backend that is
 * started fresh for each test. Each test first seeds SharedPreference the way splash would through
 * splashSaves, then launches one activity through the shared launch helper. It then clicks that
 * activity's views and checks the next started intent, the saved preferences and the requests the
 * stub recorded. Where a test needs other store data, it edits the stub's store JSON through
 * server.store before anything fetches it. The preference singleton and the Room database are the
 * state the screens and the assertions share.
 */
package com.raltafen.app82498.Home

import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.raltafen.app82498.Home.activity.Activity_MultiSite
import com.raltafen.app82498.Home.activity.AgeValidateActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewLogin_Activitiy
import com.raltafen.app82498.Home.activity.NoInternetActivity
import com.raltafen.app82498.Home.activity.NoStoreFoundActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.launch
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.util.Locale
import kotlin.concurrent.thread

/** The start-up screens of the Home area: age gate, no store, multi-store choice, no internet, the new-login placeholder. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    /**
     * Started in up and stopped in down, so each test's requests() list and store edits belong to
     * that test alone.
     */
    private lateinit var server: StubServer
    /**
     * These are getters rather than stored values, so each access reads the singleton and the
     * application current for the running test.
     */
    private val prefs get() = SharedPreference.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /** What Splash saves before these screens: the client's credentials and (unless [store] is false) its store from the stub. */
    private fun splashSaves(id: String = "demo-client", secret: String = "demo-secret", store: Boolean = true) {
        prefs.putString(Constants.AMS_CLIENT_ID, id)
        prefs.putString(Constants.AMS_CLIENT_SECRET, secret)
        // With store = false, selectedStore is left unset, which the no-store tests rely on to
        // force a store request.
        if (!store) return
        // This is a plain GET through URLConnection, and the two headers tell the stub which
        // client is asking.
        val c = URL(API.getInstance().API_STORE).openConnection()
        c.setRequestProperty("AmsClientID", id)
        c.setRequestProperty("AmsClientSecret", secret)
        // The body is parsed with the app's own Gson from Helper, so the saved StoreData is built
        // the same way the app builds it.
        prefs.selectedStore = Helper.getGson(StoreData::class.java).fromJson(c.getInputStream().reader().readText(), StoreData::class.java)
    }

    /**
     * Tests change this object in place before launching screens that read the store's theme.
     */
    private fun theme() = server.store("1").getAsJsonObject("store").getAsJsonObject("theme")

    private fun intentOf(c: Class<*>) = Intent(app, c)

    /** The multi-store picker's list, laid out so its rows exist. */
    private fun storeRows(picker: Activity) = picker.findViewById<RecyclerView>(R.id.recycler).apply {
        // Both MeasureSpec values are 0, which means UNSPECIFIED with size 0. Only the layout call
        // that follows gives the list real bounds.
        measure(0, 0)
        // Without a layout pass the RecyclerView binds no rows, so childCount would be 0 and
        // findViewHolderForAdapterPosition would return null.
        layout(0, 0, 1000, 2000)
    }

    @Test
    fun ageGateShowsTheConsentTextsAndAcceptOpensLoginWithItsHeader() {
        splashSaves()
        val gate = launch(intentOf(AgeValidateActivity::class.java))
        val texts = shownTexts(gate.window.decorView)
        assertTrue(texts.containsAll(listOf("Are you 18 or older?", "You must be of legal age to enter this store.")))
        gate.findViewById<TextView>(R.id.btnacceptage).performClick()
        val next = nextStarted(gate)
        // The user is not a guest here, so accepting leads to LoginActivity rather than Home.
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The header flag travels inside a Bundle stored under the "extra" key, not as a top-level
        // extra.
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("header"))
        assertTrue(prefs.getBoolean(Constants.isChecked))
        assertTrue(gate.isFinishing)
    }

    @Test
    fun ageGateOpensInALanguageWithItsOwnDigits() {
        splashSaves()
        // The default locale must be set before launch so the screen is built under Arabic. The
        // finally block restores US so later tests in the same JVM are not affected.
        Locale.setDefault(Locale("ar"))
        try {
            val gate = launch(intentOf(AgeValidateActivity::class.java))
            // An alpha below 255 means the sign-in child's background is drawn translucent in this
            // locale.
            assertTrue(gate.findViewById<View>(R.id.child_sign_in).background.alpha < 255)
        } finally { Locale.setDefault(Locale.US) }
    }

    @Test
    fun ageGateAcceptOpensHomeForAGuest() {
        splashSaves()
        // The guest flag switches the accept target from LoginActivity to HomeActivity.
        prefs.putBoolean(Constants.IS_GUEST, true)
        val gate = launch(intentOf(AgeValidateActivity::class.java))
        gate.findViewById<TextView>(R.id.btnacceptage).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(gate).component!!.className)
    }

    @Test
    fun ageGateCloseAppClearsTheFlagsAndFinishes() {
        splashSaves()
        // Both flags are preset to true, so the assertions below show that the close action really
        // clears them.
        prefs.putBoolean(Constants.isChecked, true)
        prefs.putBoolean(Constants.AGE_ABOVE18, true)
        val gate = launch(intentOf(AgeValidateActivity::class.java))
        gate.findViewById<TextView>(R.id.textcloseapp).performClick()
        assertFalse(prefs.getBoolean(Constants.isChecked))
        // The default of true means a key that was simply removed would read as true and fail.
        // Only an explicitly stored false passes.
        assertFalse(prefs.getBoolean(Constants.AGE_ABOVE18, true))
        assertTrue(gate.isFinishing)
    }

    @Test
    fun noStoreRetryFetchesTheStoreEnvelopeSavesItAndOpensHome() {
        // No store is saved, so the retry button has to fetch one.
        splashSaves(store = false)
        val screen = launch(intentOf(NoStoreFoundActivity::class.java))
        screen.findViewById<Button>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(screen).component!!.className)
        // This matches the exact request line, including the JSON body with type getstore and an
        // empty countrycode.
        assertTrue(server.requests().contains("POST /store {\"type\":\"getstore\",\"countrycode\":\"\"}"))
        assertEquals("United States", prefs.selectedStore!!.countryname)
        // The currency symbol is stored exactly as the stub's envelope sends it.
        assertEquals("&#36;", prefs.getString(Constants.currencySymbolKey))
    }

    @Test
    fun noStoreRetryWithASavedStoreOpensHomeWithoutARequest() {
        splashSaves()
        val screen = launch(intentOf(NoStoreFoundActivity::class.java))
        screen.findViewById<Button>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(screen).component!!.className)
        // With a store already saved, retry goes straight to Home, and no POST /store reaches the
        // stub.
        assertFalse(server.requests().any { it.startsWith("POST /store") })
    }

    @Test
    fun homeOpensNoStoreFoundWhenItsStoreRequestFailsWithNoStoreSaved() {
        // The stub does not know these credentials, so Home's store request fails, and with no
        // store saved it moves on to NoStoreFoundActivity.
        splashSaves("nobody", "x", store = false)
        val home = launch(intentOf(HomeActivity::class.java))
        assertEquals(NoStoreFoundActivity::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun multiSiteListsTheStoresAndContinueLogsOutFetchesTheChosenStoreAndOpensHome() {
        splashSaves()
        prefs.putBoolean(Constants.LOGIN_SESSION, true)
        prefs.putString(Constants.name, "Ann")
        val dashboard = AppDataBase.getAppDatabase(app).dashboardItemsDao()
        // The insert runs on a worker thread and is joined before launch, because Room rejects
        // database work on the main thread by default.
        thread { dashboard.insert(DashboardItems().apply { name = "old" }) }.join()

        val picker = launch(intentOf(Activity_MultiSite::class.java))
        val rows = storeRows(picker)
        // Each row is a bare TextView holding a country code, so the list reads in adapter order.
        assertEquals(listOf("US", "GB"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // Position 1 is the second store, GB.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker.findViewById<TextView>(R.id.conti_nue).performClick()

        assertEquals(HomeActivity::class.java.name, nextStarted(picker).component!!.className)
        // The chosen store's own client id replaces the saved one.
        assertEquals("second-client", prefs.getString(Constants.AMS_CLIENT_ID))
        assertEquals("United Kingdom", prefs.selectedStore!!.countryname)
        // Continue also logs the user out. The user becomes a guest, the session ends, the name is
        // blanked and the dashboard table is emptied.
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        assertFalse(prefs.getBoolean(Constants.LOGIN_SESSION))
        assertEquals("", prefs.getString(Constants.name))
        var left: List<DashboardItems>? = null
        thread { left = dashboard.getDashboardArrayList() }.join()
        assertEquals(0, left!!.size)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun multiSiteOpensWithoutAButtonColourAndAChosenStoreOutsideItsOwnListFallsBackToTheParent() {
        // The button colour is removed so the picker has to open without it.
        theme().getAsJsonObject("base_style").remove("button_color")
        // Store 2's connected-store list now holds only the parent entry with demo-client's
        // credentials. Choosing row 1 therefore resolves to the parent, and AMS_CLIENT_ID stays
        // demo-client.
        server.store("2").getAsJsonObject("store").add("multisite_connected_stores",
            JsonParser.parseString("""[{"client_id":"demo-client", "client_secret":"demo-secret", "is_parent":1}]"""))
        splashSaves()
        val picker = launch(intentOf(Activity_MultiSite::class.java))
        val rows = storeRows(picker)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker.findViewById<TextView>(R.id.conti_nue).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(picker).component!!.className)
        assertEquals("demo-client", prefs.getString(Constants.AMS_CLIENT_ID))
    }

    @Test
    fun homeOpensTheStorePickerForAMultisiteStoreSoldInTheDeviceCountry() {
        // Status 1 turns on the multisite feature that makes Home consider the picker.
        theme().getAsJsonObject("subscription_add_ons").getAsJsonObject("multisite_support_feature").addProperty("status", 1)
        splashSaves()
        prefs.putBoolean(Constants.IS_GUEST, true)
        // The activity is built without setup, so the TelephonyManager shadow can be given its
        // country before onCreate runs.
        val home = Robolectric.buildActivity(HomeActivity::class.java, intentOf(HomeActivity::class.java))
        shadowOf(home.get().getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("gb")
        // setup runs the lifecycle, and Home, seeing the device in "gb", starts the picker.
        assertEquals(Activity_MultiSite::class.java.name, nextStarted(home.setup().get()).component!!.className)
    }

    @Test
    fun noInternetIsRegisteredShowsItsMessageAndIgnoresBack() {
        val intent = intentOf(NoInternetActivity::class.java)
        // A non-null resolve result shows the activity is declared in the manifest.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val screen = launch(intent)
        // The screen's only visible text is the no_internet string.
        assertEquals(listOf(app.getString(R.string.no_internet)), shownTexts(screen.window.decorView))
        screen.onBackPressed()
        // Back does not finish this screen.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun newLoginIsRegisteredAndOpensItsLayout() {
        val intent = intentOf(NewLogin_Activitiy::class.java)
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val screen = launch(intent)
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The content root's first child being a FrameLayout is the check that the layout was
        // inflated.
        assertTrue(content.getChildAt(0) is FrameLayout)
        assertFalse(screen.isFinishing)
    }
}
