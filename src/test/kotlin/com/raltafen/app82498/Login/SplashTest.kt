/*
 * Checks where Splash routes a launch by editing the stub's store JSON before Splash starts and
 * then reading the intent Splash starts next. theme returns the live JSON object the stub serves
 * for store 1, so any change to it shows up in the next fetch. routeOf builds Splash through
 * setup, which runs its lifecycle up to resumed, and returns the next started intent. The
 * invalid-client test instead passes credential extras and waits for the blocking dialog.
 */
package com.raltafen.app82498.Login

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.raltafen.app82498.Home.activity.AgeValidateActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.Login.activity.Splash
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    private fun theme(): JsonObject = server.store("1").getAsJsonObject("store").getAsJsonObject("theme")

    /**
     * With a null intent, Robolectric builds Splash with its default launch intent.
     */
    private fun routeOf(intent: Intent? = null): Intent =
        nextStarted(Robolectric.buildActivity(Splash::class.java, intent).setup().get())

    @Test
    fun freshInstallFetchesTheStoreAndOpensHomeAsGuest() {
        // With language_support_feature status 1, the saved store keeps the stub's en_US language
        // and the saved language code becomes en-US.
        theme().getAsJsonObject("subscription_add_ons").getAsJsonObject("language_support_feature").addProperty("status", 1)
        val next = routeOf()
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(server.requests().any { it.startsWith("GET /store") })
        val prefs = SharedPreference.getInstance()
        assertEquals("en_US", prefs.selectedStore!!.language)
        // The currency symbol is saved exactly as the stub sends it, entity form included.
        assertEquals("&#36;", prefs.getString(Constants.currencySymbolKey))
        assertEquals("en-US", prefs.getString(Constants.languageCode))
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
    }

    @Test
    fun aStoreWithoutALanguageOpensHomeFromTheReplyAndFromTheCache() {
        theme().getAsJsonObject("subscription_add_ons").getAsJsonObject("language_support_feature").addProperty("status", 1)
        // Without a language field, Splash must still route to Home. The second run starts with
        // the store already saved by the first, so it covers the cached path.
        server.store("1").getAsJsonObject("store").remove("language")
        assertEquals(HomeActivity::class.java.name, routeOf().component!!.className)
        assertEquals(HomeActivity::class.java.name, routeOf().component!!.className)
    }

    @Test
    fun consentFormOpensTheAgeGate() {
        // Both the consent form and login-first are on here, and the age gate is chosen over the
        // login screen.
        theme().getAsJsonObject("subscription_add_ons").getAsJsonObject("consent_form_feature")
            .getAsJsonObject("data").addProperty("form_bool", 1)
        theme().getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty("is_login_first_screen", 1)
        assertEquals(AgeValidateActivity::class.java.name, routeOf().component!!.className)
    }

    @Test
    fun loginFirstStoreOpensLoginWithItsHeader() {
        theme().getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty("is_login_first_screen", 1)
        val next = routeOf()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Login-first routing passes header "yes" in the extra bundle, the same bundle that
        // LoginActivityTest builds.
        assertEquals("yes", next.getBundleExtra("extra")!!.getString("header"))
    }

    @Test
    fun unknownClientShowsTheBlockingInvalidDialog() {
        // Credentials the stub does not know arrive as extras. No route is taken, and the dialog
        // showing R.string.invalid_ams_client appears once the reply is handled.
        val splash = Robolectric.buildActivity(Splash::class.java,
            Intent().putExtra("AmsClientID", "nobody").putExtra("AmsClientSecret", "x")).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(splash.getString(R.string.invalid_ams_client), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
