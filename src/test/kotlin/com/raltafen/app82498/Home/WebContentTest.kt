/*
 * These helpers and tests check how WebViewActivity renders each "extra" bundle its callers build,
 * against the stub's pages and posts. The test helper open seeds preferences as splash would, runs
 * an optional hook that can override them, builds the Bundle from key–value pairs and takes the
 * activity through setup. Each test then reads what the WebView received through its shadow:
 * lastLoadedUrl for addresses, or lastLoadDataWithBaseURL for HTML. For HTML it waits with
 * idleUntil, since some content arrives only after a fetch. The tests also inspect the stub's
 * recorded requests, and edit the stub's app settings before open so the activity reads the
 * changed settings.
 */
package com.raltafen.app82498.Home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.microphone
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.startBackend
import com.raltafen.app82498.stubGet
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
import org.robolectric.shadows.ShadowDialog
import stub.StubServer

/** What Splash saves for a fresh install before any other screen opens: client, app version, guest, store (GET /store). */
internal fun saveStore() {
    val app = RuntimeEnvironment.getApplication()
    val prefs = SharedPreference.getInstance()
    prefs.putString(Constants.AMS_CLIENT_ID, "demo-client")
    prefs.putString(Constants.AMS_CLIENT_SECRET, "demo-secret")
    // The version name comes from the installed package info, so it always matches the build under
    // test.
    prefs.putString(Constants.VERSIONNAME, app.packageManager.getPackageInfo(app.packageName, 0).versionName)
    prefs.putBoolean(Constants.IS_GUEST, true)
    // The store is taken from the stub's GET /store and parsed with the app's own Gson.
    prefs.selectedStore = Helper.getGson(StoreData::class.java).fromJson(stubGet("store"), StoreData::class.java)
}

/** The stub's item of /<list> with that id, as the app receives it. */
internal fun stubItem(list: String, id: Int): JsonObject =
    JsonParser.parseString(stubGet(list)).asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == id }

/**
 * This reads key.rendered as a string and throws if the object or the field is missing.
 */
internal fun JsonObject.rendered(key: String): String = getAsJsonObject(key)["rendered"].asString

/** A link tap as the WebView hands it to shouldOverrideUrlLoading. */
internal fun tap(url: String) = object : WebResourceRequest {
    // The fake request says main frame, user gesture, no redirect, GET and no headers, which
    // describes an ordinary tap on a link.
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** Lets the device resolve [intent] (an outside app that handles it); returns it. */
internal fun installApp(intent: Intent): Intent {
    val info = ResolveInfo().apply {
        // The default flag plus a package named "outside" make the resolved handler a separate app
        // rather than this one.
        isDefault = true
        activityInfo = ActivityInfo().apply { name = "Outside"; packageName = "outside"; applicationInfo = ApplicationInfo().apply { packageName = "outside" } }
    }
    // This registers the handler on the shadow package manager for exactly this intent, so only an
    // equal intent resolves.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(intent, info)
    return intent
}

/** The HTML [activity]'s WebView [id] was given with loadDataWithBaseURL, once it has some. */
internal fun shownHtml(activity: Activity, id: Int = R.id.webView): String {
    val web = shadowOf(activity.findViewById<WebView>(id))
    // This waits because the HTML may be loaded only after an asynchronous fetch. Only the data is
    // returned, not the base URL.
    idleUntil { web.lastLoadDataWithBaseURL != null }
    return web.lastLoadDataWithBaseURL.data
}

/** WebViewActivity: each "extra" bundle its callers build, against the stub's pages and posts. */
@RunWith(RobolectricTestRunner::class)
class WebContentTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend() }
    @After fun down() = server.stop()

    /**
     * Values may be null and are put as null strings. afterSplash runs after saveStore, so it can
     * overwrite what splash saved.
     */
    private fun open(vararg kv: Pair<String, String?>, afterSplash: () -> Unit = {}): WebViewActivity {
        saveStore()
        afterSplash()
        val b = Bundle().apply { kv.forEach { putString(it.first, it.second) } }
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("extra", b)).setup().get()
    }

    private fun appSettings() = server.store("1").getAsJsonObject("store").getAsJsonObject("theme").getAsJsonObject("app_settings")

    @Test
    fun drawerPageShowsItsBodyUnderItsTitleWithTheLoginCookie() {
        // With hash "abc" and token "jo-token", the cookie set on the store's home_url is expected
        // to read wordpress_logged_in_abc=jo-token.
        SharedPreference.getInstance().putString(Const.Cookie_hash, "abc")
        SharedPreference.getInstance().putString(Const.Wordpress_logged_in_, "jo-token")
        val page = stubItem("pages", 301)
        val web = open("link" to page["link"].asString, "slug" to page.rendered("title"), "body" to page.rendered("content"),
            "date" to page["date"].asString, "page_id" to "301")
        assertEquals("About us", web.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(shownHtml(web).contains("<p>Demo Store sells everyday goods.</p>"))
        val home = SharedPreference.getInstance().selectedStore!!.home_url
        assertTrue(CookieManager.getInstance().getCookie(home)!!.contains("wordpress_logged_in_abc=jo-token"))
    }

    @Test
    fun pageWithoutBodyIsFetchedById() {
        // An empty body makes the activity fetch the page by its id.
        val web = open("link" to stubItem("pages", 302)["link"].asString, "page_id" to "302", "body" to "")
        assertTrue(shownHtml(web).contains("Write to shop@demo-store.example."))
        // The request must start with GET /pages?include and end with =302, so the id is the last
        // query value.
        assertTrue(server.requests().any { it.startsWith("GET /pages?include") && it.endsWith("=302") })
    }

    @Test
    fun pageWithBodyButNoDateIsShown() {
        // A body with no date is shown as given, and no /pages request is made.
        val web = open("link" to "x", "page_id" to "303", "body" to "<p>Shipping text</p>")
        assertTrue(shownHtml(web).contains("<p>Shipping text</p>"))
        assertFalse(server.requests().any { it.contains("/pages") })
    }

    @Test
    fun blogCardShowsTitleImageAndBody() {
        val post = stubItem("posts", 201)
        // Type "Blog" selects the card layout, with the title, the large image and the body.
        val web = open("blogs" to post["link"].asString, "type" to "Blog", "body" to post.rendered("content"),
            "slug" to post.rendered("title"), "image" to post.getAsJsonObject("blog_images")["large"].asString, "date" to post["date"].asString)
        val html = shownHtml(web)
        // The title is wrapped in an h3 with class entry-title.
        assertTrue(html.contains("<h3 class=\"entry-title\">Welcome to Demo Store</h3>"))
        assertTrue(html.contains(post.getAsJsonObject("blog_images")["large"].asString))
        assertTrue(html.contains("<p>Our shop is open.</p>"))
    }

    @Test
    fun drawerPostWithoutBodyIsFetchedById() {
        // For posts the address goes under "blogs". An empty body again triggers a fetch by id.
        val web = open("blogs" to stubItem("posts", 203)["link"].asString, "page_id" to "203", "body" to "")
        val html = shownHtml(web)
        assertTrue(html.contains("How to wash wool") && html.contains("Cold water, no spin."))
        assertTrue(server.requests().any { it.startsWith("GET /posts?include") && it.endsWith("=203") })
    }

    @Test
    fun drawerPostWithBodyIsShownWithoutFetching() {
        val web = open("blogs" to "x", "page_id" to "204", "body" to "<p>Belt] text[gallery]</p>")
        assertTrue(shownHtml(web).contains("<p>Belt] text</p>")) // a "]" with no "[" before it stays; the shortcode goes
        assertFalse(server.requests().any { it.contains("/posts") })
    }

    @Test
    fun customPostIsFetchedAndShown() {
        // The custom post type is read from "custom_post", and the fetch goes to
        // /custom-posts/<type>/<id>.
        val web = open("custom_post" to "portfolio", "object" to "portfolio", "page_id" to "401")
        val html = shownHtml(web)
        assertTrue(html.contains("Spring shoot") && html.contains("Photos of the spring range."))
        assertTrue(server.requests().any { it.startsWith("GET /custom-posts/portfolio/401") })
    }

    @Test
    fun webViewInterfaceSettingsLoadThePageAndPostAddresses() {
        // The page setting is given as the string "1" and the post setting as the number 1. Both
        // turn on the web-view interface.
        appSettings().getAsJsonObject("cms_settings").addProperty("enable_web_view_interface_bool", "1")
        appSettings().getAsJsonObject("post_settings").addProperty("enable_web_view_interface_bool", 1)
        val page = stubItem("pages", 301)["link"].asString
        // With the interface on, the WebView loads the link address itself instead of rendered
        // HTML.
        assertEquals(page, shadowOf(open("link" to page, "slug" to "About us", "page_id" to "301").findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val post = stubItem("posts", 201)["link"].asString
        assertEquals(post, shadowOf(open("blogs" to post, "page_id" to "201", "body" to "").findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun urlKeysLoadTheirAddresses() {
        for ((key, url) in listOf("custom" to "http://127.0.0.1:8765/site/1/page/contact",
                "loadCMSContent" to "http://127.0.0.1:8765/site/1/page/returns", "termsAndConditions" to "https://www.appbuilder.example/terms-conditions/")) {
            // termsAndConditions is given an empty value yet still loads its fixed terms address.
            // The other two keys load the address they are given.
            val web = open(key to if (key == "termsAndConditions") "" else url)
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun linksInAPageOpenTheInAppBrowserOrAnOutsideApp() {
        appSettings().getAsJsonObject("cms_settings").addProperty("enable_web_view_interface_bool", "1")
        appSettings().getAsJsonObject("post_settings").addProperty("enable_web_view_interface_bool", 1)
        val web = open("link" to stubItem("pages", 301)["link"].asString, "page_id" to "301")
        val webView = web.findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        val contact = stubItem("pages", 302)["link"].asString
        // A tap on another page's link opens CustomWebviewActivity and passes the link under
        // "extra".
        client.shouldOverrideUrlLoading(webView, tap(contact))
        val next = shadowOf(web).nextStartedActivity
        assertEquals(CustomWebviewActivity::class.java.name, next.component!!.className)
        assertEquals(contact, next.getBundleExtra("extra")!!.getString("link"))
        // The mailto intent is made resolvable first. Otherwise no outside app would handle it.
        val mail = installApp(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:shop@demo-store.example")))
        // True means the WebView does not load the mailto address itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, tap("mailto:shop@demo-store.example")))
        assertEquals(mail.data, shadowOf(web).nextStartedActivity.data)
    }

    @Test
    fun pagesRefuseMixedContentAndAnswerFileAndMicrophoneRequests() {
        // The microphone is enabled in the stub's settings and RECORD_AUDIO is granted, so the
        // page's audio request can be granted.
        appSettings().getAsJsonObject("android_permissions").addProperty("is_enable_microphone_permission", 1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val webView = open("link" to "x", "page_id" to "303", "body" to "<p>Shipping text</p>").findViewById<WebView>(R.id.webView)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        val chrome = shadowOf(webView).webChromeClient
        // This starts as a non-null empty array, so a null afterwards proves the callback was
        // actually invoked.
        var files: Array<Uri>? = arrayOf()
        val image = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        chrome.onShowFileChooser(webView, { files = it }, image)
        assertNull(files) // the store allows no camera: the input is answered empty, not left open
        val answers = mutableListOf<String>()
        // Each answer the fake request receives is recorded as a "grant <resource>" string in
        // answers.
        chrome.onPermissionRequest(microphone(answers))
        assertEquals(listOf("grant " + PermissionRequest.RESOURCE_AUDIO_CAPTURE), answers)
        // With the camera allowed and the storage and camera permissions refused, the input is answered empty too.
        appSettings().getAsJsonObject("android_permissions").addProperty("is_enable_camera_permission", 1)
        val web = open("link" to "x", "page_id" to "303", "body" to "<p>Shipping text</p>")
        val page = web.findViewById<WebView>(R.id.webView)
        val client = shadowOf(page).webChromeClient
        // files is reset so the second chooser's answer can be told apart from the first one.
        files = arrayOf()
        client.onShowFileChooser(page, { files = it }, image)
        // This reads the permission request the file chooser raised and answers it with every
        // permission denied.
        val asked = shadowOf(web).lastRequestedPermission
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertNull(files)
        // Answering the permission result leaves the same chrome client installed on the page.
        assertTrue(client === shadowOf(page).webChromeClient)
    }

    @Test
    fun failedPostFetchShowsNoPaymentDialog() {
        val web = open("blogs" to "x", "page_id" to "203", "body" to "") {
            // Running after saveStore, this switches to an unknown client so the post fetch fails.
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, "nobody")
        }
        // This waits until the post request has actually reached the stub.
        idleUntil { server.requests().any { it.startsWith("GET /posts") } }
        // The condition is never true, so this idles for the whole given limit. runCatching
        // swallows the resulting timeout, which gives any dialog time to appear.
        runCatching { idleUntil(2000) { false } }
        // After the failed fetch no dialog is shown, and the activity stays open.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(web.isFinishing)
    }
}
