/*
 * Tests the in-app browser activity, which shows a link passed in its extra bundle, against a stub
 * backend. browse saves the store and builds the activity with that link, and web returns the
 * activity's WebView. allow switches on an android_permissions flag in the stub's store JSON, so
 * it takes effect only for a browser built afterwards. Tests call the WebView's client and chrome
 * client directly through Robolectric shadows, then read loaded URLs, extra headers, started
 * activities and permission requests. microphone, at the end of the file, fakes a page's audio
 * request and is also used by WebTabsTest.
 */
package com.raltafen.app82498.NewScreens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.raltafen.app82498.Home.installApp
import com.raltafen.app82498.Home.saveStore
import com.raltafen.app82498.Home.stubItem
import com.raltafen.app82498.Home.tap
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stub.StubServer
import java.nio.file.Files

/** The in-app browser (CustomWebviewActivity, "extra" {link}). */
@RunWith(RobolectricTestRunner::class)
class CustomWebviewActivityTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    private fun browse(link: String): CustomWebviewActivity {
        saveStore()
        return Robolectric.buildActivity(CustomWebviewActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            CustomWebviewActivity::class.java).putExtra("extra", Bundle().apply { putString("link", link) })).setup().get()
    }

    private fun CustomWebviewActivity.web() = findViewById<WebView>(R.id.webViewcustom)

    private fun allow(flag: String) = server.store("1").getAsJsonObject("store").getAsJsonObject("theme")
        .getAsJsonObject("app_settings").getAsJsonObject("android_permissions").addProperty(flag, 1)

    @Test
    fun opensItsLinkWithTheAppVersionHeaderAndNavigates() {
        // stubItem returns the stub's JSON for page 301, and its link field is the URL that gets
        // opened.
        val link = stubItem("pages", 301)["link"].asString
        val browser = browse(link)
        val web = shadowOf(browser.web())
        assertEquals(link, browser.findViewById<TextView>(R.id.text_toolbar).text.toString())
        assertEquals(link, web.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, browser.web().settings.mixedContentMode)
        // The first load carries an Ams-App-Ver header equal to the saved version name.
        assertEquals(SharedPreference.getInstance().getString(Constants.VERSIONNAME), web.lastAdditionalHttpHeaders["Ams-App-Ver"])
        // History is pushed on the shadow by hand because nothing really loads here; back and
        // forward then move between these two entries.
        web.pushEntryToHistory(link)
        web.pushEntryToHistory("$link#more")
        browser.findViewById<android.view.View>(R.id.iv_back_arrow).performClick()
        assertEquals(link, browser.web().url)
        browser.findViewById<android.view.View>(R.id.iv_forward_arrow).performClick()
        assertEquals("$link#more", browser.web().url)
        // Refresh loads the original link again rather than the current #more entry, and it sends
        // no extra headers, so lastAdditionalHttpHeaders is null.
        browser.findViewById<android.view.View>(R.id.iv_refresh).performClick()
        assertEquals(link, web.lastLoadedUrl)
        assertNull(web.lastAdditionalHttpHeaders)
    }

    @Test
    fun telLinkDials() {
        val browser = browse(stubItem("pages", 302)["link"].asString)
        // tap turns the URL into the argument passed here. A tel: link starts ACTION_DIAL for that
        // number and finishes the browser.
        shadowOf(browser.web()).webViewClient.shouldOverrideUrlLoading(browser.web(), tap("tel:+15550100"))
        val next = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, next.action)
        assertEquals(Uri.parse("tel:+15550100"), next.data)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun otherLinksGoWhereTheCodeSendsThem() {
        val link = stubItem("pages", 301)["link"].asString
        val browser = browse(link)
        val client = shadowOf(browser.web()).webViewClient
        val contact = stubItem("pages", 302)["link"].asString
        // A link to another page of the same site opens a new browser for that link instead of
        // loading in place, and the client returns true.
        assertTrue(client.shouldOverrideUrlLoading(browser.web(), tap(contact)))
        shadowOf(browser).nextStartedActivity.let {
            assertEquals(CustomWebviewActivity::class.java.name, it.component!!.className)
            assertEquals(contact, it.getBundleExtra("extra")!!.getString("link"))
        }
        client.shouldOverrideUrlLoading(browser.web(), tap("https://www.youtube.com/watch?v=1"))
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=1"), shadowOf(browser).nextStartedActivity.data)
        client.shouldOverrideUrlLoading(browser.web(), tap("intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=$contact;end"))
        assertEquals(contact, shadowOf(browser.web()).lastLoadedUrl)
        client.shouldOverrideUrlLoading(browser.web(), tap("sms:+15550100"))
        assertEquals(Uri.parse("sms:+15550100"), shadowOf(browser).nextStartedActivity.data)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun fileInputOffersTheCameraWithAContentUriWhenTheStoreAllowsIt() {
        // Fake external storage, an installed handler for ACTION_IMAGE_CAPTURE and granted camera
        // and storage permissions let the chooser include a camera intent.
        val storage = Files.createTempDirectory("storage")
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        installApp(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var picked: Array<Uri>? = null
        val chooserOf = { browser: CustomWebviewActivity ->
            shadowOf(browser.web()).webChromeClient.onShowFileChooser(browser.web(), ValueCallback<Array<Uri>> { picked = it }, null)
            shadowOf(browser).nextStartedActivityForResult
        }
        // Before the camera flag is allowed, no chooser is started at all.
        assertNull(chooserOf(browse("http://127.0.0.1:8765/site/1/page/contact")))
        allow("is_enable_camera_permission")
        val browser = browse("http://127.0.0.1:8765/site/1/page/contact")
        val chooser = chooserOf(browser)!!.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        @Suppress("DEPRECATION")
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        assertEquals("com.raltafen.app82498.provider", output.authority)
        // The camera answers OK with an intent that has no data: the photo's path is handed on.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, Intent())
        assertEquals("file", picked!!.single().scheme)
    }

    @Test
    fun fileInputIsAnsweredWhenNoChooserOpens() {
        val web = browse("http://127.0.0.1:8765/site/1/page/contact").web()
        // Without the camera flag, the chrome client declines the file input by returning false.
        assertFalse(shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback<Array<Uri>> { }, null))
        allow("is_enable_camera_permission")
        val browser = browse("http://127.0.0.1:8765/site/1/page/contact")
        val client = shadowOf(browser.web()).webChromeClient
        var answered = false
        // With the flag on, it returns true and asks for permissions; denying every one of them
        // must still call the callback, with null.
        assertTrue(client.onShowFileChooser(browser.web(), ValueCallback<Array<Uri>> { answered = it == null }, null))
        val asked = shadowOf(browser).lastRequestedPermission
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(answered)
        // The denial path leaves the same chrome client installed on the WebView.
        assertTrue(client === shadowOf(browser.web()).webChromeClient)
    }

    @Test
    fun microphoneRequestOfAPageIsGrantedWhenTheStoreAllowsItAndDeniedWhenNot() {
        // RECORD_AUDIO is granted up front, so only the store flag decides. The first browser is
        // built before allow and denies; the second grants exactly RESOURCE_AUDIO_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val answers = mutableListOf<String>()
        shadowOf(browse("http://127.0.0.1:8765/site/1/page/contact").web()).webChromeClient.onPermissionRequest(microphone(answers))
        allow("is_enable_microphone_permission")
        val browser = browse("http://127.0.0.1:8765/site/1/page/contact")
        shadowOf(browser.web()).webChromeClient.onPermissionRequest(microphone(answers))
        assertEquals(listOf("deny", "grant " + PermissionRequest.RESOURCE_AUDIO_CAPTURE), answers)
    }
}

/** A page's request for the microphone; each answer is written to [answers]. */
internal fun microphone(answers: MutableList<String>) = object : PermissionRequest() {
    // A fixed origin on the stub's host, and a request that asks for audio capture only.
    override fun getOrigin(): Uri = Uri.parse("http://127.0.0.1:8765/")
    override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
    // The resources are joined with joinToString's default ", " separator, so one resource gives
    // "grant " followed by its name.
    override fun grant(resources: Array<String>) { answers += "grant " + resources.joinToString() }
    override fun deny() { answers += "deny" }
}
