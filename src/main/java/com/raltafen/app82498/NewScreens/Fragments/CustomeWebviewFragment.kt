/*
 * Shows one configured web page in a WebView inside a fragment, under a themed toolbar with back,
 * forward, refresh, close and an optional side-menu button. onCreateView reads the target URL from
 * the arguments and the selected store's home URL. onViewCreated then binds the views, sets a
 * login cookie for the home URL's host, loads the page and installs two clients.
 * CustomWebViewClient routes every navigation and updates the arrow state when a page finishes. An
 * anonymous WebChromeClient handles full-screen views, file uploads, geolocation and microphone or
 * contacts requests, keeping each pending callback in a field until onRequestPermissionsResult
 * (codes 111 to 114) or onActivityResult answers it, and flags in the store theme decide which web
 * permissions are honoured.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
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

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.RemoveItem

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Cookie

/**
 * Fragment whose fields hold view references bound in initViews, plus web callbacks and requests
 * that stay pending across runtime permission prompts and activity results.
 */
class CustomeWebviewFragment : Fragment() {
    var text_toolbar: TextView? = null
    var customViewContainer: FrameLayout? = null
    var customWebview: WebView? = null
    var hamburger: LinearLayout? = null
    var iv_back_arrow: ImageView? = null
    var iv_forward_arrow: ImageView? = null
    var iv_refresh: ImageView? = null
    var iv_back: ImageView? = null
    var progress: ProgressBar? = null
    /**
     * File-input callback that is waiting for an answer; it is set when a chooser is requested and
     * cleared once onActivityResult or a denied 111 prompt hands it a value.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var mContext: Context
    /**
     * Origin of a geolocation prompt, held while the ACCESS_FINE_LOCATION request with code 112 is
     * pending; it is reset at the start of every prompt.
     */
    var mGeoLocationRequestOrigin: String? = null
    /**
     * Geolocation answer callback kept alongside mGeoLocationRequestOrigin;
     * onRequestPermissionsResult invokes it with the grant outcome for code 112.
     */
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null
    var ll_back_arrow: LinearLayout? = null
    /**
     * Target URL from the "url" argument; it is loaded first, reloaded by refresh and compared
     * against each navigation in CustomWebViewClient.
     */
    var pageUrl: String? = null
    /**
     * Holds "file:" plus the absolute path of the photo file made for the camera intent;
     * onActivityResult returns it when the result carries no data URI.
     */
    private var mCameraPhotoPath: String? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Request code shared by both startActivityForResult calls and the check in onActivityResult,
     * so a picked or captured file reaches mFilePathCallback.
     */
    private val INPUT_FILE_REQUEST_CODE = 1
    private val FILECHOOSER_RESULTCODE = 1
    private var mCapturedImageURI: Uri? = null
    var ll_back: LinearLayout? = null
    var card_toolbar: CardView? = null
    private var baseStyle: BaseStyle? = null
    internal var extra: Bundle? = null
    /**
     * Starts as "show" and is set to "hide" in onPageFinished once any page has finished loading.
     */
    internal var ShowOrHideWebViewInitialUse = "show"
    /**
     * WebView permission request waiting on a RECORD_AUDIO (113) or READ_CONTACTS (114) prompt; on
     * grant all of its resources are granted, and onPermissionRequest compares it to decide
     * whether to fall back to the default handling.
     */
    private var mPermissionRequest: PermissionRequest? = null
/**
 * Root of the inflated layout; it is assigned in onCreateView only after the keyboard-hiding
 * attempt.
 */
private var mRootView: View? = null
    /**
     * Home URL of the selected store; its host becomes the domain of the login cookie, and the
     * cookie string is also set against the full URL.
     */
    var home_url: String? = null

    var removeItem: RemoveItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }





    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)

    }


    /**
     * Reads the page URL and home URL before any view exists, so both are ready when onViewCreated
     * calls initViews.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.findFragmentByTag("testtag")
      try {
          // Missing arguments or a missing "url" key leave pageUrl null; the exception is
          // swallowed here.
          pageUrl = arguments!!.getString("url")
      }catch (e:Exception){

      }

        home_url = SharedPreference.getInstance().selectedStore?.home_url

        // Closes the soft keyboard through the window token of mRootView. Any exception here,
        // including one from a null mRootView, is printed and inflation still goes ahead.
        try {

            val inputManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                mRootView!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_custome_webview, container, false)
        return mRootView
    }

    /**
     * initViews must run first, because setUiColor tints the views that initViews stores.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUiColor()

    }




    /**
     * Binds the views, configures the WebView, sets cookies, loads pageUrl and installs the click
     * handlers and both clients. mContext is assigned here first, and the chrome client and
     * permission helpers read it later, so none of them may run before this.
     */
    private fun initViews(v:View){
        mContext = requireContext()

        customViewContainer = v.findViewById(R.id.customViewContainer)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        iv_back = v.findViewById(R.id.iv_back)
        ll_back = v.findViewById(R.id.ll_back)
        ll_back_arrow = v.findViewById(R.id.ll_back_arrow)
        hamburger = v.findViewById(R.id.hamburger)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        iv_refresh = v.findViewById(R.id.iv_refresh)
        iv_back_arrow = v.findViewById(R.id.iv_back_arrow)
        iv_forward_arrow = v.findViewById(R.id.iv_forward_arrow)
        progress = v.findViewById(R.id.progressBar)
        customWebview = v.findViewById(R.id.fragmentwebView)



        // Close finishes the whole host activity instead of popping this fragment.
        ll_back!!.setOnClickListener {

            (context as Activity?)!!.finish()

        }

        // Overview mode together with the wide viewport and initial scale 0 below makes pages lay
        // out at their own width and zoom out to fit the screen.
        customWebview!!.settings.loadWithOverviewMode = true
        customWebview!!.settings.setSupportMultipleWindows(false)
        customWebview!!.settings.setJavaScriptEnabled(true)
        customWebview!!.settings.setDomStorageEnabled(true)
        customWebview!!.getSettings().loadsImagesAutomatically = true
        customWebview!!.webViewClient = WebViewClient()
        // With mixed content never allowed, an HTTPS page will not load any HTTP subresources.
        customWebview!!.getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        customWebview!!.settings.javaScriptCanOpenWindowsAutomatically = true
        customWebview!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Replaces the whole user agent with the plain string "Android", so sites see no browser
        // or version details.
        customWebview!!.settings.userAgentString = "Android"
        customWebview!!.requestLayout()
        customWebview!!.settings.setDefaultTextEncodingName("utf-8")
        customWebview!!.setVerticalScrollBarEnabled(true)
        customWebview!!.setHorizontalScrollBarEnabled(true)
        // The second assignment wins, so plugins end up ON_DEMAND.
        customWebview!!.settings.pluginState = WebSettings.PluginState.ON
        customWebview!!.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only when nothing is cached.
        customWebview!!.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        customWebview!!.settings.setUseWideViewPort(true)
        // A scale of 0 lets the WebView pick its default zoom, which the overview mode above then
        // fits to the width.
        customWebview!!.setInitialScale(0)





        // Cookie setup sits in one try block. A null or malformed home_url throws at the URI
        // constructor, and the catch then skips all cookie work while the page still loads below.
        try {
            val baseUrl: URI = URI(home_url)

            // getHost returns null for a URL without a host; assigning that to the non-null String
            // throws, which also skips cookie setup.
            val host: String = baseUrl.getHost()


            // The login cookie is named "wordpress_logged_in_" followed by the stored Cookie_hash,
            // with the stored Wordpress_logged_in_ value, for every path on the host.
            val cookie: Cookie = Cookie.Builder()
                .domain(host)
                .name("wordpress_logged_in_" + SharedPreference.getInstance()
                    .getString(Const.Cookie_hash))
                .path("/")
                .value(SharedPreference.getInstance()
                    .getString(Const.Wordpress_logged_in_)).build()


            val cookieAdmin: Cookie = Cookie.Builder()
                .domain(host)
                .name("wordpress_" + SharedPreference.getInstance()
                    .getString(Const.Wordpress_)).path("/")
                .value(SharedPreference.getInstance()
                    .getString(Const.Wordpress_)).build()

            // createInstance must come before CookieSyncManager.getInstance below, which otherwise
            // throws on the platform versions that still need it.
            CookieSyncManager.createInstance(requireContext())
            val cookieManager: CookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(customWebview, true)
            } else {
                cookieManager.setAcceptCookie(true)
            }
            // Clearing every stored cookie first means only the cookie set next is present, so an
            // earlier session in this WebView does not carry over.
            cookieManager.removeAllCookie()

            // The string takes the form name=value; domain=host; for a hash H, value V and host h
            // it reads "wordpress_logged_in_H=V; domain=h".
            var cookieValue: String=""
            if (cookie != null) {
                cookieValue =
                    cookie.name + "=" + cookie.value + "; domain=" + cookie.domain
                cookieManager.setCookie(cookie.domain, cookieValue)
                CookieSyncManager.getInstance().sync()
            }
            // The same string is also set for the full home_url. If the cookie block above did not
            // run, an empty string is set here.
            CookieManager.getInstance().setCookie(home_url, cookieValue)
            CookieManager.getInstance().setAcceptThirdPartyCookies(customWebview, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // pageUrl must have come from the "url" argument; if it is null this throws before any
        // click handler or client is installed.
        customWebview!!.loadUrl(pageUrl!!)

        customWebview!!.webChromeClient = WebChromeClient()
        customWebview!!.settings.loadsImagesAutomatically = true
        // Alpha 1 marks back navigation as possible and 0.5 marks it as not; onPageFinished
        // repeats this check after every load.
        if (customWebview != null) {
            if (customWebview!!.canGoBack()) {
                ll_back_arrow!!.alpha = 1F
            } else {
                ll_back_arrow!!.alpha = .5F
            }
        } else {
            ll_back_arrow!!.alpha = .5F
        }
        // The hamburger shows only when menu_type is neither empty nor null. A null anywhere along
        // selectedStore, theme, app_settings or menu throws here.
        if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "") {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                hamburger!!.visibility = View.VISIBLE
            } else {
                hamburger!!.visibility = View.GONE
            }

        } else {
            hamburger!!.visibility = View.GONE
        }

        // Opens the side menu as a separate activity on top of the host.
        hamburger!!.setOnClickListener {
            startActivity(Intent(context, SideMenuActivity::class.java))
        }
        // Replaces the plain WebViewClient set earlier, so from here on every navigation goes
        // through CustomWebViewClient.
        customWebview!!.webViewClient = CustomWebViewClient()


        // The spinner is shown before the history check and is hidden only in onPageFinished.
        iv_back_arrow!!.setOnClickListener {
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


        // Sends the app version name from preferences as an "Ams-App-Ver" header. Headers passed
        // to loadUrl apply only to this one request, not to refresh or later navigations.
        val headerMap: MutableMap<String, String> = java.util.HashMap()
        headerMap["Ams-App-Ver"] = SharedPreference.getInstance()
            .getString(Constants.VERSIONNAME)
        customWebview!!.loadUrl(pageUrl!!, headerMap)
        customWebview!!.visibility = View.VISIBLE


        // Refresh loads the original pageUrl again rather than the page currently shown, and sends
        // no version header.
        iv_refresh!!.setOnClickListener {
            progress!!.visibility = View.VISIBLE
            customWebview!!.loadUrl(pageUrl!!)
        }



        // Replaces the plain chrome client set earlier; the overrides below own full-screen, file
        // and permission handling.
        customWebview!!.webChromeClient = object : WebChromeClient() {
            // Full-screen content, such as video, is shown in customViewContainer while the
            // WebView is hidden.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                customWebview!!.visibility = View.GONE
                customViewContainer!!.visibility = View.VISIBLE
                customViewContainer!!.addView(view)
            }

            // Returns from full screen by showing the WebView again and hiding the container.
            override fun onHideCustomView() {
                super.onHideCustomView()
                customWebview!!.visibility = View.VISIBLE
                customViewContainer!!.visibility = View.GONE
            }



            // Works only when the theme's camera flag is 1. An earlier pending callback is first
            // answered with null, because each callback expects exactly one answer. If storage or
            // camera permission is missing, code 111 is requested and onRequestPermissionsResult
            // opens the chooser later; otherwise the chooser opens now. Either way true is
            // returned, meaning this fragment now owns the callback.
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_camera_permission == 1){
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback
                val perms = arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                if (!hasPermissions(mContext, *perms)) {
                    requestPermissions(perms, 111)
                } else {
                    // The camera intent is kept only if some app can handle it and the target
                    // photo file could be created; otherwise it is dropped from the chooser.
                    var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Create the File where the photo should go
                    if (takePictureIntent!!.resolveActivity(requireActivity().packageManager) != null) {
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
                            // The "file:" path is kept for onActivityResult, while the camera
                            // itself writes through a FileProvider content URI with authority
                            // packageName + ".provider".
                            mCameraPhotoPath = "file:" + photoFile.absolutePath
                            takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(mContext, mContext.packageName + ".provider", photoFile)
                            )
                        } else {
                            takePictureIntent = null
                        }
                    }
                    // The chooser's main intent picks any openable image; the camera intent, if
                    // kept, is offered beside it as an initial intent, and without it the extras
                    // array is empty.
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    contentSelectionIntent.type = "image/*"
                    val intentArray: Array<Intent?>
                    if (takePictureIntent != null) {
                        intentArray = arrayOf(takePictureIntent)
                    } else {
                        intentArray = arrayOfNulls(0)
                    }
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    // Only intent.data is read in onActivityResult, so at most one URI is returned
                    // even when several are picked.
                    chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an action")
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                }
                return true
                }
                // Camera flag off: false leaves the input to the WebView, which cancels it.
                return false
            }

            // When the theme's location flag is not 1, nothing runs beyond the super call.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)

                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_location_permission == 1){

                    // Clears any earlier pending prompt, so a later 112 result cannot answer a
                    // stale callback.
                    mGeoLocationRequestOrigin = null
                    mGeoLocationCallback = null
                    val perm = Manifest.permission.ACCESS_FINE_LOCATION
                    if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                        // Both branches do the same thing: store the origin and callback, then
                        // request code 112, so the rationale check changes nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                context as Activity,
                                perm
                            )
                        ) {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            requestPermissions(
                                arrayOf(perm),
                                112
                            )

                        } else {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            requestPermissions(
                                arrayOf(perm),
                                112
                            )

                        }
                    } else {
                        // Location is already granted, so the origin is allowed at once; retain
                        // false means the WebView asks again on the next prompt.
                        callback!!.invoke(origin, true, false)
                    }
                }
            }

            // Microphone and contacts flags are checked separately, and both store the same
            // request in mPermissionRequest. For contacts, only the not-yet-granted case asks for
            // permission; if READ_CONTACTS is already held, nothing grants the request here.
            override fun onPermissionRequest(request: PermissionRequest?) {

                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_microphone_permission == 1){
                    mPermissionRequest = request
                    // Each RESOURCE_AUDIO_CAPTURE entry triggers askForPermission with code 113.
                    for (resource in request!!.resources) {
                        if (resource == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                            askForPermission(
                                request.origin.toString(),
                                Manifest.permission.RECORD_AUDIO,
                                113
                            )
                        }
                    }
                }


                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.android_permissions!!.is_enable_contacts_permission == 1) {
                    mPermissionRequest = request
                    val perm = Manifest.permission.READ_CONTACTS
                    if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext as Activity,
                                perm
                            )
                        ) {
                            requestPermissions(
                                arrayOf(perm),
                                114
                            )
                        } else {
                            requestPermissions(
                                arrayOf(perm),
                                114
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
     * If the permission is already held, every resource of the stored request is granted at once.
     * If not held and no rationale is due, the permission is requested; when a rationale is due,
     * nothing happens and the request stays pending.
     */
    fun askForPermission(origin: String, permission: String, requestCode: Int) {
        Log.d("WebView", "inside askForPermission for" + origin + "with" + permission)
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this.context as Activity, permission)) {
                requestPermissions(arrayOf(permission), requestCode)
            }
        } else {
            mPermissionRequest!!.grant(mPermissionRequest!!.resources)
        }
    }

    /**
     * Builds a name such as JPEG_yyyyMMdd_HHmmss_ and lets createTempFile add unique digits and
     * ".jpg", so two photos taken in the same second get different files in the public Pictures
     * directory. It throws IOException if the file cannot be created.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
    }

    /**
     * For the chooser code: with RESULT_OK, a data URI from the picker is used first, and
     * otherwise the camera photo path; a cancel leaves results null, which tells the WebView that
     * no file was chosen. The callback is then cleared so the next chooser can start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            var results: Array<Uri>? = null
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && intent.data != null) {
                    val dataString = intent.data.toString()
                    results = arrayOf(Uri.parse(dataString))
                } else {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = arrayOf(Uri.parse(mCameraPhotoPath))
                    }
                }
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }


    /**
     * Returns false at the first permission not granted and true otherwise, including for an empty
     * list.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Answers whatever the chrome client left pending, chosen by request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            111 -> {
                // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE, the first
                // entry of the array requested in onShowFileChooser; on grant the same chooser is
                // built as there.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (takePictureIntent!!.resolveActivity(requireActivity().packageManager) != null) {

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
                                FileProvider.getUriForFile(mContext, mContext.packageName + ".provider", photoFile)
                            )
                        } else {
                            takePictureIntent = null
                        }
                    }
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    contentSelectionIntent.type = "image/*"
                    val intentArray: Array<Intent?>
                    if (takePictureIntent != null) {
                        intentArray = arrayOf(takePictureIntent)
                    } else {
                        intentArray = arrayOfNulls(0)
                    }
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an action")
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                } else {
                    // Denied: the pending file input is answered with no file, so the next one
                    // can start.
                    mFilePathCallback?.onReceiveValue(null)
                    mFilePathCallback = null
                }
            }
            // Invokes the stored geolocation callback with the grant outcome and retain false; if
            // the callback is null, nothing happens.
            112 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mGeoLocationCallback != null) mGeoLocationCallback!!.invoke(
                        mGeoLocationRequestOrigin,
                        true,
                        false
                    )
                } else {
                    if (mGeoLocationCallback != null) mGeoLocationCallback!!.invoke(
                        mGeoLocationRequestOrigin,
                        false,
                        false
                    )
                }
            }
            // On grant, all resources of the stored request are granted; on denial or cancel,
            // nothing answers the request.
            113 -> {

                // If request is cancelled, the result arrays are empty.
                Log.d("WebView", "PERMISSION FOR AUDIO")
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionRequest!!.grant(mPermissionRequest!!.resources)
                }
            }
            // Contacts result, handled like the microphone: a grant gives the stored request all
            // its resources.
            114 -> {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionRequest!!.grant(mPermissionRequest!!.resources)
                }
            }
        }
    }



    /**
     * Colours come from the selected store's base style, each passed through
     * Helper.colorcodeverify before Color.parseColor, which throws on a string it cannot parse.
     * The secondary colour tints the title and icons and the primary colour fills the toolbar;
     * with no base style, the layout defaults stay.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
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
                (Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )),
                PorterDuff.Mode.SRC_IN
            )
            iv_refresh!!.setColorFilter(
                (Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )),
                PorterDuff.Mode.SRC_IN
            )
            iv_back_arrow!!.setColorFilter(
                (Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )),
                PorterDuff.Mode.SRC_IN
            )
            iv_forward_arrow!!.setColorFilter(
                (Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )),
                PorterDuff.Mode.SRC_IN
            )
            // iv_hamburger is not stored by initViews, so it is looked up from the fragment's root
            // view here.
            view?.findViewById<ImageView>(R.id.iv_hamburger)!!.drawable
                .setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )
        }
    }

    /**
     * Decides per navigation whether to hand off YouTube, intent:, tel: and sms: links, or load
     * the URL in this WebView. Every path returns true, cancelling the WebView's own navigation.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            Log.e("URL_OVERRIDE2", "Request$uri")

                if (request.url.toString().contains("youtube.com")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())))
                } else {
                    // If pageUrl is null, the !! on the next line throws.
                    val loadedUrl = if (pageUrl == null) null else pageUrl.toString()
                    if (loadedUrl!!.equals(request.url.toString())) {
                        if (pageUrl.toString().startsWith("http")) {



                            // The matched URL is passed under "link" inside a bundle stored as the
                            // "extra" extra of CustomWebviewActivity.
                            val browserIntent =
                                Intent(context as Activity, CustomWebviewActivity::class.java)
                            val bundle =
                                Bundle()
                            bundle.putString("link", request.url.toString())
                            browserIntent.putExtra("extra", bundle)
                            ContextCompat.startActivity(context as Activity, Intent(browserIntent), bundle)
                            return true
                        }
                    } else {
                        customWebview!!.loadUrl(request.url.toString())
                    }
                }

            // For intent: URIs, a browser_fallback_url extra is loaded in this WebView; a URI that
            // fails to parse is ignored and handling falls through.
            if (request.url.toString().startsWith("intent:")) {
                try {
                    val fallbackUrl = Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                        .getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null) {
                        webView.loadUrl(fallbackUrl)
                        return true
                    }
                } catch (e: URISyntaxException) { //not an intent uri
                }
            }
            // Opens the dialer with the number filled in rather than placing a call, then finishes
            // the host activity; if no dialer exists, the error is printed.
            if (request.url.toString().startsWith("tel:")) {
                try {
                    val intent = Intent("android.intent.action.DIAL")
                    intent.data = Uri.parse("tel:" + request.url.toString().replace("tel:", ""))
                    startActivity(intent)
                    activity!!.finish()
                } catch (anfe: ActivityNotFoundException) {
                    anfe.printStackTrace()
                }
            }
            // Opens the messaging app for the number, then finishes the host activity; if no app
            // can handle it, the error is printed.
            if (request.url.toString().startsWith("sms:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("sms:" + request.url.toString().replace("sms:", ""))
                    startActivity(intent)
                    activity!!.finish()
                } catch (anfe: ActivityNotFoundException) {
                    anfe.printStackTrace()
                }
            }

            // Returning true cancels the WebView's own navigation on every path; any loading has
            // already been started by hand above.
            return true
        }
        /**
         * Older WebViews that call only this string overload get every navigation cancelled with
         * nothing loaded.
         */
        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {


            return true
        }

        /**
         * After each load: sets the back arrow's alpha, enables the arrows by history, reveals the
         * WebView, marks the first load done and hides the spinner started by the arrow and
         * refresh handlers.
         */
        override fun onPageFinished(view: WebView, url: String) {
            if (customWebview != null) {
                if (customWebview!!.canGoBack()) {
                    ll_back_arrow!!.alpha = 1F
                } else {
                    ll_back_arrow!!.alpha = .5F
                }
            } else {
                ll_back_arrow!!.alpha = .5F
            }
            iv_back_arrow!!.isEnabled = view.canGoBack()
            iv_forward_arrow!!.isEnabled = view.canGoForward()
            view.visibility = View.VISIBLE
            ShowOrHideWebViewInitialUse = "hide"
            progress!!.visibility = View.GONE
            super.onPageFinished(view, url)
        }

    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return super.onContextItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * A fragment receives this only when the host activity handles the change itself instead of
     * being recreated; portrait shows the toolbar, landscape hides it, and any other orientation
     * leaves it as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            card_toolbar!!.visibility = View.VISIBLE
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            card_toolbar!!.visibility = View.GONE
        }
}

    /**
     * Writes the WebView's back/forward history into the same bundle as the fragment's state;
     * customWebview must already be bound, or the !! throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

       customWebview!!.saveState(outState)
    }
}
