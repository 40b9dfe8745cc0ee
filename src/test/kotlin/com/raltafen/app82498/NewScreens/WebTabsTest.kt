/*
 * Tests HomeActivity's bottom tabs that show web content by moving the wanted bottom-menu item
 * into slot 1 of the stub store's JSON, saving the store, launching Home and tapping that slot.
 * homeOnTab does this setup and returns the activity, and tab waits for a fragment of a given type
 * to have a view. The tests then drive the fragment's WebView or ListView through Robolectric
 * shadows. Permission results go through HomeActivity's onRequestPermissionsResult and must reach
 * the fragment's callbacks; microphone from CustomWebviewActivityTest supplies the fake audio
 * request.
 */
package com.raltafen.app82498.NewScreens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ListView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.saveStore
import com.raltafen.app82498.Home.stubItem
import com.raltafen.app82498.Home.tap
import com.raltafen.app82498.NewScreens.Fragments.AllPagesFragment
import com.raltafen.app82498.NewScreens.Fragments.CustomeWebviewFragment
import com.raltafen.app82498.R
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

/** The bottom tabs of web content in HomeActivity: "web_view" (CustomeWebviewFragment) and "pages" (AllPagesFragment). */
@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /** HomeActivity with the store's bottom item of [type] in slot 1, after that tab is tapped. */
    private fun homeOnTab(type: String): HomeActivity {
        // The item at position 1 moves to 11, so the chosen type is the only item at 1, and that
        // item is also switched on with status 1; asking for "pages", for example, puts the pages
        // item in slot 1.
        val items = server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items").map { it.asJsonObject }
        items.first { it["item_position"].asInt == 1 }.addProperty("item_position", 11)
        items.first { it["item_type"].asString == type }.apply { addProperty("item_position", 1); addProperty("status", 1) }
        // This save comes after the JSON edits, so the stored store has the new bottom menu before
        // Home starts.
        saveStore()
        val home = launch(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)) as HomeActivity
        idleUntil { HomeActivity.dashData.isNotEmpty() }
        // Drains every activity start Home made while loading, so later nextStartedActivity calls
        // see only what the test itself triggers.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // Clicking action_search is what opens the slot-1 tab here.
        home.findViewById<View>(R.id.action_search).performClick()
        return home
    }

    /**
     * Waits until a fragment of type F is attached and has a created view, then returns the first
     * F; reified F allows the is check at run time.
     */
    private inline fun <reified F> HomeActivity.tab(): F {
        idleUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.first { it is F } as F
    }

    @Test
    fun webViewTabLoadsItsUrlAndItsHamburgerOpensTheSideMenu() {
        val home = homeOnTab("web_view")
        val tab = home.tab<CustomeWebviewFragment>()
        val web = shadowOf(tab.requireView().findViewById<WebView>(R.id.fragmentwebView))
        // The tab loads the stub's about-us page and sends the version header with it.
        assertEquals("http://127.0.0.1:8765/site/1/page/about-us", web.lastLoadedUrl)
        assertEquals(SharedPreference.getInstance().getString(Constants.VERSIONNAME), web.lastAdditionalHttpHeaders["Ams-App-Ver"])
        // No onCreateWindow is given, so links that open a new window load in this one.
        assertFalse(tab.requireView().findViewById<WebView>(R.id.fragmentwebView).settings.supportMultipleWindows())
        tab.requireView().findViewById<View>(R.id.hamburger).performClick()
        assertEquals(SideMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabLinksOpenANewScreenForItsOwnUrlAndLoadOthersInPlace() {
        val home = homeOnTab("web_view")
        val view = home.tab<CustomeWebviewFragment>().requireView().findViewById<WebView>(R.id.fragmentwebView)
        val client = shadowOf(view).webViewClient
        // The tab's own URL opens a new CustomWebviewActivity and the client reports it handled,
        // while another page of the site, contact, loads in this WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, tap("http://127.0.0.1:8765/site/1/page/about-us")))
        shadowOf(home).nextStartedActivity.let {
            assertEquals(CustomWebviewActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1:8765/site/1/page/about-us", it.getBundleExtra("extra")!!.getString("link"))
        }
        val contact = stubItem("pages", 302)["link"].asString
        client.shouldOverrideUrlLoading(view, tap(contact))
        assertEquals(contact, shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun permissionResultsReachTheTab() {
        // The location flag is set before homeOnTab, so that helper's saveStore includes it.
        server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("android_permissions").addProperty("is_enable_location_permission", 1)
        val home = homeOnTab("web_view")
        val view = home.tab<CustomeWebviewFragment>().requireView().findViewById<WebView>(R.id.fragmentwebView)
        var answer: Boolean? = null
        // The geolocation prompt makes Home request ACCESS_FINE_LOCATION. The callback is answered
        // only after the result is forwarded to the activity, and idleUntil covers an answer that
        // is posted rather than given at once.
        shadowOf(view).webChromeClient.onGeolocationPermissionsShowPrompt("http://127.0.0.1:8765",
            GeolocationPermissions.Callback { _, allow, _ -> answer = allow })
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { answer != null }
        assertEquals(true, answer)
    }

    @Test
    fun tabAnswersFileInputsAndGrantsTheMicrophone() {
        val android = server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("android_permissions")
        android.addProperty("is_enable_microphone_permission", 1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = homeOnTab("web_view")
        val view = home.tab<CustomeWebviewFragment>().requireView().findViewById<WebView>(R.id.fragmentwebView)
        val client = shadowOf(view).webChromeClient
        val answers = mutableListOf<String>()
        client.onPermissionRequest(microphone(answers))
        assertEquals(listOf("grant " + PermissionRequest.RESOURCE_AUDIO_CAPTURE), answers)

        // With the camera flag off, the client returns false. The flag is then saved without a
        // relaunch and the same client asks for permissions, so it reads the saved store at each
        // call; denial still answers the callback with null.
        assertFalse(client.onShowFileChooser(view, ValueCallback<Array<Uri>> { }, null))
        android.addProperty("is_enable_camera_permission", 1)
        saveStore()
        var answered = false
        assertTrue(client.onShowFileChooser(view, ValueCallback<Array<Uri>> { answered = it == null }, null))
        val asked = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idleUntil { answered }
        assertTrue(client === shadowOf(view).webChromeClient)
    }

    @Test
    fun pagesTabListsTheStorePagesAndOpensOneAsTheDrawerDoes() {
        val home = homeOnTab("pages")
        val tab = home.tab<AllPagesFragment>()
        val list = tab.requireView().findViewById<ListView>(R.id.allPagesList)
        // The test waits first for four items in the adapter and then for four rows laid out.
        idleUntil { (list.adapter?.count ?: 0) == 4 }
        idleUntil { shownTexts(list).size == 4 }
        assertEquals(listOf("About us", "Contact", "Shipping policy", "Returns"), shownTexts(list))
        // Position 1 is Contact. Its extra carries the link, page_id, slug as title, body and date
        // of stub page 302.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        val page = stubItem("pages", 302)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        val extra = next.getBundleExtra("extra")!!
        assertEquals(listOf(page["link"].asString, "302", "Contact", "<p>Write to shop@demo-store.example.</p>", page["date"].asString),
            listOf("link", "page_id", "slug", "body", "date").map { extra.getString(it) })
    }
}
