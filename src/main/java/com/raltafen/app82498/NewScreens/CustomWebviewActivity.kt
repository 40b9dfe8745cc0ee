/*
 * Shows a web page inside the app for the selected store. It reads a link from the launching
 * intent's "extra" bundle, puts session cookies built from saved preferences into the shared
 * cookie store, and loads the page with an app-version header. A nested WebViewClient takes over
 * navigation: new http links open a fresh instance of this activity, while dial, SMS,
 * intent-fallback and one video host are sent elsewhere. The WebChromeClient turns page requests
 * for files, location, microphone and contacts into Android runtime permission requests, each
 * allowed only by a store setting. The pending callback or request waits in a field until
 * onRequestPermissionsResult or onActivityResult answers it by matching request code.
 */
package com.raltafen.app82498.NewScreens

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import okhttp3.Cookie

/**
 * onCreate calls initViews before setUiColor because setUiColor dereferences the toolbar views
 * that initViews looks up.
 */
class CustomWebviewActivity : AppCompatActivity() {
    /**
     * Set to this in initViews, then cast back to Activity or to this class where permissions are
     * requested.
     */
    private lateinit var mContext: Context
    /**
     * Holds the last web permission request the chrome client kept for itself. askForPermission
     * and the 113 and contacts branches of onRequestPermissionsResult grant it. The end of
     * onPermissionRequest compares it by identity to decide whether the base handler runs.
     */
    private var mPermissionRequest: PermissionRequest? = null
    internal var extra: Bundle? = null
    /**
     * Request code for the image chooser; onActivityResult passes a result to the file callback
     * only when it sees this value.
     */
    private val INPUT_FILE_REQUEST_CODE = 1
    /**
     * Matched in onRequestPermissionsResult next to the literal codes 111, 112 and 113, so it must
     * stay different from all of them.
     */
    private val PERMISSIONS_REQUEST_READ_CONTACTS = 5
    private val FILECHOOSER_RESULTCODE = 1
    /**
     * The page's pending file-input callback. At most one is held: a new chooser request first
     * answers the old one with null. A picked file, a cancelled chooser and a denied permission
     * each send a value and clear it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    var customViewContainer: FrameLayout? = null
    var customWebview: WebView? = null
    var text_toolbar: TextView? = null
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_refresh: ImageView? = null
    var progress: ProgressBar? = null
    var iv_back_arrow: ImageView? = null
    var iv_forward_arrow: ImageView? = null
    var ll_back_arrow: LinearLayout? = null
    var pageUrl: String? = null
    /**
     * Compared as a string. While it is "show", onPageStarted forces the web view visible.
     * onPageFinished switches it to "hide" after the first load, so later page starts leave
     * visibility alone.
     */
    internal var ShowOrHideWebViewInitialUse = "show"
    private var baseStyle: BaseStyle? = null
    var home_url: String? = null
    private var mCapturedImageURI: Uri? = null
    /**
     * The "file:"-prefixed path of the temp image the camera should write. onActivityResult falls
     * back to it when the result intent carries no data.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * The geolocation origin and callback are saved between onGeolocationPermissionsShowPrompt and
     * the 112 branch of onRequestPermissionsResult, which answers the page with them.
     */
    var mGeoLocationRequestOrigin: String? = null
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_webview)
        // Read before initViews, which takes the cookie domain from this URL's host.
        home_url = SharedPreference.instance.selectedStore?.home_url
        initViews()
        setUiColor()
    }

    /**
     * Tints the toolbar from the theme's header colours: primary for the card background and
     * status bar, secondary for the title and all four icons. Each value goes through
     * Helper.colorcodeverify before Color.parseColor. Nothing changes when the store has no base
     * style.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.instance.selectedStore?.theme?.base_style
        home_url = SharedPreference.instance.selectedStore?.home_url
        if (baseStyle != null) {
            text_toolbar!!.setTextColor(
                    Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_secondary_color
                            )
                    )
            )
            card_toolbar!!.setBackgroundColor(
                    Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_primary_color
                            )
                    )
            )
            iv_back!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    android.graphics.PorterDuff.Mode.SRC_IN
            )
            iv_refresh!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    android.graphics.PorterDuff.Mode.SRC_IN
            )
            iv_back_arrow!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    android.graphics.PorterDuff.Mode.SRC_IN
            )
            iv_forward_arrow!!.setColorFilter(
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                    android.graphics.PorterDuff.Mode.SRC_IN
            )
            //status bar update
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both flags are needed for statusBarColor to take effect: the window must draw
                // the system bar background and the status bar must not be translucent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = (Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.header_primary_color
                        ))
                        )
            }
        }
    }

    /**
     * Binds the views, configures the web view, installs cookies, loads the link and attaches both
     * clients. The intent must carry an "extra" bundle with a "link" string; without the bundle,
     * the !! on extra throws.
     */
    private fun initViews() {
        mContext = this
        customViewContainer = findViewById(R.id.customViewContainer) as FrameLayout
        card_toolbar = findViewById(R.id.cardView) as CardView
        iv_back = findViewById(R.id.iv_back) as ImageView
        ll_back = findViewById(R.id.ll_back) as LinearLayout
        text_toolbar = findViewById(R.id.text_toolbar) as TextView
        iv_refresh = findViewById(R.id.iv_refresh) as ImageView
        ll_back_arrow = findViewById(R.id.ll_back_arrow) as LinearLayout
        iv_back_arrow = findViewById(R.id.iv_back_arrow) as ImageView
        iv_forward_arrow = findViewById(R.id.iv_forward_arrow) as ImageView
        progress = findViewById(R.id.progressBar) as ProgressBar
        customWebview = findViewById<View>(R.id.webViewcustom) as WebView?
        customWebview!!.setBackgroundColor(Color.TRANSPARENT)
        ll_back!!.setOnClickListener { finish() }
        // true also removes disk cache files, so each instance fetches the page afresh.
        customWebview!!.clearCache(true)
        customWebview!!.settings.domStorageEnabled = true
        customWebview!!.settings.loadsImagesAutomatically = true
        // Pages loaded over https may not pull in http subresources.
        customWebview!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        customWebview!!.settings.javaScriptCanOpenWindowsAutomatically = true
        customWebview!!.settings.javaScriptEnabled = true
        // Set before any loadUrl, so navigation from the first page is already intercepted.
        customWebview!!.webViewClient = CustomWebViewClient()
        customWebview!!.settings.loadsImagesAutomatically = true
        customWebview!!.overScrollMode = View.OVER_SCROLL_NEVER
        // A fresh web view has no history, so this normally dims the back control to half opacity;
        // onPageFinished repeats the check after every load.
        if (customWebview != null && customWebview!!.canGoBack()) {
            ll_back_arrow!!.alpha = 1.0f
        } else {
            ll_back_arrow!!.alpha = 0.5f
        }
        iv_back_arrow!!.setOnClickListener {
            // The spinner shown here is hidden again by onPageFinished.
            progress!!.visibility = View.VISIBLE
            if (customWebview!!.canGoBack()) {
                customWebview!!.goBack()
            }
        }
        iv_forward_arrow!!.setOnClickListener {
            progress!!.visibility = View.VISIBLE
            if (customWebview!!.canGoForward()) {
                customWebview!!.goForward()
            }
        }
        // The same link becomes the toolbar title and the page to load.
        extra = intent.getBundleExtra("extra")
        text_toolbar!!.text = extra!!.getString("link")
        pageUrl = extra!!.getString("link")
        // A home_url that is null, malformed or has no host, or a cookie part the builder rejects,
        // throws here. The exception is printed and the rest of the block skipped, but the
        // header-carrying load after the block still runs.
        try {
            val uri = URI(home_url)
            val domain: String = uri.host
            val cookie = Cookie.Builder()
                    .domain(domain)
                    .name("wordpress_logged_in_" + SharedPreference.instance.getString(Const.Cookie_hash))
                    .path("/")
                    .value(SharedPreference.instance.getString(Const.Wordpress_logged_in_))
                    .build()
            val cookieAdmin = Cookie.Builder()
                    .domain(domain)
                    .name("wordpress_" + SharedPreference.instance.getString(Const.Wordpress_))
                    .path("/")
                    .value(SharedPreference.instance.getString(Const.Wordpress_))
                    .build()
            // createInstance must come before the CookieSyncManager.getInstance().sync() call
            // below.
            CookieSyncManager.createInstance(this@CustomWebviewActivity)
            val cookieManager: CookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(customWebview, true)
            } else {
                cookieManager.setAcceptCookie(true)
            }
            // Wipes every cookie in the app's shared web cookie store, so the session cookie set
            // next is the only one present for this page.
            cookieManager.removeAllCookie()
            var webCookie = ""
            if (cookie != null) {
                // Builds a header-style string such as "name=value; domain=shop.example.com" and
                // stores it under the bare domain, then syncs to persistent storage.
                webCookie = cookie.name + "=" + cookie.value + "; domain=" + cookie.domain
                cookieManager.setCookie(cookie.domain, webCookie)
                CookieSyncManager.getInstance().sync()
            }
            // The same string is also stored against the full home URL.
            CookieManager.getInstance().setCookie(home_url, webCookie)
            CookieManager.getInstance().setAcceptThirdPartyCookies(customWebview, true)
            customWebview!!.loadUrl(pageUrl!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.e("abc", pageUrl)
        // Sends the stored app version name as a request header. Only this load carries it;
        // refresh, the arrows and the fallback loads call loadUrl without headers.
        val headerMap = HashMap<String, String?>()
        headerMap["Ams-App-Ver"] = SharedPreference.instance.getString(Constants.VERSIONNAME)
        customWebview!!.loadUrl(pageUrl!!, headerMap as Map<String, String>)
        Log.e("abc", pageUrl)
        customWebview!!.visibility = View.VISIBLE
        iv_refresh!!.setOnClickListener {
            progress!!.visibility = View.VISIBLE
            // Refresh reloads the original link from the bundle, not whatever page is current.
            customWebview!!.loadUrl(extra?.getString("link").toString())
        }
        customWebview!!.webChromeClient = object : WebChromeClient() {
            // Full-screen content from the page replaces the web view inside customViewContainer
            // until onHideCustomView swaps the visibilities back.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                customWebview!!.visibility = View.GONE
                customViewContainer!!.visibility = View.VISIBLE
                customViewContainer!!.addView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                customWebview!!.visibility = View.VISIBLE
                customViewContainer!!.visibility = View.GONE
            }

            // Returning true tells the web view this handler owns filePathCallback and will answer
            // it. When the store setting is not 1, it returns false and keeps nothing.
            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
            ): Boolean {
                // The !! chain throws if the selected store, theme, app settings or permission
                // block is missing.
                val is_enable_camera_permission: Int? =
                        SharedPreference.instance
                                .selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_camera_permission()
                if (is_enable_camera_permission == 1) {
                    // The web view expects every callback to be answered, so an older pending one
                    // is released with null before being replaced.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                    }
                    mFilePathCallback = filePathCallback
                    val permissions: Array<String> = arrayOf<String>(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    // If any of the three permissions is missing, all three are requested under
                    // code 111. onRequestPermissionsResult then builds the same chooser once the
                    // first listed permission comes back granted.
                    if (!hasPermissions(
                                    mContext,
                                    *permissions
                            )
                    ) {
                        ActivityCompat.requestPermissions(mContext as Activity, permissions, 111)
                    } else {
                        var takePictureIntent: Intent? =
                                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                            // Create the File where the photo should go
                            var photoFile: File? = null
                            try {
                                photoFile = createImageFile()
                                takePictureIntent.putExtra(
                                        "PhotoPath",
                                        mCameraPhotoPath
                                )
                            } catch (ex: IOException) {
                                // Error occurred while creating the File
                                Log.e(
                                        "Unable to create Image File",
                                        ex.toString()
                                )
                            }

                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                // The file: form is what onActivityResult parses back into a Uri.
                                // The capture app instead receives a content Uri from the
                                // FileProvider whose authority is the package name plus
                                // ".provider".
                                mCameraPhotoPath = "file:" + photoFile.absolutePath
                                takePictureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(mContext, packageName + ".provider", photoFile)
                                )
                            } else {
                                // A failed file creation drops the camera option, leaving only the
                                // picker.
                                takePictureIntent = null
                            }
                        }
                        val contentSelectionIntent: Intent =
                                Intent(Intent.ACTION_GET_CONTENT)
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                        contentSelectionIntent.type = "image/*"
                        var intentArray: Array<Intent?>? = null
                        // Holds zero or one initial intent: with the capture intent present, the
                        // chooser lists it beside the image picker; with it null, the array is
                        // empty.
                        intentArray = takePictureIntent?.let { arrayOf(it) } ?: arrayOfNulls(0)
                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        // onActivityResult reads only the single data Uri of the result.
                        chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an action")
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                        startActivityForResult(
                                chooserIntent,
                                INPUT_FILE_REQUEST_CODE
                        )
                    }
                }
                return is_enable_camera_permission == 1
            }

            // Grants at once when fine location is already held. Otherwise it saves the origin and
            // callback and requests the permission under code 112. When the store setting is not
            // 1, this handler never invokes the callback.
            override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                val is_enable_location_permission: Int? =
                        SharedPreference.instance
                                .selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_location_permission()
                if (is_enable_location_permission == 1) {
                    // Clears any earlier pending prompt so a stale callback is not answered with a
                    // new origin.
                    mGeoLocationRequestOrigin = null
                    mGeoLocationCallback = null
                    if (ContextCompat.checkSelfPermission(
                                    this@CustomWebviewActivity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // Both branches store the same pair and issue the same 112 request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@CustomWebviewActivity,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                )
                        ) {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            ActivityCompat.requestPermissions(
                                    this@CustomWebviewActivity, arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            ),
                                    112
                            )
                        } else {
                            // No explanation needed, we can request the permission.
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            ActivityCompat.requestPermissions(
                                    this@CustomWebviewActivity, arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            ),
                                    112
                            )
                        }
                    } else {
                        // The third argument false means the grant is not remembered for later
                        // requests.
                        callback!!.invoke(origin, true, false)
                    }
                }
            }

            // Both store settings are checked in turn, so one request can pass through both
            // branches. Whichever branch stores it is what later grants act on.
            override fun onPermissionRequest(request: PermissionRequest?) {
                val is_enable_microphone_permission =
                        SharedPreference
                                .instance.selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_microphone_permission()
                if (is_enable_microphone_permission == 1) {
                    mPermissionRequest = request
                    // Compares the resource's string form, which equals
                    // PermissionRequest.RESOURCE_AUDIO_CAPTURE. Only that resource leads to
                    // askForPermission with code 113.
                    for (permission in request!!.resources) {
                        if (permission.toString() ==
                                "android.webkit.resource.AUDIO_CAPTURE"
                        ) {
                            val url: String = request.origin.toString()
                            askForPermission(
                                    url,
                                    Manifest.permission.RECORD_AUDIO,
                                    113
                            )
                        }
                    }
                }
                val is_enable_contacts_permission: Int? =
                        SharedPreference
                                .instance.selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_contacts_permission()
                if (is_enable_contacts_permission == 1) {
                    mPermissionRequest = request
                    // The runtime permission is requested only when it is missing. The grant
                    // reaches the page through the contacts branch of onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(
                                    mContext,
                                    Manifest.permission.READ_CONTACTS
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        mContext as CustomWebviewActivity,
                                        Manifest.permission.READ_CONTACTS
                                )
                        ) {
                            // Both branches send the same request; this one uses the activity's
                            // own requestPermissions rather than the compat helper.
                            requestPermissions(
                                    arrayOf(
                                            Manifest.permission.READ_CONTACTS
                                    ),
                                    PERMISSIONS_REQUEST_READ_CONTACTS
                            )
                        } else {
                            ActivityCompat.requestPermissions(
                                    mContext as CustomWebviewActivity,
                                    arrayOf(
                                            Manifest.permission.READ_CONTACTS
                                    ),
                                    PERMISSIONS_REQUEST_READ_CONTACTS
                            )
                        }
                    }
                }
                // The base handler denies at once, so it only answers requests no setting takes.
                if (mPermissionRequest !== request) super.onPermissionRequest(request)
            }
        }
    }

    /**
     * Grants the stored web request straight away when the app already holds the permission.
     * Otherwise it asks the system only when no rationale is due. When a rationale is due, nothing
     * is requested. origin is only logged.
     */
    fun askForPermission(
            origin: String,
            permission: String,
            requestCode: Int
    ) {
        Log.d("WebView", "inside askForPermission for${origin}with$permission")
        if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        permission
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissionAlreadyDenied: Boolean =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permission
                    )
            if (!permissionAlreadyDenied) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            }

            // else. We can tell the user that the permission was denied and that they need to allow it in app settings
        } else {
            mPermissionRequest!!.grant(mPermissionRequest!!.resources)
        }
    }

    /**
     * Keeps the toolbar controls in step with loading and decides where each navigation goes.
     * Every path through both override methods returns true, so the web view never follows a link
     * by itself.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun onPageStarted(
                webview: WebView,
                url: String,
                favicon: Bitmap?
        ) {
            Log.e("URL_STARTED", url)
            if (ShowOrHideWebViewInitialUse == "show") {
                customWebview!!.visibility = View.VISIBLE
            }
        }

        /**
         * Runs after each load and history move. It dims or restores the back control, enables
         * each arrow to match history, ends the initial-visibility phase and hides the spinner.
         */
        override fun onPageFinished(view: WebView, url: String) {
            if (customWebview != null && customWebview!!.canGoBack()) {
                ll_back_arrow!!.alpha = 1.0f
            } else {
                ll_back_arrow!!.alpha = 0.5f
            }
            iv_back_arrow!!.isEnabled = view.canGoBack()
            iv_forward_arrow!!.isEnabled = view.canGoForward()
            view.visibility = View.VISIBLE
            ShowOrHideWebViewInitialUse = "hide"
            progress!!.visibility = View.GONE
            super.onPageFinished(view, url)
        }

        /**
         * This String overload consumes every URL without further handling.
         */
        override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
        ): Boolean {
            Log.e("URL_OVERRIDE", "String$url")
            return true
        }

        /**
         * Checks in this order: links containing the video-host string go to an external viewer;
         * the current page's own URL is ignored; any other http(s) URL opens a new instance of
         * this activity with the link in an "extra" bundle. Remaining URLs are then tested as
         * intent:, tel: and sms:.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
                webview: WebView,
                request: WebResourceRequest
        ): Boolean {
            Log.e("URL_OVERRIDE", "Request" + request.url)
            val url: Uri? = request.url
            if (url.toString().contains("youtube.com")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
                startActivity(intent)
            } else {
                // pageUrl!! throws if this activity was started without a link.
                if (pageUrl!! == request.url.toString()) {
                    Log.e("cheange", "Not Change")
                } else if (request.url.toString().startsWith("http")) {
                    val intent =
                            Intent(this@CustomWebviewActivity, CustomWebviewActivity::class.java)
                    val b = Bundle()
                    b.putString("link", request.url.toString())
                    intent.putExtra("extra", b)
                    // The bundle is passed both as the intent extra and as the start options.
                    ContextCompat.startActivity(this@CustomWebviewActivity, Intent(intent), b)
                    return true
                }
                // Only the browser_fallback_url extra of a parsed intent: URL is used, and it
                // loads in this web view. A URL with no fallback, or one that fails to parse,
                // falls through and is simply consumed.
                if (request.url.toString().startsWith("intent:")) {
                    try {
                        val intent: Intent =
                                Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {
                            webview.loadUrl(fallbackUrl)
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        //not an intent uri
                    }
                }
                //code to open phone app on tel click
                if (request.url.toString().startsWith("tel:")) {
                    try {
                        val phoneIntent = Intent(Intent.ACTION_DIAL)
                        // Rebuilds the URI from what follows the scheme, so "tel:+15550100" opens
                        // the dialer with +15550100. This screen then finishes, but only if the
                        // dialer started without throwing.
                        phoneIntent.data = Uri.parse("tel:" + request.url.toString().replace("tel:", ""))
                        this@CustomWebviewActivity.startActivity(phoneIntent)
                        this@CustomWebviewActivity.finish()
                    } catch (e1: ActivityNotFoundException) {
                        e1.printStackTrace()
                    }
                }

                //code to open SMS app on sms click
                if (request.url.toString().startsWith("sms:")) {
                    try {
                        val phoneIntent = Intent(Intent.ACTION_VIEW)
                        // Handled like tel:, but opened with ACTION_VIEW for a messaging app; this
                        // screen finishes after a successful start.
                        phoneIntent.data = Uri.parse("sms:" + request.url.toString().replace("sms:", ""))
                        this@CustomWebviewActivity.startActivity(phoneIntent)
                        this@CustomWebviewActivity.finish()
                    } catch (e1: ActivityNotFoundException) {
                        e1.printStackTrace()
                    }
                }
            }
            return true
        }
    }
    /**
     * Creates an empty JPEG in the shared Pictures directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp and "_". createTempFile adds a random part and ".jpg", so two captures in the same
     * second still get distinct files. IOException goes to callers, which then drop the camera
     * option.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                )
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * A cancelled chooser, or an OK result with neither data nor a camera path, sends null, which
     * the page sees as no file chosen. A picked image sends its data Uri. A capture that returns
     * no data sends the saved file: path.
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            var results: Array<Uri>? = null

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null || intent.data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = arrayOf(Uri.parse(mCameraPhotoPath))
                    }
                } else {
                    val dataString = intent.data!!.toString()
                    results = arrayOf(Uri.parse(dataString))
                }
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    /**
     * Returns false at the first permission not granted; an empty list gives true.
     */
    private fun hasPermissions(
            context: Context?,
            vararg permissions: String
    ): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                            context!!,
                            permission
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Sorts results by the request codes used above: 111 for the file chooser, 112 for
     * geolocation, 113 for the microphone, plus the contacts code. Each branch looks only at
     * grantResults[0]; an empty array, which means the dialog was cancelled, counts as denied.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 111) {
            // Denial answers the pending file callback with null so the page's file input is
            // released.
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
            } else {
                // Repeats the chooser construction from onShowFileChooser now that the permission
                // came back granted.
                var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                    // Create the File where the photo should go
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        Log.e("Unable to create Image File", ex.toString())
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.absolutePath
                        takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(mContext, packageName + ".provider", photoFile)
                        )
                    } else {
                        takePictureIntent = null
                    }
                }
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "image/*"
                var intentArray: Array<Intent?>? = null
                intentArray = takePictureIntent?.let { arrayOf(it) } ?: arrayOfNulls(0)
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an action")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
            }
        } else if (requestCode == 112) {
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The third argument false means the answer is not retained, so the page's next
                // location request prompts again.
                mGeoLocationCallback?.invoke(mGeoLocationRequestOrigin, false, false)
            } else {
                mGeoLocationCallback?.invoke(mGeoLocationRequestOrigin, true, false)
            }
        } else if (requestCode == 113) {
            Log.d("WebView", "PERMISSION FOR AUDIO")
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Grants every resource the stored request listed, not only audio.
                mPermissionRequest!!.grant(mPermissionRequest!!.resources)
            }
        } else if (requestCode ==
                PERMISSIONS_REQUEST_READ_CONTACTS
        ) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The stored request is granted in full, whichever resources it named.
                mPermissionRequest!!.grant(mPermissionRequest!!.resources)
            }
        }
    }

    /**
     * Writes the web view's history and state into the bundle. onCreate always loads from the
     * intent link rather than restoring this state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        customWebview!!.saveState(outState)
    }

    /**
     * Landscape hides the toolbar and portrait shows it again; any other orientation value leaves
     * it unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            card_toolbar!!.visibility = View.VISIBLE
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            card_toolbar!!.visibility = View.GONE
        }
    }
}
