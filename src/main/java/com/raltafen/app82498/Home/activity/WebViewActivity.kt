/*
 * Shows store web content in one WebView screen and picks what to load from keys in the launching
 * intent's "extra" bundle. The content can be fixed site paths, caller-supplied links, HTML built
 * from bundle fields or from pages, blogs and custom-posts API responses, or a checkout page.
 * Requests go through NetworkCall: NetworkAPICall leads to getAPIB, which builds the Ion request
 * for a matching URL field, and results return in SuccessCallBack or ErrorCallBack. During
 * checkout, CustomWebViewClient matches each URL against the store's success and failure callback
 * patterns and schedules the Timer t to request order details every 10 seconds until an order
 * callback cancels it, while a separate five-minute countdown ends in the failure screen. The
 * chrome client answers the page's file, location and media prompts, gated by the store's
 * permission settings, and onActivityResult and onRequestPermissionsResult complete those
 * exchanges.
 */
package com.raltafen.app82498.Home.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ModelClasses.CustomPosts
import com.raltafen.app82498.ModelClasses.Orders.Data
import com.raltafen.app82498.ModelClasses.PagesData
import com.raltafen.app82498.ModelClasses.StoreModel.AndroidPermission
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.CMSSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.products.BlogProduct
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.Fragments.MyOrderReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.Cookie

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall created in initViews calls back
 * into getAPIB to build each request and into SuccessCallBack or ErrorCallBack with its outcome.
 */
class WebViewActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Singleton set in initViews; getAPIB and SuccessCallBack compare its URL constants by value
     * to tell order-detail responses from the others.
     */
    internal var api: API? = null
    lateinit var nc: NetworkCall
    /**
     * Holds "show" until the first onPageFinished switches it to "hide". While it is "show",
     * onPageStarted hides the WebView, so the first page appears only once it has loaded, and
     * later navigations stay visible.
     */
    internal var ShowOrHideWebViewInitialUse = "show"
    /**
     * Site root with exactly one trailing slash, built in onCreate; fixed route paths such as
     * "travel/tours/" are appended to it.
     */
    var APP_URL = ""
    /**
     * Set to "payment" only by the checkOutUrl route; onPageFinished then empties the stored cart
     * whenever callingClass is empty.
     */
    internal var type = ""
    /**
     * The launching intent's "extra" bundle, read in initViews. Its keys select the route, and a
     * checkOutUrl key also makes every back action ask for confirmation first.
     */
    internal var c: Bundle? = null

    //            UI elements
    private var storedata: StoreData? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    internal lateinit var toolbar: Toolbar
    var text_toolbar: TextView? = null
    /**
     * Five-minute checkout countdown, non-null only after timecounter has run for a checkOutUrl
     * route; canclepopup dereferences it with !!, which holds because that dialog is shown only on
     * that route.
     */
    var timer: CountDownTimer? = null
    /**
     * Order id from the checkout bundle, sent as the order_id body of each order-details request
     * that getAPIB builds.
     */
    var order_ID: String? = null
    var home_url: String? = null
    /**
     * Caller tag from the checkout bundle, empty by default. onBackPressed lets the user leave
     * only when it is empty or equals Const.FROM_PAYMENT_ACTIVITY, and the URL override hooks use
     * it to decide whether unmatched links are intercepted.
     */
    private var callingClass: String? = ""
    internal lateinit var orderData: Data
    var bodydata: String? = ""
    internal lateinit var pagedata: ArrayList<PagesData>
    internal lateinit var blog_product_modelArrayList: ArrayList<BlogProduct>
    internal lateinit var product: BlogProduct
    internal lateinit var customPostdata: ArrayList<CustomPosts>
    /**
     * request and requestUrl keep the last order-details body and URL, so JSON parse failures can
     * attach them to Crashlytics reports.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    /*
    * API
    */
    var finalapipages: String = ""
    /**
     * Each finalapi* field holds the exact URL of the last request of its kind. getAPIB and
     * SuccessCallBack match an incoming apitype against these by string equality, so a field must
     * be set before its NetworkAPICall.
     */
    var finalapiblogs: String = ""
    var finalapiposts: String = ""
    /*
    * Content
    */
    var getContent: String = ""
    /**
     * Rendered HTML of the first item from the pages, blogs and custom-posts responses, stored as
     * SuccessCallBack builds each page.
     */
    var getContentBlog: String = ""
    var getContentCustomPost: String = ""

    private var baseStyle: BaseStyle? = null

    private lateinit var mContext: Context
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending file-chooser callback from the WebView. It gets exactly one onReceiveValue, from
     * onActivityResult or from a denied 111 permission result, and is then cleared.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mCapturedImageURI: Uri? = null

    /**
     * Origin and callback saved while the location permission dialog (code 112) is open, so
     * onRequestPermissionsResult can answer the page later.
     */
    var mGeoLocationRequestOrigin: String? = null
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null
    /**
     * Last media or contacts request from the page. askForPermission and the 113/114 results grant
     * against it with !!, so onPermissionRequest must store it before they run.
     */
    private var mPermissionRequest: PermissionRequest? = null
    /**
     * The file: path of the photo file the camera writes to; onActivityResult returns it when the
     * chooser result carries no data URI.
     */
    private var mCameraPhotoPath: String? = null

    /**
     * Order-status poll timer: the checkout URL hooks schedule a 10-second task on it, and the
     * order callbacks cancel it. A cancelled java.util.Timer throws IllegalStateException on any
     * later schedule call.
     */
    val t = java.util.Timer()

    /**
     * Request code shared by the chooser's startActivityForResult and the check in
     * onActivityResult.
     */
    private val INPUT_FILE_REQUEST_CODE = 1
    private val FILECHOOSER_RESULTCODE = 1

    /**
     * Reads the store's home URL before initViews, because the cookie setup and the routes there
     * use home_url and APP_URL. initViews must also run before setUiColor, which dereferences
     * text_toolbar, card_toolbar and iv_back with !!.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.travel_web_view)
        home_url = SharedPreference.getInstance().selectedStore?.home_url
        // Gives exactly one trailing slash: "shop/" and "shop" both become "shop/", and a null
        // home_url becomes "/".
        APP_URL = (home_url ?: "").removeSuffix("/") + "/"
        initViews()
        setUiColor()
    }

    /**
     * Applies the theme's header colors to the toolbar, titles, timer text, back icons and status
     * bar; with no base style the layout's own colors stay.
     */
    private fun setUiColor() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar)
        // Hides the action bar title; the layout's own title views show the text set in initViews.
        supportActionBar!!.setTitle(null);
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val tv_toolbar_title=findViewById<AppTextViewMedium>(R.id.toolbar_title)


        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style

        if (baseStyle!=null)
        {
            // The back drawable is tinted with the header's secondary color and used as the up
            // indicator, so it matches the title text.
            val upArrow:Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            tv_toolbar_title.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<TextView>(R.id.view_timer)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

            // From Lollipop on, the status bar color only shows when the window draws system bar
            // backgrounds and is not translucent, so the flags are changed before the color is
            // set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // finally change the color
                window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            }
        }

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            if (c != null && c!!.containsKey("checkOutUrl")) canclepopup() else {
                super@WebViewActivity.onBackPressed()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Wires the views and the WebView, sets the chrome client, installs the login cookie, then
     * loads the one route picked from the extra bundle. The link route can return early once it
     * has started its load or request.
     */
    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    private fun initViews() {
        api = API.getInstance()
        mContext = this
        card_toolbar = findViewById(R.id.cardViewToolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        iv_cart!!.setVisibility(View.GONE);
        card_toolbar = findViewById(R.id.cardViewToolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        iv_cart!!.setVisibility(View.GONE);
        // Both back controls follow the up arrow's rule: checkout asks first, and every other
        // route leaves at once.
        iv_back!!.setOnClickListener {
            if (c != null && c!!.containsKey("checkOutUrl")) canclepopup() else
            {
                super@WebViewActivity.onBackPressed()
            }
        }
        ll_back!!.setOnClickListener {
            if (c != null && c!!.containsKey("checkOutUrl")) canclepopup() else
            {
                super@WebViewActivity.onBackPressed()
            }
        }
        text_toolbar = findViewById(R.id.text_toolbar)
        if (SharedPreference.getInstance().selectedStore != null) {
            storedata = SharedPreference.getInstance().selectedStore
        }
        // NetworkCall gets this activity as its callback, so every request made here flows back
        // through getAPIB and SuccessCallBack or ErrorCallBack.
        nc = NetworkCall(this, mContext)
        callingClass = ""
        // JavaScript must stay on for the element-removal snippets that onPageFinished injects;
        // DOM storage lets site scripts keep local state.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // Cache, form data and history are cleared and LOAD_NO_CACHE is set, so each load comes
        // from the network and not from copies kept by an earlier session.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).settings.defaultZoom = WebSettings.ZoomDensity.FAR
        findViewById<WebView>(R.id.webView).clearFormData()
        findViewById<WebView>(R.id.webView).clearHistory()
        findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // CustomWebViewClient handles first-load hiding, payment callback detection and link
        // routing.
        findViewById<WebView>(R.id.webView).webViewClient = CustomWebViewClient()
        findViewById<WebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false
        // A page loaded over HTTPS may not pull HTTP sub-resources.
        findViewById<WebView>(R.id.webView).settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        findViewById<WebView>(R.id.webView).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).overScrollMode = WebView.OVER_SCROLL_NEVER


                // The chrome client answers the page's file, location and media requests, each
                // gated by a flag in the store's android_permissions settings. A missing level
                // anywhere in that settings chain throws at the !! dereferences.
                findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {

            // Returning true tells the WebView the app now owns filePathCallback. With the camera
            // setting on, the chooser opens now or after permission result 111; with it off, the
            // page gets null at once.
            override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
            ): Boolean {

                val storedata: StoreData? = SharedPreference.getInstance().selectedStore!!
                val theme: Theme = storedata!!.theme!!
                val app_settings: AppSettings = theme.app_settings!!
                val android_permissions: AndroidPermission = app_settings.android_permissions!!

                if (android_permissions.is_enable_camera_permission() != null && android_permissions.is_enable_camera_permission() == 1) {
                    // Double check that we don't have any existing callbacks
                    mFilePathCallback?.onReceiveValue(null)
                    // Any callback still pending from an earlier chooser has just been answered
                    // with null, because the WebView expects each callback to be answered before a
                    // new one is held.
                    mFilePathCallback = filePathCallback
                    val permissionsArray = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    // If any of the three permissions is missing, the chooser waits for
                    // onRequestPermissionsResult code 111, which builds the same intents.
                    if (!hasPermissions(this@WebViewActivity.mContext, *permissionsArray))
                        ActivityCompat.requestPermissions(
                            mContext as Activity,
                            permissionsArray, 111
                        )
                    else {
                        // The camera intent is offered only when some activity handles it and the
                        // output file could be created; otherwise takePictureIntent becomes null
                        // and only the gallery picker appears.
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
                                // Stored with a file: prefix, so onActivityResult can hand it to
                                // the page as a URI when the camera returns no data.
                                mCameraPhotoPath = "file:" + photoFile.absolutePath
                                // The camera app gets a FileProvider content URI. The authority
                                // packageName + ".provider" has to match a FileProvider declared
                                // for this app, or getUriForFile throws.
                                takePictureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(mContext, packageName + ".provider", photoFile)
                                )
                            } else {
                                takePictureIntent = null
                            }
                        }
                        // The main chooser target picks any openable image; the camera intent, if
                        // one is kept, is added as an extra initial choice.
                        val contentSelectionIntent =
                                Intent(Intent.ACTION_GET_CONTENT)
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                        contentSelectionIntent.type = "image/*"
                        val intentArray: Array<Intent?>
                        // Becomes an empty array when no camera intent is kept, so
                        // EXTRA_INITIAL_INTENTS is always set.
                        intentArray = takePictureIntent?.let {
                            arrayOf(
                                    it
                            )
                        }
                                ?: arrayOf()
                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        chooserIntent.putExtra(
                                Intent.EXTRA_TITLE,
                                "Choose an action"
                        )
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                    }
                } else {
                    // Camera setting off: the page is answered at once with no files.
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }

            // Acts only when the location setting is 1; with the setting off, this method itself
            // never invokes the callback.
            override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)

                val storedata: StoreData? = SharedPreference.getInstance().selectedStore!!
                val theme: Theme = storedata!!.theme!!
                val app_settings: AppSettings = theme.app_settings!!
                val android_permissions: AndroidPermission = app_settings.android_permissions!!

                if (android_permissions.is_enable_location_permission() != null && android_permissions.is_enable_location_permission() == 1) {
                    // Location
                    mGeoLocationRequestOrigin = null
                    // Earlier saved state is cleared first, so a stale origin is never answered.
                    mGeoLocationCallback = null
                    if (ContextCompat.checkSelfPermission(
                                    this@WebViewActivity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Both branches save the origin and callback and request code 112;
                        // onRequestPermissionsResult then answers the page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@WebViewActivity,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                )
                        ) {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            ActivityCompat.requestPermissions(
                                    this@WebViewActivity,
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                    112
                            )
                        } else {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            ActivityCompat.requestPermissions(
                                    this@WebViewActivity,
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                    112
                            )
                        }
                    } else {
                        // Permission already held: the origin is allowed without keeping the
                        // decision, so the page asks again next time.
                        callback!!.invoke(origin, true, false)
                    }
                }
            }

            // The microphone and contacts settings each store the request in mPermissionRequest
            // before asking. A request that neither setting takes goes to the base handler at the
            // end.
            override fun onPermissionRequest(request: PermissionRequest) {

                val storedata: StoreData? = SharedPreference.getInstance().selectedStore!!
                val theme: Theme = storedata!!.theme!!
                val app_settings: AppSettings = theme.app_settings!!
                val android_permissions: AndroidPermission = app_settings.android_permissions!!

                if (android_permissions.is_enable_microphone_permission() != null && android_permissions.is_enable_microphone_permission() == 1){
                    mPermissionRequest = request
                    // Only audio-capture resources lead to a RECORD_AUDIO check under code 113;
                    // askForPermission grants at once when that permission is already held.
                    for (resource in request.getResources()) {
                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE == resource) {
                            askForPermission(
                                    request.origin.toString(),
                                    Manifest.permission.RECORD_AUDIO,
                                    113
                            )
                        }
                    }
                }
                if (android_permissions.is_enable_contacts_permission() != null && android_permissions.is_enable_contacts_permission() == 1){

                    mPermissionRequest = request;
                    // Contacts permission is requested under code 114. A granted result then
                    // grants whichever audio or video resources of the request are backed by a
                    // held permission.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((mContext as Activity),
                                        Manifest.permission.READ_CONTACTS)) {
                            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 114);
                        } else {
                            ActivityCompat.requestPermissions((mContext as Activity), arrayOf(Manifest.permission.READ_CONTACTS), 114);
                        }
                    }
                }
                // The base handler denies at once, so it only answers requests no setting takes.
                if (mPermissionRequest !== request) super.onPermissionRequest(request)
            }
        }

        // The launch must carry an "extra" bundle; without one, the !! below throws.
        c = intent.getBundleExtra("extra")
        var title = c!!.getString("slug")
        if (title == null) {
            title = ""
        }

        // Blog-type launches leave the toolbar title empty. Other types show the slug with its
        // HTML tags and entities resolved by Html.fromHtml.
        if (c!!.getString("type") != "Blog") {
            (findViewById<AppTextViewMedium>(R.id.toolbar_title)).text = Html.fromHtml(title, 0).toString()
            text_toolbar!!.text = Html.fromHtml(title, 0).toString()
        }

        // Installs one login cookie for the home URL's host, named with a fixed prefix plus the
        // stored cookie hash and holding the stored login value. Any failure, such as a null or
        // malformed home_url, is printed, and the routing below still runs.
        try {
            val url = URI(home_url)
            val host = url.host
            val httpCookie: Cookie? = Cookie.Builder()
                    .domain(host)
                    .name("wordpress_logged_in_" + SharedPreference.getInstance().getString(Const.Cookie_hash))
                    .path("/")
                    .value(SharedPreference.getInstance().getString(Const.Wordpress_logged_in_))
                    .build()
            Cookie.Builder()
                    .domain(host)
                    .name("wordpress_" + SharedPreference.getInstance().getString(Const.Wordpress_))
                    .path("/")
                    .value(SharedPreference.getInstance().getString(Const.Wordpress_))
                    .build()
            var cookieString = ""
            // CookieSyncManager is created here because sync is called on its instance further
            // down.
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, third-party cookies are allowed for this WebView; older
                // versions only get the global accept flag.
                cookieManager.setAcceptThirdPartyCookies(findViewById(R.id.webView), true)
            } else {
                cookieManager.setAcceptCookie(true)
            }
            // Every existing cookie is removed first, so the WebView starts with only the login
            // cookie set below.
            cookieManager.removeAllCookie()
            if (httpCookie != null) {
                // Example: name N, value V and host h give "N=V; domain=h".
                cookieString = httpCookie.name + "=" + httpCookie.value + "; domain=" + httpCookie.domain
                cookieManager.setCookie(
                        httpCookie.domain,
                        cookieString
                )
                CookieSyncManager.getInstance().sync()
            }
            // The same string is also set under home_url. If the builder threw earlier, this line
            // is never reached, because the exception jumps to the catch.
            CookieManager.getInstance().setCookie(home_url, cookieString)
            CookieManager.getInstance().setAcceptThirdPartyCookies(
                    findViewById(R.id.webView),
                    true
            /* accept third party cookies */
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This check stands apart from the else-if chain that follows, so the chain still runs
        // afterward and issues its own load.
        if (c!!.containsKey("My account")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/accommodation/")
        }
        // Routes are tried in this order, and the first key present wins. Keys are tested for
        // presence only; only some routes read their value.
        if (c!!.containsKey("Accommodation")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/accommodation/")
        } else if (c!!.containsKey("Car_Rentals")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/car-rentals/")
        } else if (c!!.containsKey("Flights")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/flights/")
        } else if (c!!.containsKey("Tours")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/tours/")
        } else if (c!!.containsKey("Transport")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/transport/")
        } else if (c!!.containsKey("Travel_Necessities")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel/travel-necessities/")
        } else if (c!!.containsKey("BLOG")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "blog/")
        } else if (c!!.containsKey("loadExternalContent")) {
            // The value is taken as the URL; toString turns a null value into the text "null".
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadExternalContent").toString())
        } else if (c!!.containsKey("loadCMSContent")) {
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadCMSContent").toString())
        } else if (c!!.containsKey("aboutUs")) {
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "about-sample-owner")
        } else if (c!!.containsKey("checkOutUrl")) {
            // Starts the five-minute countdown before loading the page. callingClass and order_ID
            // come from the same bundle and are used for back handling and order polling.
            timecounter()
            if (intent.getBundleExtra("extra") != null) {
                val bundle = intent.getBundleExtra("extra")
                callingClass = bundle!!.getString("callingClass")
                order_ID = bundle.getString("order_id")
            }
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("checkOutUrl").toString())
            // Marks the screen as a payment flow for onPageFinished.
            type = "payment"
        } else if (c!!.containsKey("termsAndConditions")) {
            // These fixed routes load absolute URLs and do not build on APP_URL.
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example/terms-conditions/")
        } else if (c!!.containsKey("my-account")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example/my-account/")
        } else if (c!!.containsKey("checkout")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example/checkout/")
        } else if (c!!.containsKey("cart")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example/cart/")
        } else if (c!!.containsKey("terms-conditions")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example/terms-conditions/")
        } else if (c!!.containsKey("shop")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.appbuilder.example")
        } else if (c!!.containsKey("blogs")) {
            // Blog detail: the text title is hidden, an optional banner ad is added, and the post
            // is then rendered here or loaded as a page, depending on the post settings.
            text_toolbar!!.visibility = View.GONE

            // Only the first configured detail-page ad is used. It goes into adViewTop for "top"
            // and adViewBottom for "bottom", and is left out for any other position; any missing
            // piece of the monetization config throws, and the catch skips ads.
            try{
                if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization() != null)
                {
                    if ( SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_toggle() != null && SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_toggle() == 1)
                    {
                        if(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_position().equals("top"))
                        {
                            val mAdView = AdView(this);
                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_unit_id());
                            findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView);

                            val adRequest = AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        }
                        else if(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_position().equals("bottom"))
                        {
                            val mAdView = AdView(this);
                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_unit_id());
                            findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView);
                            val adRequest = AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        }
                    }
                }
            }catch (ex:Exception)
            {
                ex.printStackTrace()
            }

            //Show blog in native format unless the web view interface is enabled (1)
            val webViewInterface= SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool
            // The setting enable_web_view_interface_bool chooses the display: 1 loads the blogs
            // value as a URL, 0 renders with links disabled, and any other value, including null,
            // renders with links kept.
            if (webViewInterface != 1){
                if (webViewInterface != 0) {
                    // With a page_id and an empty body, the post is fetched from the blogs API
                    // filtered by include[], and SuccessCallBack renders it. The body key must
                    // exist, since a missing one throws at the !!.
                    if (c!!.containsKey("page_id") && c!!.getString("body")!!.isEmpty()){
                        if (c!!.getString("body")!!.length==0){
                            finalapiblogs = api!!.API_BLOGS + "?include[]=" + c!!.getString("page_id")
                            nc.NetworkAPICall(finalapiblogs, false, Const.GET, JsonObject())
                        }
                    }else{
                        try {
                            var getDate:String?=""
                            // The T separator in the date is turned into a space before
                            // Helper.ChangeDateToString formats it; a blank date leaves the
                            // published line empty.
                            if (!c!!.getString("date").isNullOrBlank()){
                                getDate= Helper.ChangeDateToString(c!!.getString("date")!!.replace("T"," "))
                            }

                            var blogBody = c!!.getString("body")!!
                            try {
                                // Each bracketed token found by returnsubstring is removed from
                                // the body, with every occurrence of that token replaced.
                                for (i in returnsubstring(blogBody)){
                                    blogBody = blogBody.replace(i,"")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            var getImageUrl=""
                            // A non-blank image adds a full-width image block above the body.
                            if (c!!.getString("image")!=null && !c!!.getString("image")!!.isBlank())
                                getImageUrl = "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"" + c!!.getString("image") +
                                        "\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n<p>&nbsp;</p>\n"

                            Log.e("bodydata ", blogBody)

                            // The font size is whatever Helper.getPixelsForDp returns for 5,
                            // written into the CSS as px.
                            var fontSizePx=Helper.getPixelsForDp(resources,5)

                            val displaymetrics = DisplayMetrics()
                            this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                            // Video width is a third of the screen width minus 10: a display 1080
                            // pixels wide gives 350px.
                            var deviceWidth = displaymetrics.widthPixels / 3 - 10

                            // Wraps the post in a fixed stylesheet that keeps media and tables
                            // within the screen width and uses the bundled font asset, then adds
                            // title, date, image and body.
                            val htmlPage = "<html><head><style>@font-face{font-family:Poppins-Light; " +
                                    "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                                    ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                                    "a{text-decoration:none !important;color: #192f6b;} "+
                                    "video{width:" + deviceWidth + "px !important;}" +
                                    "td{max-width: 100% !important; height:auto;}"+
                                    "table{max-width: 100% !important; height:auto;}"+
                                    "tbody{max-width: 100% !important; height:auto; }" +
                                    "img{max-width:100% !important;height:auto}"+
                                    "image{width:100% !important;height:auto}"+
                                    "object{max-width:100%;height:auto}"+
                                    "iframe{width:100% !important;}"+
                                    "object{max-width: 100% !important;height:auto;}" +
                                    "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                                    "font-size:"+fontSizePx+"px !important;margin:20px;}"+
                                    "ul{padding-left:15px!important}"+
                                    "div{max-width: 100%;height: auto;}"+
                                    "</style></head><body>" +
                                    "<h3 class=\"entry-title\">"+c!!.getString("slug")+"</h3>" +
                                    "<span class=\"published\">"+getDate+"</span>"+getImageUrl +
                                    "<div class=\"bodydata\">" +blogBody+
                                    "</div></body></html>"
                            // Loaded as data with a null base URL, so relative links and images in
                            // the body do not resolve against the site.
                            findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null);

                        }catch (e:java.lang.Exception){

                        }
                    }
                } else {
                    if (c!!.containsKey("page_id") && c!!.getString("body")!!.isEmpty()){
                        if (c!!.getString("body")!!.length==0){
                            finalapiblogs = api!!.API_BLOGS + "?include[]=" + c!!.getString("page_id")
                            nc.NetworkAPICall(finalapiblogs, false, Const.GET, JsonObject())
                        }
                    }else{
                        var getDate:String?=""
                        if (!c!!.getString("date").isNullOrBlank()){
                            getDate= Helper.ChangeDateToString(c!!.getString("date")!!.replace("T"," "))
                        }

                        var blogBody = c!!.getString("body")!!
                        for (i in returnsubstring(blogBody)){
                            blogBody = blogBody.replace(i,"")
                        }

                        var getImageUrl=""
                        if (c!!.getString("image")!=null && !c!!.getString("image")!!.isBlank())
                            getImageUrl = "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"" + c!!.getString("image") +
                                    "\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n<p>&nbsp;</p>\n"

                        Log.e("bodydata ", blogBody)

                        var fontSizePx=Helper.getPixelsForDp(resources,5)

                        val displaymetrics = DisplayMetrics()
                        this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                        var deviceWidth = displaymetrics.widthPixels / 3 - 10

                        // Renaming every "href" to "h" leaves anchors without a target, so links
                        // in this variant cannot be followed; for example <a href="x"> becomes <a
                        // h="x">. The regex in the page below then drops any remaining bracketed
                        // token such as [b].
                        var tempData=blogBody.replace("href","h")

                        val htmlPage = "<html><head><style>@font-face{font-family:Poppins-Light; " +
                                "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                                ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                                "a{text-decoration:none !important;color: #192f6b;} "+
                                "video{width:" + deviceWidth + "px !important;}" +
                                "td{max-width: 100% !important; height:auto;}"+
                                "table{max-width: 100% !important; height:auto;}"+
                                "tbody{max-width: 100% !important; height:auto; }" +
                                "img{max-width:100% !important;height:auto}"+
                                "image{width:100% !important;height:auto}"+
                                "object{max-width:100%;height:auto}"+
                                "iframe{width:100% !important;}"+
                                "object{max-width: 100% !important;height:auto;}" +
                                "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                                "font-size:"+fontSizePx+"px !important;margin:20px;}"+
                                "ul{padding-left:15px!important}"+
                                "div{max-width: 100%;height: auto;}"+
                                "</style></head><body>" +
                                "<h3 class=\"entry-title\">"+c!!.getString("slug").toString()+"</h3>" +
                                "<span class=\"published\">"+getDate+"</span>"+getImageUrl +
                                "<div class=\"bodydata\">" +tempData.replace(Regex("\\[[^\\]]+\\]"),"")+
                                "</div></body></html>"
                        findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null);
                    }
                }
            }else{
                // Setting 1: the blogs value itself is loaded as the URL.
                findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("blogs").toString())
            }


        } else if (c!!.containsKey("link")) {
            // Page detail: the same ad setup as the blog route, after which the CMS setting
            // decides between rendering here and loading the link.
            text_toolbar!!.visibility = View.GONE

            try{
                if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization() != null)
                {
                    if ( SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_toggle() != null && SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_toggle() == 1)
                    {
                        if(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_position().equals("top"))
                        {
                            val mAdView = AdView(this);
                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_unit_id());
                            findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView);

                            val adRequest = AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        }
                        else if(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_position().equals("bottom"))
                        {
                            val mAdView = AdView(this);
                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getPage_or_blog_detail_page_ads()!![0].getAd_unit_id());
                            findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView);
                            val adRequest = AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        }
                    }
                }
            }catch (ex:Exception)
            {
                ex.printStackTrace()
            }

            //Show page in native format
            val webViewInterface= ((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool
            // The CMS setting is a string, and each missing config level is replaced by an empty
            // default. Traces: "1" skips to the final link load; "0" renders here and returns;
            // null becomes 0, which is neither "1" nor the string "0", so the inner link load runs
            // and the method returns.
            if ((webViewInterface ?: 0) != "1"){
                if (!(webViewInterface ?: 0).equals(null)) {
                    if ((webViewInterface ?: 0) == "0") {
                        try {
                            // The body is stripped of bracketed tokens. A missing body makes the
                            // !! throw; the catch prints it, and bodydata keeps its previous
                            // value.
                            bodydata= c!!.getString("body")!!
                            for (i in returnsubstring(bodydata!!)){
                                bodydata = bodydata!!.replace(i,"")
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        try {
                            // An empty body, or the empty paragraph "<p></p>\n", leads to a
                            // pages-API fetch by page_id instead of rendering here.
                            if (bodydata!=null && bodydata!!.length!=0){
                                if (bodydata != "<p></p>\n"){
                                    c!!.getString("date")

                                    if (!c!!.getString("date").isNullOrBlank())
                                        Helper.ChangeDateToString(c!!.getString("date")!!.replace("T"," "))

                                    val displaymetrics = DisplayMetrics()
                                    this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                                    var deviceWidth = displaymetrics.widthPixels / 3 - 10

                                    var fontSizePx=Helper.getPixelsForDp(resources,5)

                                    // If building the page throws, an empty document is loaded.
                                    val htmlPage: String = try {
                                        val tempData = bodydata!!.replace("href","h")
                                        "<html><head><style>@font-face{font-family:Poppins-Light; " +
                                                "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                                                ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                                                "a{text-decoration:none !important;color: #192f6b;} "+
                                                "video{width:" + deviceWidth + "px !important;}" +
                                                "td{max-width: 100% !important; height:auto;}"+
                                                "table{max-width: 100% !important; height:auto;}"+
                                                "tbody{max-width: 100% !important; height:auto; }" +
                                                "img{max-width:100% !important;height:auto}"+
                                                "image{width:100% !important;height:auto}"+
                                                "object{max-width:100%;height:auto}"+
                                                "iframe{width:100% !important;}"+
                                                "object{max-width: 100% !important;height:auto;}" +
                                                "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                                                "font-size:"+fontSizePx+"px !important;margin:20px;}"+
                                                "ul{padding-left:15px!important}"+
                                                "div{max-width: 100%;height: auto;}"+
                                                "</style></head><body>" +
                                                "<div class=\"bodydata\">" +tempData.replace(Regex("\\[[^\\]]+\\]"),"")+
                                                "</div></body></html>"
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        ""
                                    }
                                    findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null)
                                }else{
                                    finalapipages = api!!.API_GET_PAGES + "?include[]=" + c!!.getString("page_id")
                                    nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                                }
                            }else{
                                finalapipages = api!!.API_GET_PAGES + "?include[]=" + c!!.getString("page_id")
                                nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                            }

                        }catch (e:java.lang.Exception){

                        }
                        // Returns so the link load at the end of this route never runs after
                        // rendering here or starting a fetch.
                        return
                    }
                    findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link").toString())
                    return
                }
            }
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link").toString())


        } else if (c!!.containsKey("custom_post")) {
            // The custom post URL is API_CUSTOM_POSTS/<object>/<page_id>; SuccessCallBack renders
            // the object it returns.
            finalapiposts = api!!.API_CUSTOM_POSTS + "/" + c!!.getString("object").toString() + "/" + c!!.getString("page_id")
            nc.NetworkAPICall(finalapiposts, false, Const.GET, JsonObject())
        } else if (c!!.containsKey("custom")) {
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("custom").toString())
        } else {
            // No known key: the site's travel section is loaded.
            findViewById<WebView>(R.id.webView).loadUrl(APP_URL + "travel")
        }
    }

    /**
     * Grants the pending mPermissionRequest when the permission is already held. Otherwise it asks
     * under requestCode, unless the system wants a rationale shown, in which case nothing is
     * asked.
     */
    fun askForPermission(origin: String, permission: String, requestCode: Int) {
        Log.d("WebView", "inside askForPermission for" + origin + "with" + permission)
        if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        permission
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permission
                    )
            ) {
                //We dont do anything here
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            }
        } else {
            // permission already granted: grant the requested resources the app holds permissions for
            grantPermittedResources(mPermissionRequest!!)
        }
    }

    /**
     * Grants only resources backed by a held permission: audio needs RECORD_AUDIO and video needs
     * CAMERA. Example: a request for audio and video with only RECORD_AUDIO held grants audio
     * alone; with neither held, or with only other resource types, the request is denied.
     */
    private fun grantPermittedResources(request: PermissionRequest) {
        val permitted = request.resources.filter { resource ->
            (resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE &&
                    ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) ||
                    (resource == PermissionRequest.RESOURCE_VIDEO_CAPTURE &&
                            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        }
        if (permitted.isEmpty()) request.deny() else request.grant(permitted.toTypedArray())
    }



    /**
     * Creates an empty .jpg in the public Pictures folder. createTempFile adds random digits
     * between prefix and suffix, so names stay unique within the same second, and it throws
     * IOException if the folder cannot be written.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )
    }

    /**
     * Delivers the chooser result: the picked file's URI first, then the camera file path, and
     * null on cancel; only the single data URI is read. mFilePathCallback must have been set by
     * onShowFileChooser, because the !! throws otherwise, and clearing it lets the next chooser
     * start fresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                val dataString = data?.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                } else if (mCameraPhotoPath != null) {
                    //Capture Photo if no image available
                    results = arrayOf(Uri.parse(mCameraPhotoPath))
                }
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    /**
     * Returns false at the first permission not granted; an empty list returns true.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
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
     * Codes: 111 is the file chooser's storage and camera request, 112 location, 113 microphone,
     * 114 contacts. Each case reads only the first grant result, and an empty array means the
     * request was cancelled.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // For 111 the first entry is WRITE_EXTERNAL_STORAGE, the first in the requested array,
            // so it alone decides whether the chooser opens.
            111 -> {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {


// Some permissions have been granted
                    var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Builds the same camera and gallery chooser as onShowFileChooser.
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
                    val contentSelectionIntent =
                            Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    contentSelectionIntent.type = "image/*"
                    val intentArray: Array<Intent?>
                    intentArray = if (takePictureIntent != null) {
                        arrayOf(takePictureIntent)
                    } else {
                        arrayOf()
                    }
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                    chooserIntent.putExtra(
                            Intent.EXTRA_TITLE,
                            "Choose an action"
                    )
                    chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            intentArray
                    )
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                } else {
                    // Denied: the page gets null, so its file input is not left waiting.
                    mFilePathCallback?.onReceiveValue(null)
                    mFilePathCallback = null
                }
                return
            }
            // The geolocation answer uses the origin saved in onGeolocationPermissionsShowPrompt,
            // and the allow or deny decision is not kept.
            112 -> // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Some permissions have been granted
                    if (mGeoLocationCallback != null) {
                        mGeoLocationCallback!!.invoke(
                                mGeoLocationRequestOrigin,
                                true,
                                false
                        )
                    }
                } else {
                    // Some permissions have been denied
                    if (mGeoLocationCallback != null) {
                        mGeoLocationCallback!!.invoke(
                                mGeoLocationRequestOrigin,
                                false,
                                false
                        )
                    }
                }

            // Once RECORD_AUDIO is granted, the pending request gets its permitted resources.
            113 -> {
                Log.d("WebView", "PERMISSION FOR AUDIO")
                if (grantResults.size > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    //We have all requested permissions, execute our callback!
                    grantPermittedResources(mPermissionRequest!!)
                }
            }

            114 -> // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Some permissions have been granted
                    grantPermittedResources(mPermissionRequest!!);
                }
        }
    }

    /**
     * Collects bracketed substrings for removal. Every '[' index is recorded, but a ']' is
     * recorded only while there are fewer ends than starts, so a ']' before any '[' is ignored.
     * The k-th start pairs with the k-th end: "a[b]c[d" returns only "[b]", while "[a[b]]" pairs
     * 0-4 and 2-5 and returns "[a[b]" and "[b]]".
     */
    fun returnsubstring(bodydata:String):ArrayList<String>
    {
        val indexStartList=ArrayList<Int>()
        val indexLastList=ArrayList<Int>()
        val setList=ArrayList<String>()
        var c:Char
        val length=bodydata.length

        for (i in 0 until length){
            c=bodydata[i]
            if (c.toString()=="["){
                indexStartList.add(i)
            }else{
                if (c.toString()=="]" && indexLastList.size<indexStartList.size){
                    indexLastList.add(i)
                }
            }

        }

        // Because of the guard above, ends never outnumber starts, so each branch pairs once per
        // recorded end.
        if (indexStartList.size>indexLastList.size){
            for (i in indexLastList.indices){
                var st=indexStartList[i]
                // substring's end index is exclusive, so lst + 1 keeps the closing bracket.
                var lst=indexLastList[i]  //+1 bcz inclusive last
                setList.add(bodydata.substring(st,lst+1))
            }
        }else if (indexStartList.size<indexLastList.size){
            for (i in indexStartList.indices){
                var st=indexStartList[i]
                var lst=indexLastList[i]
                setList.add(bodydata.substring(st,lst+1))
            }
        }else{
            for (i in indexStartList.indices){
                var st=indexStartList[i]
                var lst=indexLastList[i]
                setList.add(bodydata.substring(st,lst+1))
            }
        }

        return setList
    }

    /**
     * Builds the Ion request that NetworkCall runs for apitype. Order details are a POST to
     * API_ORDER_DETAILS with body {"order_id": order_ID} and a 30-second timeout, and the body and
     * URL are kept for crash reports. The pages, blogs and custom-posts URLs use the given method
     * and a 15-second timeout; any other apitype gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_ORDER_DETAILS && method == Const.POST) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("order_id", order_ID)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this@WebViewActivity).load(Const.POST, api!!.API_ORDER_DETAILS).setTimeout(30000).setJsonObjectBody(jsonObject) as Builders.Any.B
        }else if(apitype == finalapipages) {
            return Ion.with(this@WebViewActivity).load(method,finalapipages) .setTimeout(15000)

        }else if (apitype == finalapiblogs) {
            return Ion.with(this@WebViewActivity).load(method,finalapiblogs) .setTimeout(15000)

        }else if (apitype == finalapiposts) {
            return Ion.with(this@WebViewActivity).load(method,finalapiposts) .setTimeout(15000)

        }else
            return null
    }

    /**
     * Dispatches on apitype by the same string matches getAPIB uses.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_ORDER_DETAILS) {
            val gson = Helper.getGson(Data::class.java)
            try {
                orderData = gson.fromJson(jsonstring.toString(), Data::class.java)
                // Cancelled or failed stops polling and shows failure. Processing or completed,
                // any paid date, or an on-hold order paid by bacs, cod or cheque stops polling and
                // shows success. Anything else, such as pending with no paid date, leaves the poll
                // running for the next 10-second tick.
                if (orderData.status == "cancelled" || orderData.status == "failed") {
                    t.cancel()
                    failurpopup()
                } else if (orderData.status == "processing" || orderData.status == "completed") {
                    t.cancel()
                    successpopup()
                } else if (orderData.date_paid != null) {
                    t.cancel()
                    successpopup()
                } else if (orderData.payment_method != "" && (orderData.payment_method == "bacs" || orderData.payment_method == "cod" || orderData.payment_method == "cheque") &&
                    orderData.status == "on-hold"
                ) {
                    //Order is placed successfully with an offline payment method
                    t.cancel()
                    successpopup()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }else if (apitype == finalapipages) {
            findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE
            val gson = Helper.getGson(PagesData::class.java)
            pagedata= ArrayList()
            // Each array element is parsed on its own. A malformed one is reported to Crashlytics
            // with the last request details and skipped, so three elements with one bad one still
            // render the first good page.
            if (jsonArray.length()>0){
                for (i in 0 until jsonArray.length()){

                    try {
                        val temppagedata = gson.fromJson(jsonArray.get(i).toString(),PagesData::class.java)
                        pagedata.add(temppagedata);
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                    }
                }
            }
            try{
                // Only the first page is rendered; an empty list leaves the WebView as it was.
                if (!pagedata.isEmpty()){

                    getContent=pagedata[0].content.rendered
                    val displaymetrics = DisplayMetrics()
                    this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                    var deviceWidth = displaymetrics.widthPixels / 3 - 10

                    var fontSizePx=Helper.getPixelsForDp(resources,5)
                    // Links are disabled by renaming href, and the regex in the page strips
                    // bracketed tokens.
                    var tempData=getContent.replace("href","h")
                    val htmlPage = "<html><head><style>@font-face{font-family:Poppins-Light; " +
                            "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                            ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                            "a{text-decoration:none !important;color: #192f6b;} "+
                            "video{width:" + deviceWidth + "px !important;}" +
                            "td{max-width: 100% !important; height:auto;}"+
                            "table{max-width: 100% !important; height:auto;}"+
                            "tbody{max-width: 100% !important; height:auto; }" +
                            "img{max-width:100% !important;height:auto}"+
                            "image{width:100% !important;height:auto}"+
                            "object{max-width:100%;height:auto}"+
                            "iframe{width:100% !important;}"+
                            "object{max-width: 100% !important;height:auto;}" +
                            "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                            "font-size:"+fontSizePx+"px !important;margin:20px;}"+
                            "ul{padding-left:15px!important}"+
                            "div{max-width: 100%;height: auto;}"+
                            "</style></head><body>" +
                            tempData.replace(Regex("\\[[^\\]]+\\]"),"")+
                            "</body></html>"
                    findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null);
                }
            }catch (exe:java.lang.Exception){

            }
        }else if (apitype == finalapiblogs) {
            findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE

            val gson= Helper.getGson(BlogProduct::class.java)

            // Here one malformed element returns from the whole callback, so nothing renders,
            // while the progress bar is already hidden.
            if (jsonArray.length()!=0){
                blog_product_modelArrayList = ArrayList()

                if (jsonArray.length()>0){
                    for (i in 0 until jsonArray.length()){

                        try {
                            val temppagedata = gson.fromJson(jsonArray.get(i).toString(),BlogProduct::class.java)
                            product=temppagedata
                            blog_product_modelArrayList.add(product)
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", requestUrl)
                            Crashlytics.setString("request", request)
                            Crashlytics.setString("reason", e.message + "---->" + e.cause)
                            Crashlytics.logException(e)
                            return
                        }
                    }
                }
                try{
                    // Renders the first post with its title, date and medium image. A missing
                    // field throws at a !!, and the catch leaves the WebView unchanged.
                    if (!blog_product_modelArrayList.isEmpty()){
                        getContentBlog=blog_product_modelArrayList[0].content!!.rendered!!
                        val getTitle=Html.fromHtml(blog_product_modelArrayList[0].title!!.rendered,0).toString()
                        val getDate=Helper.ChangeDateToString(blog_product_modelArrayList[0].date!!.replace("T"," "))
                        var getImageUrl=""
                        if (!blog_product_modelArrayList[0].blog_images!!.medium!!.isBlank())
                            getImageUrl = "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"" + blog_product_modelArrayList[0].blog_images!!.medium +
                                    "\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n<p>&nbsp;</p>\n"

                        val displaymetrics = DisplayMetrics()
                        this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                        var deviceWidth = displaymetrics.widthPixels / 3 - 10

                        var fontSizePx=Helper.getPixelsForDp(resources,5)
                        var tempData=getContentBlog.replace("href","h")

                        val htmlPage = "<html><head><style>@font-face{font-family:Poppins-Light; " +
                                "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                                ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                                "a{text-decoration:none !important;color: #192f6b;} "+
                                "video{width:" + deviceWidth + "px !important;}" +
                                "td{max-width: 100% !important; height:auto;}"+
                                "table{max-width: 100% !important; height:auto;}"+
                                "tbody{max-width: 100% !important; height:auto; }" +
                                "img{max-width:100% !important;height:auto}"+
                                "image{width:100% !important;height:auto}"+
                                "object{max-width:100%;height:auto}"+
                                "iframe{width:100% !important;}"+
                                "object{max-width: 100% !important;height:auto;}" +
                                "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                                "font-size:"+fontSizePx+"px !important; margin:20px;}"+
                                "ul{padding-left:15px!important}"+
                                "div{max-width: 100%;height: auto;}"+
                                "</style></head><body>" +
                                "<h3 class=\"entry-title\">"+getTitle+"</h3>" +
                                "<span class=\"published\">"+getDate+"</span>"+getImageUrl +
                                "<div class=\"bodydata\">" +tempData.replace(Regex("\\[[^\\]]+\\]"),"")+
                                "</body></html>"
                        findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null)
                    }
                }catch (Ex:java.lang.Exception){

                }
            }

        }else if (apitype == finalapiposts) {
            findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE
            val gson = Helper.getGson(CustomPosts::class.java)
            customPostdata= ArrayList()
            // With taxonomy, the first array element is used; with custom_post, the response
            // object itself. If both keys are present the taxonomy item comes first and is the one
            // rendered. An empty array makes get(0) throw a JSONException, which this catch does
            // not take.
            try {
                if (c!!.containsKey("taxonomy")){
                    val temppagedata = gson.fromJson(jsonArray.get(0).toString(), CustomPosts::class.java)
                    customPostdata.add(temppagedata);
                }
                if (c!!.containsKey("custom_post")){
                    val temppagedata = gson.fromJson(jsonstring.toString(), CustomPosts::class.java)
                    customPostdata.add(temppagedata);
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
            }

            try{
                if (!customPostdata.isEmpty()){
                    getContentCustomPost=customPostdata[0].content.rendered
                    val getTitle=Html.fromHtml(customPostdata[0].title!!.rendered,0).toString()
                    val getDate=Helper.ChangeDateToString(customPostdata[0].date!!.replace("T"," "))
                    var getImageUrl=""
                    if (!customPostdata[0].featured_image_src.isNullOrBlank())
                        getImageUrl = "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"" + customPostdata[0].featured_image_src +
                                "\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n<p>&nbsp;</p>\n"

                    val displaymetrics = DisplayMetrics()
                    this@WebViewActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                    var deviceWidth = displaymetrics.widthPixels / 3 - 10

                    var fontSizePx=Helper.getPixelsForDp(resources,5)
                    var tempData=getContentCustomPost.replace("href","h")

                    val htmlPage = "<html><head><style>@font-face{font-family:Poppins-Light; " +
                            "src: url('file:///android_asset/fonts/Poppins-Light.ttf');}" +
                            ".wp-video-shortcode video{width:" + deviceWidth + "px !important;}"+
                            "a{text-decoration:none !important;color: #192f6b;} "+
                            "video{width:" + deviceWidth + "px !important;}" +
                            "td{max-width: 100% !important; height:auto;}"+
                            "table{max-width: 100% !important; height:auto;}"+
                            "tbody{max-width: 100% !important; height:auto; }" +
                            "img{max-width:100% !important;height:auto}"+
                            "image{width:100% !important;height:auto}"+
                            "object{max-width:100%;height:auto}"+
                            "iframe{width:100% !important;}"+
                            "object{max-width: 100% !important;height:auto;}" +
                            "body{font-family:Poppins-Light !important;font-weight: Light;color: #333333;" +
                            "font-size:"+fontSizePx+"px !important; margin:20px;}"+
                            "ul{padding-left:15px!important}"+
                            "div{max-width: 100%;height: auto;}"+
                            "</style></head><body>" +
                            "<h3 class=\"entry-title\">"+getTitle+"</h3>" +
                            "<span class=\"published\">"+getDate+"</span>"+getImageUrl +
                            "<div class=\"bodydata\">" +tempData.replace(Regex("\\[[^\\]]+\\]"),"")+
                            "</body></html>"
                    findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, htmlPage, "text/html", "UTF-8", null)
                }
            }catch (Ex:java.lang.Exception){

            }
        }
    }

    /**
     * An order-details failure stops polling and shows a dialog that can only be left through its
     * buttons: go home, or view orders, which guests do not see. A custom-posts failure only hides
     * the progress bar. Any exception here, such as a bad color string, is swallowed, so the
     * dialog may not appear.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        try {
            if (apitype == api!!.API_ORDER_DETAILS) {
                t.cancel()
                Log.e("ERROR", jsonstring)
                val builder = AlertDialog.Builder(this)
                val alertDialog = builder.create()

                val dialogView = layoutInflater.inflate(
                    R.layout.payment_fail,
                    findViewById<ViewGroup>(R.id.root)
                )

                dialogView.findViewById<View>(R.id.goToHome).setOnClickListener {
                    // CLEAR_TOP with NEW_TASK goes back to an existing home screen instance and
                    // closes the activities above it.
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                var btn_viewOrders = dialogView.findViewById<View>(R.id.viewOrdersBtn)
                btn_viewOrders.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
                dialogView.findViewById<Button>(R.id.viewOrdersBtn).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    btn_viewOrders.visibility = View.GONE
                    dialogView.findViewById<Button>(R.id.viewOrdersBtn).visibility = View.GONE
                }
                btn_viewOrders.setOnClickListener {
                    val intent = Intent(this, MyOrderReplacementActivity::class.java)

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val extra = Bundle()
                    extra.putString("iv_back", "yes")
                    intent.putExtra("extra", extra)

                    startActivity(intent)
                }

                alertDialog.setView(dialogView)
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setCancelable(false)
                alertDialog.show()
            }else if (apitype == finalapiposts) {
                findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE
            }
        }catch (e:Exception){

        }

    }

    /**
     * Checkout asks for confirmation, and terms and conditions leaves at once. Any other route
     * leaves only when callingClass is empty or equals Const.FROM_PAYMENT_ACTIVITY; otherwise back
     * does nothing.
     */
    override fun onBackPressed() {
        if (c != null) {
            if (c!!.containsKey("checkOutUrl")) canclepopup() else {
                if (c!!.containsKey("termsAndConditions")) {
                    super.onBackPressed()
                } else {
                    if (callingClass==Const.FROM_PAYMENT_ACTIVITY){
                        super.onBackPressed()
                    }

                    if (callingClass==""){
                        super.onBackPressed()
                    }
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * True only when the pattern matches exactly once: the first find must succeed and a second
     * must fail. The substring is compiled as a regular expression, so '.' or '?' in a configured
     * callback URL act as regex syntax. Example: "x/ok/y/ok" with "ok" matches twice and returns
     * false; a null haystack throws from matcher.
     */
    fun containsOnce(haystack: String?, substring: String): Boolean {
        val p = Pattern.compile(substring)
        val m = p.matcher(haystack)
        return if (m.find()) {!m.find() } else false
    }

    fun canclepopup() {
        val alertDialog = AlertDialog.Builder(this)
        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.cancel_transaction))

        // Setting Icon to Dialog
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert)

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(getString(R.string.yes)) { dialog, which ->

            timer!!.cancel()
            super@WebViewActivity.onBackPressed()

        }
        alertDialog.setNeutralButton(getString(R.string.cancel)) { dialog, which ->
            // only dismisses the dialog
        }

        val dialog = alertDialog.create()
        dialog.setCancelable(false)
        dialog.show()

    }

    /**
     * Stops the countdown, empties the stored cart and its total, opens the thanks screen and
     * finishes, so back does not return to the payment page.
     */
    fun successpopup() {
        timer?.cancel()
        SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
        SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        val intent = Intent(this, Activity_Thanks::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Stops the countdown, empties the stored cart and its total, opens the payment-failure screen
     * and finishes this one.
     */
    fun failurpopup() {
        timer?.cancel()
        SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
        SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        if (callingClass==""){
            SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
            SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        }
        val intent = Intent(this, Activity_paymentfail::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the timer text and counts down 300000 ms in 1000 ms ticks, displayed as mm:ss.
     * Example: 125000 ms left gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05 ". At
     * zero it opens the failure screen.
     */
    fun timecounter() {
        findViewById<TextView>(R.id.view_timer).visibility = View.VISIBLE
        timer = object : CountDownTimer(300000, 1000) {
            // 300000 = 5 * 60 * 1000 ms aka 5 minutes

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.view_timer).text = "" + String.format(
                    "%02d:%02d ",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    millisUntilFinished
                                )
                            )
                )
            }

            override fun onFinish() {
                failurpopup()
                timer!!.cancel()

            }
        }
        timer!!.start()

    }

    /**
     * Handles page events in the WebView: hiding the view on first load, removing elements on the
     * store's own pages, and spotting payment callback URLs that start order polling.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?) {
            Log.e("URL_STARTED", url)
            if (ShowOrHideWebViewInitialUse == "show") {
                webview.visibility = View.INVISIBLE
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)

        }

        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            super.onReceivedClientCertRequest(view, request)

        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            return super.onRenderProcessGone(view, detail)
        }

        override fun onPageFinished(view_: WebView, url: String) {
            Log.e("home_url", home_url)
            Log.e("loadUrls", url)
            // Runs only for URLs containing the home URL text. Each snippet is a separate loadUrl,
            // so one that throws in the page because its element is missing does not stop the
            // others; together they remove or hide header, footer, sidebar and some widget
            // elements.
            if (url.contains(home_url.toString())) {
                Log.e("tests", "True")
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget woocommerce widget_product_search')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget woocommerce widget_recent_reviews')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget widget_execphp')[0];head.parentNode.removeChild(head);})()");

                view_.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()");

                //For id
                view_.loadUrl("javascript:(function() { var head = document.getElementById('sidebar');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('header');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('footer');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('.header');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('.footer');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('#header');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementById('#footer');head.parentNode.removeChild(head);})()");
                view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);})()");
                //Side bar
                view_.loadUrl("javascript:(function() { document.getElementsByClassName('sidebar')[0].style.display='none'; })()");
                view_.loadUrl("javascript:(function() { document.getElementById('sidebar').style.display='none';})()");
                view_.loadUrl("javascript:(function() { document.getElementsByClassName('.sidebar')[0].style.display='none'; })()");
                view_.loadUrl("javascript:(function() { document.getElementById('.sidebar').style.display='none';})()");
                view_.loadUrl("javascript:(function() { document.getElementsByClassName('#sidebar')[0].style.display='none'; })()");
                view_.loadUrl("javascript:(function() { document.getElementById('#sidebar').style.display='none';})()");

            } else {
                Log.e("tests", "false")
            }

            // These lists collect the configured success and failure patterns that this URL
            // matches exactly once. Failure patterns are read only when a success list is
            // configured.
            val getcontainlists = ArrayList<String>()
            val getcontainfaillists = ArrayList<String>()



            if (storedata!=null) {
                if (storedata!!.payment_success_callback_urls!=null){
                    for (getpayment_success_callback_urls in storedata!!.payment_success_callback_urls?:ArrayList<String>()) {
                        if (containsOnce(url, getpayment_success_callback_urls)) {
                            getcontainlists.add(getpayment_success_callback_urls)
                        }
                    }
                    for (getpayment_fail_callback_urls in storedata!!.payment_fail_callback_urls?:ArrayList<String>()) {
                        if (containsOnce(url, getpayment_fail_callback_urls)) {
                            getcontainfaillists.add(getpayment_fail_callback_urls)
                        }
                    }

                }else{
                    // No success list configured: a short toast appears on every finished page.
                    Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
                }
            }
            // Polling starts unless the URL matches patterns in both lists. Exactly one success
            // match, or failing that any failure match, hides the WebView and requests order
            // details at once and every 10 seconds after.
            if (getcontainlists.isEmpty() || getcontainfaillists.isEmpty()) {
                if (getcontainlists.size == 1) {
                    view_.visibility = View.GONE

                    try {
                        // TimerTask runs on the Timer's background thread, so the request is
                        // posted to the main thread.
                        t.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                // poll the order status until SuccessCallBack cancels the timer
                                runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                            }
                        }, 0, 10000)
                    } catch (e: java.lang.Exception) {
                    }

                } else if (getcontainfaillists.size > 0) {
                    view_.visibility = View.GONE
                    try { t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // poll the order status until SuccessCallBack cancels the timer
                            runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                        }
                    }, 0, 10000) } catch (e: IllegalStateException) { } // cancelled once the order's outcome is known
                }

            }

            // In a payment flow with no caller tag, the stored cart is emptied on every finished
            // page.
            if (type == "payment" && callingClass==""){
                SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
                SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
            }

            // Marks the first load as done, so onPageStarted stops hiding the view.
            view_.visibility = View.VISIBLE
            ShowOrHideWebViewInitialUse = "hide"
            findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE

            super.onPageFinished(view_, url)

        }

        /**
         * Matches callback patterns as onPageFinished does, but storedata must be non-null here.
         * It returns false when polling starts, letting the WebView load the URL. With no match it
         * returns true, so the WebView does not load, unless callingClass equals
         * Const.FROM_PAYMENT_ACTIVITY; with matches in both lists it returns false.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.e("URL_OVERRIDE", "String" + url);

            val getcontainlists = ArrayList<String>()
            val getcontainfaillists = ArrayList<String>()

            if (storedata!!.payment_success_callback_urls!=null){
                for (getpayment_success_callback_urls in storedata!!.payment_success_callback_urls?:ArrayList<String>()) {
                    if (containsOnce(url, getpayment_success_callback_urls)) {
                        getcontainlists.add(getpayment_success_callback_urls)
                    }
                }
                for (getpayment_fail_callback_urls in storedata!!.payment_fail_callback_urls?:ArrayList<String>()) {
                    if (containsOnce(url, getpayment_fail_callback_urls)) {
                        getcontainfaillists.add(getpayment_fail_callback_urls)
                    }
                }

            }else{
                Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
            }

            if (getcontainlists.isEmpty() || getcontainfaillists.isEmpty()) {
                if (getcontainlists.size == 1) {
                    webView.visibility = View.GONE
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // poll the order status until SuccessCallBack cancels the timer
                            runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                        }
                    }, 0, 10000)

                    return false

                } else if (getcontainfaillists.size > 0) {
                    webView.visibility = View.GONE
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // poll the order status until SuccessCallBack cancels the timer
                            runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                        }
                    }, 0, 10000)
                    return false
                } else {
                    return callingClass != Const.FROM_PAYMENT_ACTIVITY
                }

            }
            return false
        }

        /**
         * Checks run in order. Checkout routes reload http(s) links in this WebView; with post
         * setting 0 nothing special happens; with a CMS setting other than "0", http(s) links open
         * in CustomWebviewActivity with a link bundle. After that, a URL some app can view goes to
         * that app, an intent: URL with a fallback loads the fallback, and the rest load here and
         * go through callback matching.
         */
        override fun shouldOverrideUrlLoading(webview: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            Log.e("URL_OVERRIDE", "Request" + uri.toString());
            if (c!!.containsKey("checkOutUrl")) {
                if (request.url.toString().startsWith("http")) {
                    findViewById<WebView>(R.id.webView).loadUrl(request.url.toString())
                    return false
                }
            }else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool==0){

            } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.cms_settings!!.enable_web_view_interface_bool != "0"){
                if (request.url.toString().startsWith("http")) {
                    val intent=Intent(this@WebViewActivity,CustomWebviewActivity::class.java)
                    val extras = Bundle()
                    extras.putString("link", request.url.toString())
                    intent.putExtra("extra",extras)
                    ContextCompat.startActivity(this@WebViewActivity,Intent(intent),extras)
                    return false
                }

            }


            // If any installed activity resolves ACTION_VIEW for the URL, it is started and the
            // WebView does not load the URL; for http(s) links this includes any installed
            // browser.
            val url = Uri.parse(request.url.toString())
            val pm = packageManager
            val intent = Intent(Intent.ACTION_VIEW).setData(url)
            val items = intent.resolveActivity(pm)
            if (items != null) {
                startActivity(intent)
                return true
            } else {
                // For an intent: URL that no app resolves, the browser_fallback_url extra is
                // loaded when present; a parse error falls through to loading the raw URL.
                if (request.url.toString().startsWith("intent:")) {  // chrome  tabs and other custom schemes
                    try {
                        val intent = Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {  //  check if the fallback url exists.
                            findViewById<WebView>(R.id.webView).loadUrl(fallbackUrl)
                            return true
                        }
                    } catch (e: URISyntaxException) {
                    }

                }
            }
            // The URL is loaded here before the return value is decided.
            webview.loadUrl(request.url.toString())

            val getcontainlists = ArrayList<String>()
            val getcontainfaillists = ArrayList<String>()

            if (storedata!=null) {
                if (storedata!!.payment_success_callback_urls!=null){
                                for (getpayment_success_callback_urls in storedata!!.payment_success_callback_urls?:ArrayList<String>()) {
                                    if (containsOnce(request.url.toString(), getpayment_success_callback_urls)) {
                                        getcontainlists.add(getpayment_success_callback_urls)
                                    }
                                }
                                for (getpayment_fail_callback_urls in storedata!!.payment_fail_callback_urls?:ArrayList<String>()) {
                                    if (containsOnce(request.url.toString(), getpayment_fail_callback_urls)) {
                                        getcontainfaillists.add(getpayment_fail_callback_urls)
                                    }
                                }

                }else{
                    Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
                }
            }
            // Unlike the other hooks, any number of success matches starts polling; the return
            // values follow the String overload.
            if (getcontainlists.isEmpty() || getcontainfaillists.isEmpty()) {
                if (getcontainlists.size > 0) {
                    webview.visibility = View.GONE
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // poll the order status until SuccessCallBack cancels the timer
                            runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                        }
                    }, 0, 10000)

                    return false

                } else if (getcontainfaillists.size > 0) {
                    webview.visibility = View.GONE
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // poll the order status until SuccessCallBack cancels the timer
                            runOnUiThread { nc.NetworkAPICall(api!!.API_ORDER_DETAILS, false, Const.POST, JsonObject()) }
                        }
                    }, 0, 10000)
                    return false

                } else {
                    return callingClass != Const.FROM_PAYMENT_ACTIVITY
                }

            }
            return false



        }
    }

    companion object {
        var title: String = ""

    }
}
