/*
 * Shows one post: its title comes from the launching intent's bundle and its body is fetched from
 * the network and rendered as HTML in a WebView. onCreate runs initViews first, because that
 * creates nc and api, and then getArgument. getArgument starts the request and fills in the title.
 * For this api type, getAPIB builds the Ion request body. SuccessCallBack parses the reply's data
 * object with Gson into postData and passes its content to setUpWebView. The request body and URL
 * are kept in fields so that a parse failure can be attached to the Crashlytics report.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.ModelClasses.post.Data
import com.raltafen.app82498.ModelClasses.post.PostData
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostActivity : AppCompatActivity(),
        NetworkCall.MyNetworkCallBack {

    /**
     * Both are lateinit and assigned only in initViews, so reading either before initViews has run
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var nc: NetworkCall
    internal lateinit var api: API

    /**
     * Null when the activity is started without a Const.extra bundle; postTitle_ and postId use
     * extra!!, so getArgument checks this first.
     */
    private val extra: Bundle? by lazy { intent.getBundleExtra(Const.extra) }
    private val postTitle_: String? by lazy { extra!!.getString(Constants.TITLE) }
    /**
     * Read lazily on its first use in getAPIB; if the key is absent this is null, and Gson's
     * addProperty then writes a JSON null for "id".
     */
    private val postId: String? by lazy { extra!!.getString(Constants.POST_ID) }

    /**
     * Stays null until a successful response parses, and keeps its previous value if parsing
     * fails.
     */
    private var postData: Data? = null
    private lateinit var post_DataArrayList: ArrayList<PostData>
    /**
     * Written by getAPIB and read only when Gson parsing fails, where both are attached to the
     * Crashlytics report as keys.
     */
    private var request: String = ""
    private var requestUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        //instanting the variables and xml binding
        initViews()

        // Must follow initViews, because getPostData uses nc and api.
        getArgument()

    }

    //fetching the required argument
    private fun getArgument() {

        if (extra == null)
            // With no bundle the activity finishes through onBackPressed, and no request is sent.
            onBackPressed()
        else {

            //method to load the post from api
            getPostData()

            // The title is set from the bundle straight away, without waiting for the response
            // that fills the WebView.
            loadPostData()

        }
    }

    //Api calling to get the post data
    private fun getPostData() {
        val js = JsonObject()
        // The empty JsonObject is only a placeholder; getAPIB builds the real body for
        // API_GET_POST_DATA.
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, js)
    }

    //Instantiation of variable and binding to xml
    private fun initViews() {

        api = API.getInstance()
        nc = NetworkCall(this, this)

        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        // A null title leaves the action bar without text; only the back arrow is shown.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.setDisplayShowHomeEnabled(true)

    }

    /**
     * SuccessCallBack also calls this when the server reports failure; the body is empty, so the
     * screen keeps only the title.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    //Setting the post data
    private fun loadPostData() {
        val postTitle = findViewById<AppTextViewRegular>(R.id.postTitle)

        postTitle.text = postTitle_

    }

    //Api calling using method chaining
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // For any apitype other than API_GET_POST_DATA the builder stays null. For a post id "42"
        // the body is {"type":"getPostData","id":"42"}, sent with a 15000 ms timeout.
        var builder: Builders.Any.B?
        builder = null
        if (apitype == api.API_GET_POST_DATA) {
            val js = JsonObject()
            js.addProperty("type", "getPostData")
            js.addProperty("id", postId)
            request = js.toString()
            requestUrl = apitype
            Log.e("REQUEST", js.toString())
            builder = Ion.with(this)
                    .load(api.API_GET_POST_DATA)
                    .setTimeout(15000)
                    .setJsonObjectBody(js) as Builders.Any.B
        }
        return builder
    }


    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        var jsonObject: JSONObject? = null
        if (apitype == api.API_GET_POST_DATA) {

            // optString returns "" for a missing key, so a reply with no success field falls into
            // the error branch.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                // getJSONObject throws JSONException if data is missing or not an object, and the
                // exception leaves this method as declared by @Throws.
                jsonObject = jsonstring.getJSONObject(Const.DATA)
                try {
                    postData = gson.fromJson(jsonObject.toString(), Data::class.java)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.logException(e)
                    // Returning here leaves the WebView empty, and the failure appears only in
                    // logs and Crashlytics.
                    return
                }

                // Null content is still concatenated into the HTML, where Kotlin renders it as the
                // text "null".
                setUpWebView(postData?.post_content)


            } else {
                val error = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(error, apitype)
            }

        }

    }

    //Setting html data to webview
    private fun setUpWebView(postContent: String?) {
        try {
            findViewById<WebView>(R.id.postWebView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.postWebView).settings.textSize = WebSettings.TextSize.SMALLER
            // The wrapper CSS forces images, iframes, body and divs to full width and black text.
            // The font size in px comes from Helper.getPixelsForDp for 20.
            val html = "<html><head><style>img{width:100%!important}blockquote,figure{margin-left:0px!important;padding-left:0px!important;margin-right:0px!important;padding-right:0px!important}a{text-decoration:none !important;color: #000000;}iframe{width:100% !important;}body,div{width:100% !important;font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}</style></head><body>" + postContent + "</body></html>"
            findViewById<WebView>(R.id.postWebView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.postWebView).settings.loadWithOverviewMode = true
            // Any exception thrown while setting up or loading the view is caught and only
            // printed.
            findViewById<WebView>(R.id.postWebView).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        finish()
        // Called after finish so that the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    override fun onStop() {

        // The WebView is paused in both onPause and onStop; webView!! throws if the layout has no
        // postWebView.
        val webView = findViewById<WebView>(R.id.postWebView)
        webView!!.onPause()
        super.onStop()
    }

    override fun onPause() {

        val webView = findViewById<WebView>(R.id.postWebView)
        webView!!.onPause()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The keyboard is closed after the back navigation has been started.
                Helper.closeKeyboard(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
