package com.raltafen.app82498.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.raltafen.app82498.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.CustomMenuPages
import com.raltafen.app82498.ModelClasses.StoreModel.Menu
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.SearchReplacementActivity
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

/**
 * Home screen: handles its own clicks and bottom-navigation selection, and builds Ion requests for
 * the API types passed to getAPIB.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
        ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    private lateinit var context: Context
    private var api: API? = null
    private var request: String = ""
    private var requestUrl: String = ""
    private var finalapipages: String = ""
    private var postSearch: Boolean? = null
    private var productSearch: Boolean? = null
    private var appsettings: AppSettings? = null
    private var fetchingMenu = false
    private var userProfile: ImageView? = null
    private var mInterstitialAd: InterstitialAd? = null

    override fun onClick(view: View) {
        when (view.id) {
            // Like my_app_layout, but this screen stays open for portal sessions
            2131361918 -> {
                // Gives an 80 ms vibration as tap feedback before navigating.
                val vibs = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibs.vibrate(80)
                HomeFragment.clickInProgress
                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    // Finishing here means Back from the login screen does not return to this
                    // activity.
                    this.finish()
                }
            }
            R.id.my_app_layout -> {
                val vibs = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibs.vibrate(80)
                HomeFragment.clickInProgress
                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                    // Unlike the other portal branch, this one finishes the activity in both
                    // cases.
                    this.finish()
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    this.finish()
                }
            }
            // Opens search based on the store's bottom-menu items, and only while userProfile is
            // visible.
            R.id.userProfile -> try {
                // Any null along this chain, or a null userProfile, throws NullPointerException;
                // the catch below then opens product search.
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    // A match on "product_search" uses contains, so any item type that includes
                    // that text and has status 1 qualifies. Each matching item starts another
                    // search activity.
                    if (menuItem.item_type.contains("product_search")) {
                        if (menuItem.status == 1) {
                            if (userProfile!!.visibility == View.VISIBLE) {
                                productSearch = true
                                val openSearchFass = Intent(this, SearchReplacementActivity::class.java)
                                // The extras go under the "extra" key as a nested Bundle, not as
                                // top-level intent extras.
                                var bundle = Bundle();
                                bundle.putString("iv_back", "yes");
                                openSearchFass.putExtra("extra", bundle);
                                startActivity(openSearchFass)
                                Helper.closeKeyboard(this)
                            }

                        }
                    }
                }
                // Runs after the product-search loop, so when both item types are enabled both
                // search activities are started.
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.item_type.contains("post_search")) {
                        if (menuItem.status == 1) {
                            if (userProfile!!.visibility == View.VISIBLE) {
                                postSearch = true
                                val openBlogSearchFass = Intent(this, BlogSearchReplacementActivity::class.java)
                                var bundle = Bundle();
                                bundle.putString("iv_back", "yes");
                                openBlogSearchFass.putExtra("extra", bundle);
                                startActivity(openBlogSearchFass)
                                Helper.closeKeyboard(this)
                            }
                        }
                    }
                }
                if (postSearch==false&&productSearch==false){
                val openSearchFass = Intent(this, SearchReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                openSearchFass.putExtra("extra", bundle);
                startActivity(openSearchFass)
                Helper.closeKeyboard(this)
            }
            } catch (e: Exception) {
                val openSearchFass = Intent(this, SearchReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                openSearchFass.putExtra("extra", bundle);
                startActivity(openSearchFass)
                Helper.closeKeyboard(this)
            }
            R.id.searchProductsLay -> {

                HomeFragment.clickInProgress

                // Hides the search bar wrappers but moves focus into the edit text and shows the
                // keyboard.
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            R.id.searchIcon -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                // Clears the typed query as well as hiding the bar, unlike searchProductsLay,
                // which keeps the text.
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }
            R.id.cartButton -> {
                HomeFragment.clickInProgress
                val openSearchFass = Intent(this, CartReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                openSearchFass.putExtra("extra", bundle);
                startActivity(openSearchFass)
                Helper.closeKeyboard(this)
            }
            R.id.hamburger -> {
                // context is lateinit; reading it before it is assigned throws
                // UninitializedPropertyAccessException.
                val i = Intent(context, SideMenuActivity::class.java)

                startActivity(i)
            }
            else -> {
            }
        }
    }

    private fun showInterstitial() {
        // Show the ad if it's ready, otherwise tell the user it wasn't loaded.
        if (mInterstitialAd != null) {
            // The callback is attached before show() so that dismiss and failure events are
            // delivered for this ad.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.e("TAG", "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
                    // Reloads after a dismissal so a later showInterstitial call has an ad ready.
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    Log.e("TAG", "Ad failed to show.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null

                }

                override fun onAdShowedFullScreenContent() {
                    Log.e("TAG", "Ad showed fullscreen content.")
                }
            }
            mInterstitialAd?.show(this)
        } else {
            Toast.makeText(this, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Loading is asynchronous. mInterstitialAd is set only in onAdLoaded and stays null until
     * then, or after a failure.
     */
    private fun loadAd() {
        // Request a new interstitial ad.

        var adRequest = AdRequest.Builder().build()
        /*Test ID*/
        var AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/1033173712"

        InterstitialAd.load(this, AD_UNIT_ID_2, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("TAG", adError.message)
                mInterstitialAd = null
                var error =
                        "domain: ${adError.domain}, code: ${adError.code}, " + "message: ${adError.message}"
                Toast.makeText(this@HomeActivity, "onAdFailedToLoad() with error $error", Toast.LENGTH_SHORT).show()
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.e("TAG", "Ad was loaded.")
                mInterstitialAd = interstitialAd
                Toast.makeText(this@HomeActivity, "onAdLoaded()", Toast.LENGTH_SHORT).show()

            }
        })
    }


    /**
     * The branches are tested in order and the first match wins. Returns null when apitype matches
     * none of them. Every branch dereferences api!!, so a null api throws.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        var builder: Builders.Any.B? = null
        if (apitype == api!!.API_MENU) {
            val jsonObject = JsonObject()
            if (SharedPreference.getInstance().selectedStore != null) {
                // Any missing level in the chain counts as an empty list, giving menu_name "".
                // Otherwise menu_name is the first default menu's toString(): for a first entry
                // "main" the body is {"menu_name":"main"}.
                if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                                ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList()).isEmpty()) {
                    jsonObject.addProperty("menu_name", "")
                } else {
                    jsonObject.addProperty("menu_name", (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                            ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList())
                            .get(0).toString())
                }

            } else {
                jsonObject.addProperty("menu_name", "")
            }
            // Records the body and URL of the request just built; the later branches set only some
            // of these fields.
            request = jsonObject.toString()
            requestUrl = apitype

            Log.e("REQUEST", jsonObject.toString())
            // fetchingMenu is set to true by the menu, category and custom-pages branches, and
            // nothing in this method resets it.
            fetchingMenu = true
            // Uses the caller's HTTP method and a 15000 ms (15 s) timeout, with the JSON as the
            // request body.
            builder = Ion.with(this).load(method, api!!.API_MENU).setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {

            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "menu")

            request = jsonObject.toString()
            requestUrl = apitype
            fetchingMenu = true

            builder = Ion.with(this).load(method, api!!.API_GET_PRODUCT_CATEGORIES)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_DASHBOARD) {


            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "dashboard")
            if (SharedPreference.getInstance().selectedStore != null) {
                jsonObject.addProperty("currency", SharedPreference.getInstance().selectedStore!!.currency)
            } else {
                jsonObject.addProperty("currency", "")
            }

            request = jsonObject.toString()
            requestUrl = apitype


            // Always a GET regardless of the method argument, and no body is attached.
            builder = Ion.with(this).load(Const.GET, api!!.API_DASHBOARD)
                    .setTimeout(15000)
        } else if (apitype == api!!.API_STORE) {
            builder = Ion.with(this).load(Const.GET, api!!.API_STORE).setTimeout(15000)
        } else if (apitype == api!!.API_GET_COUNTRIES) {

            requestUrl = apitype
            builder = Ion.with(this).load(Const.GET, api!!.API_GET_COUNTRIES)
                    .setTimeout(15000)
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {

            requestUrl = apitype
            builder = Ion.with(this).load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS)
                    .setTimeout(15000)
        } else if (apitype == finalapipages) {

            fetchingMenu = true
            val include = ((((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                    ?: ArrayList()) as ArrayList<String>).joinToString(truncated = "...!")
            // Compared against finalapipages at call time, so this branch matches only if the
            // caller passes that exact string.
            builder = Ion.with(this).load(method, finalapipages).setTimeout(15000)

        } else if (apitype == api!!.API_USER_DETAILS) {

            requestUrl = apitype
            // User details and redeem-points settings get 30000 ms (30 s), double the 15 s used by
            // the other requests.
            builder = Ion.with(this).load(Const.GET, api!!.API_USER_DETAILS)
                    .setTimeout(30000)
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {

            request = apitype;
            builder = Ion.with(this).load(Const.GET, api!!.REDEEM_POINTS_SETTINGS)
                    .setTimeout(30000)
        }

        return builder
    }


}
