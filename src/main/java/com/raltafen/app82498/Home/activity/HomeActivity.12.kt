package com.raltafen.app82498.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.raltafen.app82498.CustomViews.AppTextViewLight
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.StoreModel.ActivePlugins
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.wacApp
import com.raltafen.app82498.presenter.ScreenRemove
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.net.MalformedURLException
import java.net.URL

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    private var userProfile: ImageView? = null
    internal lateinit var searchProduct: AppTextViewLight
    private var demoheader: RelativeLayout? = null
    private var orignalheader: LinearLayout? = null
    private var my_app_layout: LinearLayout? = null
    private var hamburger: LinearLayout? = null
    private var ll_profile: RelativeLayout? = null
    private var iv_right: ImageView? = null
    internal lateinit var searchParentlay: LinearLayout
    internal lateinit var searchProductsLay: LinearLayout
    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    private var powered_text: TextView? = null
    private var versionlayout: RelativeLayout? = null
    private var request = ""
    var requestUrl = ""
    private val TIME_INTERVAL: Long = 0 // # milliseconds, desired time passed between two back presses.
    private var time: Long = 0
    private var tett: ImageView? = null
    private var tettApp: ImageView? = null
    private var tettt: TextView? = null
    private var tet: TextView? = null
    private var versionofapp: TextView? = null
    private var underLinelayversion: TextView? = null
    private var context: Context? = null
    private var api: API? = null

    internal lateinit var homeContainer: FrameLayout

    lateinit var appTextIcon: ImageView

    var service_type: String? = null

    private var mMyTask: AsyncTask<*, *, *>? = null

    private var show_product_search_bool: Int? =null


    private fun initViews() {
        context = this
        api = API.getInstance()


        // Null when any level of the store settings is missing; the visibility checks below treat
        // null like 1.
        show_product_search_bool =
            SharedPreference.getInstance().getSelectedStore()?.getTheme()?.getApp_settings()?.getProduct_settings()?.getShow_product_search_bool()

        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.isIndeterminate = false
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog!!.setTitle(getString(R.string.initializing))

        // Not cancelable by the user, so only code can dismiss it and trigger the listener above.
        mProgressDialog!!.setCancelable(false)
        // Dismissing the dialog cancels mMyTask without interrupting a running background step.
        mProgressDialog!!.setOnDismissListener(
                DialogInterface.OnDismissListener { mMyTask!!.cancel(false) })
        ctx = this
        marker = findViewById(R.id.marker)
        homeLay = findViewById(R.id.homeLay)
        demoheader = findViewById(R.id.demoheader)
        orignalheader = findViewById(R.id.orignalheader)
        homeContainer = findViewById(R.id.homeContainer)

        userProfile = findViewById(R.id.userProfile)


        // A bottom-menu "product_search" item that is enabled (status 1) hides the header search
        // icon. Otherwise the icon shows unless show_product_search_bool is set to something other
        // than 1; a null setting counts as show. If any link in the store chain is null, the loop
        // is abandoned and the layout's default visibility stays.
        try {
            var products =
                SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_settings()!!.getApp_bottom_menu()!!.getBottom_menu_items()!!
            for (data in products) {
                if (data.getItem_type().contains("product_search")) {
                    if (data.getStatus() == 1) {
                        userProfile!!.visibility = View.GONE
                    } else {
                        if (show_product_search_bool != 1 && show_product_search_bool != null) {
                            userProfile!!.visibility = View.GONE
                        } else {
                            userProfile!!.visibility = View.VISIBLE
                        }
                    }
                }

            }
        } catch (e: Exception) {

        }


        // Runs after the "product_search" pass with the same rule for "post_search", so a matching
        // item here overrides the earlier result.
        try {
            var products =
                SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_settings()!!.getApp_bottom_menu()!!.getBottom_menu_items()!!
            for (data in products) {
                if (data.getItem_type().contains("post_search")) {
                    if (data.getStatus() == 1) {
                        userProfile!!.visibility = View.GONE
                    } else {
                        if (show_product_search_bool != 1 && show_product_search_bool != null) {
                            userProfile!!.visibility = View.GONE
                        } else {
                            userProfile!!.visibility = View.VISIBLE
                        }
                    }
                }

            }
        } catch (e: Exception) {

        }



        cart = findViewById(R.id.cart)
        searchProduct = findViewById<AppTextViewLight>(R.id.searchProduct)
        my_app_layout = findViewById(R.id.my_app_layout)
        hamburger = findViewById(R.id.hamburger)
        tettApp = findViewById(R.id.te)
        ll_profile = findViewById(R.id.ll_profile)
        iv_right = findViewById(R.id.iv_right)
        searchProductsLay = findViewById(R.id.searchProductsLay)
        searchProductsLay!!.setOnClickListener(this)
        tett = findViewById(R.id.tett)
        findViewById<TextView>(R.id.appnametext).setOnClickListener(this)
        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById(R.id.searchParentlay)
        searchParentlay!!.setOnClickListener(this)
        closeSearch = findViewById(R.id.closeSearch)
        closeSearch!!.setOnClickListener(this)
        searchEditText = findViewById(R.id.searchEditText)
        poweredRel = findViewById(R.id.poweredLin)
        powered_text = findViewById(R.id.powered_text)
        versionlayout = findViewById(R.id.versionlayout)
        poweredImage = findViewById(R.id.poweredImage)
        appTextIcon = findViewById(R.id.appTextIcon)
        versionofapp = findViewById(R.id.versionofapp)
        underLinelayversion = findViewById(R.id.underLinelayversion)
        tet = findViewById(R.id.tet)
        tettt = findViewById(R.id.tettt)
        tettt!!.setText(R.string.my_apps_side_menu)
        // The demo header is shown in both branches; outside demo mode the app icon and the "my
        // apps" entry are hidden and the app name stops responding to taps.
        if (!wacApp.IS_DEMO) {
            appTextIcon!!.visibility = View.GONE
            findViewById<TextView>(R.id.appnametext).isClickable = false
            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE
        } else {
            demoheader!!.visibility = View.VISIBLE
        }
        // Only the keyboard's search action is consumed. The field is cleared after the search
        // starts, and other actions return false so default handling runs.
        searchEditText!!.setOnEditorActionListener( TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                searchEditText!!.setText("")
                return@OnEditorActionListener true
            }
            false
        })
        homeLay!!.setOnClickListener(this)
        cart!!.setOnClickListener(this)
        userProfile!!.setOnClickListener(this)
        hamburger!!.setOnClickListener(this)
        banners = java.util.ArrayList()



        // Service type 4 shows the blog prompt; 1 and every other value show the product prompt. A
        // missing store leaves the text unchanged.
        try {
            if (SharedPreference.getInstance().getSelectedStore()!!.getService_type() == 1) {
                searchProduct!!.text = getString(R.string.searchProducts)

            } else if (SharedPreference.getInstance()
                    .getSelectedStore()!!.getService_type() == 4
            ) {
                searchProduct!!.text = getString(R.string.searchBlogs)
            } else {
                searchProduct!!.setText(R.string.searchProducts)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        //WOOCOMMERCE POINTS AND REWARDS PLUGIN CHECK API CALL
        try {
            // Matches the plugin by exact name. A null store, plugin list or name ends the check,
            // leaving wooRewardsPoints null.
            var sd: List<ActivePlugins> =
                SharedPreference.getInstance().getSelectedStore()?.getActive_plugins()!!
            for (data1 in sd) {
                val name: String = data1.getName()!!
                if (name == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true

                }

            }

        } catch (e: Exception) {

        }
        // Compared with true because the flag is nullable; null (plugin not found) skips the call.
        if (wooRewardsPoints == true) {
            // GET with an empty JSON body; the result arrives through the MyNetworkCallBack
            // methods.
            nc.NetworkAPICall(
                api!!.REDEEM_POINTS_SETTINGS,
                false,
                Const.GET,
                JsonObject()
            )
        }

    }



    private var wooRewardsPoints: Boolean? = null

    fun getUpdatedData() {
        try {

            getDashboardItems()
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?

        }catch (e: Exception){

        }
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            return URL(urlString)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    private fun performSearch() {
        // trim { it <= ' ' } strips spaces and control characters at both ends, so "  shoes\n"
        // searches for "shoes". A blank query starts nothing.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        }
        Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
        time = System.currentTimeMillis()
    }

    /**
     * An open drawer is closed first; only a back press with the drawer shut finishes the
     * activity.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    // Returns false (and reports to Crashlytics) when any top-level value of the JSON is null
    private fun checkNull(jsonobject: String): Boolean {
        try {
            val retMap: Map<String, Any?> = Gson().fromJson(
                jsonobject,
                object : TypeToken<Map<String, Any?>>() {}.type
            )
            // Only top-level values are checked; a null nested inside an object or array passes.
            for (key in retMap.keys) {
                if (retMap[key] == null) {
                    // Produces a message such as "Null option -> price", naming the first null key
                    // found.
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", key))
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            // The request context is attached before logException so it is recorded with this
            // report.
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed would leak its window.
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }

    }

    override fun onUpdateNeeded(updateUrl: String?) {
        Log.e("UpdatedURL", updateUrl!!)
        val dialog: AlertDialog = AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reporting.")
                .setPositiveButton("Update",
                        DialogInterface.OnClickListener { dialog, which -> redirectStore(updateUrl) }).setNegativeButton("No, thanks",
                        DialogInterface.OnClickListener { dialog, which -> finish() }).create()
        // Builder dialogs are cancelable by default, so back dismisses it without choosing either
        // button.
        dialog.show()
    }

    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        // Opens the store link in its own task rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    }
