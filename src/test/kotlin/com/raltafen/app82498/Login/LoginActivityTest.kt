/*
 * Exercises LoginActivity's forgot-password form, its guest link and close views, and the
 * demo-portal screens reached from HomeActivity's app-name title, all against a stub backend.
 * Before each test, splashSaves fetches the store from the stub with the client headers and stores
 * it, together with the credentials, in SharedPreference. login starts the screen, and submit
 * fills the email field and presses submit. The assertions read the stub's request log, the latest
 * toast, field errors, preference flags and the activity started next.
 */
package com.raltafen.app82498.Login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.raltafen.app82498.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stub.StubServer
import java.net.URL
import java.util.Locale

/** LoginActivity with its ForgotPassword screen, and the demo-portal screens HomeActivity's "my apps" title opens. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: StubServer
    /**
     * These are getters, so each use reads the current singleton and the current application of
     * the running test.
     */
    private val prefs get() = SharedPreference.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun up() {
        server = startBackend()
        splashSaves()
    }
    @After fun down() = server.stop()

    /** What Splash saves before these screens: the client's credentials and its store from the stub. */
    private fun splashSaves(id: String = "demo-client", secret: String = "demo-secret") {
        prefs.putString(Constants.AMS_CLIENT_ID, id)
        prefs.putString(Constants.AMS_CLIENT_SECRET, secret)
        // A plain URLConnection GET to the store endpoint with the two credential headers;
        // getInputStream is what sends the request.
        val c = URL(API.getInstance().API_STORE).openConnection()
        c.setRequestProperty("AmsClientID", id)
        c.setRequestProperty("AmsClientSecret", secret)
        // The reply is parsed with the app's own Gson into StoreData, so later tests edit the same
        // model type that the app reads.
        prefs.selectedStore = Helper.getGson(StoreData::class.java).fromJson(c.getInputStream().reader().readText(), StoreData::class.java)
    }

    /** LoginActivity as its callers start it: "extra" = {header: yes}. */
    private fun login(): Activity =
        launch(Intent(app, LoginActivity::class.java).putExtra("extra", Bundle().apply { putString("header", "yes") }))

    /**
     * The click handler validates synchronously, so a field error can be read right after this
     * call; a network reply needs idleUntil.
     */
    private fun submit(screen: Activity, email: String) {
        screen.findViewById<EditText>(R.id.inputEmailText).setText(email)
        screen.findViewById<Button>(R.id.submit).performClick()
    }

    @Test
    fun forgotPasswordSendsAKnownEmailAndGoesBack() {
        val screen = login()
        submit(screen, "ann@example.com")
        // The screen finishes after the reply, so waiting on isFinishing also waits for the
        // request; the log must then hold this exact line with its JSON body.
        idleUntil { screen.isFinishing }
        assertTrue(server.requests().contains("POST /forgot-password {\"email\":\"ann@example.com\"}"))
    }

    @Test
    fun forgotPasswordOpensInALanguageWithItsOwnDigits() {
        // Arabic becomes the default locale, and the check is that child_forgot's background is
        // drawn partly transparent; restoring US in finally keeps later tests off this locale even
        // if the assertion fails.
        Locale.setDefault(Locale("ar"))
        try {
            assertTrue(login().findViewById<View>(R.id.child_forgot).background.alpha < 255)
        } finally { Locale.setDefault(Locale.US) }
    }

    @Test
    fun forgotPasswordMarksAnInvalidEmailAndSendsNothing() {
        val screen = login()
        // The address has no dot after the @, so validation sets R.string.valid_email as the field
        // error and no request is made.
        submit(screen, "ann@example")
        assertEquals(app.getString(R.string.valid_email), screen.findViewById<EditText>(R.id.inputEmailText).error.toString())
        assertFalse(server.requests().any { it.contains("/forgot-password") })
    }

    @Test
    fun forgotPasswordShowsTheServersErrorForAnUnknownEmail() {
        val screen = login()
        submit(screen, "nobody@example.com")
        // This waits for the toast rather than for finish, because on this reply the screen stays
        // open.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No user found with this email", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun continueAsGuestOpensHomeAsGuest() {
        val screen = login()
        val guest = screen.findViewById<TextView>(R.id.homeText)
        assertEquals(View.VISIBLE, guest.visibility)
        guest.performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(screen).component!!.className)
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        // Passing true as the default means this holds only if LOGIN_SESSION was written as false,
        // not merely left unset.
        assertFalse(prefs.getBoolean(Constants.LOGIN_SESSION, true))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun guestLinkIsHiddenWhenComingFromTheCartOrWithoutGuestBrowsing() {
        // Two separate conditions hide the guest link: location "cart", and then, with location
        // cleared, guest_browsing_allowed_bool 0 on the saved store.
        prefs.putString(Constants.location, "cart")
        assertEquals(View.GONE, login().findViewById<TextView>(R.id.homeText).visibility)
        prefs.putString(Constants.location, "")
        prefs.selectedStore = prefs.selectedStore!!.apply { theme!!.app_settings!!.general_settings!!.guest_browsing_allowed_bool = 0 }
        assertEquals(View.GONE, login().findViewById<TextView>(R.id.homeText).visibility)
    }

    @Test
    fun eachCloseViewGoesBack() {
        // A fresh screen is launched for each view, because each click finishes the screen it was
        // made on.
        for (id in listOf(R.id.cancel_action, R.id.iv_back, R.id.ll_back)) {
            val screen = login()
            screen.findViewById<View>(id).performClick()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun homesMyAppsTitleOpensTheDemoLoginOrForAPortalSessionTheAppsPage() {
        // The same title is clicked twice: as a guest it starts LoginActivityTestApp, and once
        // IS_PORTAL_SESSION is true it starts AppsPagesTestApp.
        prefs.putBoolean(Constants.IS_GUEST, true)
        val home = launch(Intent(app, HomeActivity::class.java))
        val myApps = home.findViewById<TextView>(R.id.appnametext)
        myApps.performClick()
        // nextStarted gives the intent the click fired, and launch then really starts it, so its
        // shown texts can be checked.
        val demoLogin = launch(nextStarted(home))
        assertEquals(LoginActivityTestApp::class.java, demoLogin.javaClass)
        assertTrue(shownTexts(demoLogin.window.decorView).contains("Login"))
        prefs.putBoolean(Constants.IS_PORTAL_SESSION, true)
        myApps.performClick()
        val appsPage = launch(nextStarted(home))
        assertEquals(AppsPagesTestApp::class.java, appsPage.javaClass)
        assertTrue(shownTexts(appsPage.window.decorView).contains("My Apps"))
    }
}
