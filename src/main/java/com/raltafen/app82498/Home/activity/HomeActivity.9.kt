package com.raltafen.app82498.Home.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.ModelClasses.PagesData
import com.raltafen.app82498.ModelClasses.RedeemPointsSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.Title
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen that receives the shared network callbacks and routes each response type to its own
 * handler, storing most results in SharedPreference for later screens.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener , ScreenRemove {

    private var store: StoreData? = null
    private var packagesArray: Array<Data>? = null
    private var drawerItems: DrawerItems? = null
    /**
     * Chooses between building the dashboard list from scratch and refreshing the one already
     * shown, once dashboard data arrives.
     */
    private var initial_launch: Boolean = false
    private var dashboardItems: DashboardItems? = null
    private var request = ""
    /**
     * Holds the retry thread for a dashboard item whose first add threw.
     */
    private var thread: Thread? = null
    private var requestUrl = ""
    private var title: String? = null
    private var redeem: RedeemPointsSettings? = null
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    /**
     * Cleared as soon as a menu or category response arrives, before parsing, so a failed parse
     * does not leave it set.
     */
    private var fetchingMenu: Boolean = false
    var api: API? = null
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    private var finalapipages = ""
    private var getname: String? = null

    companion object

    /**
     * Branches are tested in order against apitype, and api must already be set because every test
     * dereferences it.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_MENU) {
            val response = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            // On a parse failure the request URL and body are attached to the crash report, and
            // the handler returns before menuArray, confMenu or addFrag are touched.
            try {
                packagesArray = response.fromJson<Array<Data>>(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray

            } catch (error: JsonParseException) {
                error.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                // Combined as message, then "---->", then cause, so both show in one crash key.
                val reason = error.message + "---->" + error.cause
                Crashlytics.setString("reason", reason)
                Crashlytics.logException(error)
                return
            }
            val thread = Thread{
                try {

                    // Cleared first so the shared menu holds only this response.
                    ApplicationLoader.menuArray.clear()
                    val limit = packagesArray!!.size
                    for (i in 0 until limit) {
                        try {
                            // Only an exact, case-sensitive "trash" status is dropped. The
                            // per-item catch lets one bad entry be skipped without losing the
                            // rest.
                            if (!packagesArray!![i].status.equals("trash", ignoreCase = false)) {
                                ApplicationLoader.menuArray.add(packagesArray!![i])
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // Joined right away, so this call blocks until menuArray is rebuilt and confMenu and
            // addFrag see the complete list.
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        }
        else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {

            // Categories fill the same menuArray as the menu branch, so whichever of the two
            // responses arrives last decides the menu.
            val response = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = response.fromJson<Array<Data>>(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray

            } catch (error: JsonParseException) {

                error.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                val reason = error.message + "---->" + error.cause
                Crashlytics.setString("reason", reason)
                Crashlytics.logException(error)
                return
            }

            val thread = Thread{
                try {

                    ApplicationLoader.menuArray.clear()
                    val limit = packagesArray!!.size
                    for (i in 0 until limit) {
                        try {
                            if (!packagesArray!![i].status.equals("trash", ignoreCase = false)) {
                                ApplicationLoader.menuArray.add(packagesArray!![i])

                            }

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }


            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_DASHBOARD) {
            val response = Helper.getGson(DashboardItems::class.java)

            // Swiping is turned off before the list is replaced.
            disableSwipe()

            // dashData is emptied on a worker thread and joined, so no new item is added before
            // the clear finishes.
            val thread = Thread{
                try {
                    dashData.clear()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val dataArray = ArrayList<DashboardItems>()

            val limit = jsonArray!!.length()
            if (limit > 0) {
                for (i in 0 until limit) {
                    try {
                        // One unparsable item returns from the whole callback. Items added before
                        // it stay in dashData, and no recyclerview setup or update runs.
                        dashboardItems = response!!.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }

                    try {
                        Log.e("Dashboard", dashboardItems!!.toString())

                        // Each item is added on its own thread and joined before the next, which
                        // keeps dashData in response order.
                        val thread = Thread{
                            try {
                                dashData.add(dashboardItems!!)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        thread.start()
                        thread.join()
                    } catch (e: Exception) {
                        // Retry the add on a fresh thread kept in the field
                        thread!!.stop()
                        try {
                            try {
                                thread = Thread{
                                    try {
                                        dashData.add(dashboardItems!!)
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                Log.e("eee",thread.toString())
                            } catch (e: java.lang.Exception) {
                                thread!!.stop()
                                e.printStackTrace()
                            }

                            try {
                                thread!!.start()
                                try {
                                    thread!!.join()
                                } catch (e: java.lang.Exception) {
                                    thread!!.stop()
                                    e.printStackTrace()
                                }

                            } catch (e: java.lang.Exception) {
                                thread!!.stop()
                                e.printStackTrace()
                            }
                        } catch (e: java.lang.Exception) {
                            thread!!.stop()
                            e.printStackTrace()
                        }

                        // dataArray only receives items that went through the retry path.
                        dataArray.add(dashboardItems!!)
                    }

                }
            }



            // Runs after every item is added, even when the array was empty.
            if (initial_launch) {
                setDashboardRecyclerview()
            } else {
                updateRecyclerview()
            }

        } else if (apitype == api!!.API_STORE) {
            val response = Helper.getGson(StoreData::class.java)
            try {
                store = response.fromJson(jsonstring.toString(), StoreData::class.java)
                // The store is saved first because the currency and ad settings below are read
                // back from SharedPreference rather than from the local store.
                SharedPreference.getInstance().setSelectedStore(store)
                try {
                    val currency_symbol = SharedPreference.getInstance().getSelectedStore()!!.getCurrency_symbol().toString()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, currency_symbol)
                    // fromHtml decodes entities in the stored symbol, so "&#36;" becomes "$". On
                    // any failure the previous currencySymbol stays in place.
                    Constants.currencySymbol=    Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()

                }catch ( e: Exception){

                }
                try{
                    // Shipping is marked enabled on every store response.
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE,true)

                }catch ( e: Exception){

                }
     api = API.getInstance()
                 try {
                     // Only the first entry of dashboard_page_ads is used, and only when the
                     // toggle is exactly 1. A null anywhere along the chain or an empty list
                     // throws, is caught, and leaves the page without a banner, while the rest of
                     // the store handling still runs.
                     if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization() != null) {
                         if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_toggle() == 1) {

                             // The position match is case-sensitive. Any value other than "top" or
                             // "bottom" adds no banner.
                             if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_ads()!![0].getAd_position().equals("top", ignoreCase = false)) {

                                 val adView = AdView(this)
                                 adView.setAdSize(AdSize.BANNER)
                                 adView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_ads()!![0].getAd_unit_id())

                                 findViewById<RelativeLayout>(R.id.adViewTop).addView(adView)
                                 val adRequest = AdRequest.Builder().build()
                                 adView.loadAd(adRequest)
                             } else if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_ads()!![0].getAd_position().equals("bottom", ignoreCase = false)) {

                                 val adView = AdView(this)
                                 adView.setAdSize(AdSize.BANNER)
                                 adView.setAdUnitId(SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_ads()!![0].getAd_unit_id())

                                 findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView)
                                 val adRequest = AdRequest.Builder().build()
                                 adView.loadAd(adRequest)
                             }

                         }

                     }
                 }catch (e:Exception){
                     e.printStackTrace()
                 }

                spMain = SharedPreference.getInstance()
                // Each level falls back to an empty default, so subscription_add_ons is never null
                // after this.
                subscription_add_ons = ((spMain.getSelectedStore() ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()

                        // With language support on and no stored code, the code is derived from
                        // the store language. For example "en_US" becomes "en-US", which is
                        // stored, and "en" is applied.
                        if (subscription_add_ons?.language_support_feature?.status == 1) {
                            if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                                try {
                                    lan = SharedPreference.getInstance().getSelectedStore()!!.getLanguage()!!.replace("_", "-")
                                    // "zh-TW" is stored and applied as "ab" rather than as its own
                                    // code.
                                    if (lan.equals("zh-TW", ignoreCase = false)){
                                        SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                        first = "ab"
                                    }else {
                                        SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                        // For a code without "-", such as "fr", the split leaves
                                        // one part and separated[1] throws. The catch then applies
                                        // the whole code "fr", which was already stored above.
                                        val separated = lan!!.split("-")
                                        first = separated[0]
                                        second = separated[1]
                                    }

                                } catch (e: Exception) {
                                    first = lan
                                }
                                applyLanguage(this@HomeActivity, first!!)
                            } else {
                                // A code chosen earlier takes priority over the store language.
                                // For example a stored "de-DE" applies "de".
                                try {
                                    lan = SharedPreference.getInstance().getString(Constants.languageCode)
                                    val separated = lan!!.split("-")
                                    first = separated[0]
                                    second = separated[1]

                                } catch (e: Exception) {
                                    first = lan
                                }

                                applyLanguage(this@HomeActivity, first!!)
                            }

                        } else {
                            // With language support off, the stored code is still applied the same
                            // way.
                            try {
                                lan = SharedPreference.getInstance().getString(Constants.languageCode)
                                val separated = lan!!.split("-")
                                first = separated[0]
                                second = separated[1]

                            } catch (e: Exception) {
                                first = lan
                            }

                            applyLanguage(this@HomeActivity, first!!)
                        }


            } catch (error: JsonParseException) {

                error.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                val reason = error.message + "---->" + error.cause
                Crashlytics.setString("reason", reason)
                Crashlytics.logException(error)
                return
            }

        } else if (apitype == api!!.API_GET_COUNTRIES) {
            val response = Helper.getGson(Countries::class.java)
            // The list is rebuilt on each response. Unparsable entries are logged and skipped, and
            // the rest are stored, including an empty list.
            masterCountryCodeListList = ArrayList()


            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {

                        val article = response.fromJson(jsonArray.get(i).toString(), Countries::class.java)
                        masterCountryCodeListList.add(article)


                    } catch (error: JsonParseException) {
                        error.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        val reason = error.message + "---->" + error.cause
                        Crashlytics.setString("reason", reason)
                        Crashlytics.logException(error)
                    }

                }
            }
            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeListList)

        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            val response = Helper.getGson(WooCommerceSettings::class.java)
            // Same rule as countries: a fresh list, bad entries skipped, and the result stored
            // even when empty.
            wooCommerceSettingsList = ArrayList()

            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {
                        val article = response.fromJson(jsonArray.get(i).toString(), WooCommerceSettings::class.java)
                        wooCommerceSettingsList.add(article)
                    } catch (error: JsonParseException) {
                        error.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        val reason = error.message + "---->" + error.cause
                        Crashlytics.setString("reason", reason)
                        Crashlytics.logException(error)
                    }

                }
            }
            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
        }

        else if (apitype == finalapipages) {
            val response = Helper.getGson(PagesData::class.java)
            pagedata = ArrayList()

            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {
                        val article = response.fromJson(jsonArray.get(i).toString(), PagesData::class.java)
                        pagedata.add(article)
                    } catch (error: JsonParseException) {
                        error.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        val reason = error.message + "---->" + error.cause
                        Crashlytics.setString("reason", reason)
                        Crashlytics.logException(error)
                    }

                }
            }
            try {
                SharedPreference.getInstance().setPagesdataArrayList(pagedata)
                if (pagedata != null && pagedata.isNotEmpty()) {
                    // Only the first page's rendered title is kept, falling back to "" when the
                    // title or its rendered text is null.
                    getname = (pagedata[0].title ?: Title("")).rendered ?: ""
                }
                // Any failure while storing pages or rebuilding the menu is swallowed, so the menu
                // may keep its previous state.
                confMenu()
            }catch (e: Exception){

            }
        }


        else if (apitype.equals(api!!.API_USER_DETAILS)) {
            if (checkNull(jsonstring.toString()) && checkNull(jsonstring.toString())) {
                // getString throws JSONException when "email" is absent, and that exception leaves
                // this method through its declared throws.
                val email = jsonstring.getString("email")
                SharedPreference.getInstance().putString(Constants.email, email)
            }
        }
        else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {

            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            // Unlike the other branches, a parse failure here is not caught and leaves the caller
            // to handle it.
            redeem = gson!!.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)

            SharedPreference.getInstance().setRedeemPointsSettings(redeem)

        }

    }










}
