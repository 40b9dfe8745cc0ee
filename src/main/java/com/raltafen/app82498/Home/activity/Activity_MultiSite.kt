/*
 * Lets the user pick one of the current store's connected stores. It then clears the session,
 * fetches the store again and routes to the right start screen. onCreate saves the parent store's
 * client credentials once and fills the list from SharedPreference.selectedStore; the adapter gets
 * this activity as its SelectSite, and selectSite saves the chosen client id and secret. Tapping
 * continue runs logoutdata and then getStore, and the NetworkCall.MyNetworkCallBack overrides
 * build and handle that request. SuccessCallBack saves the new StoreData, falls back to the parent
 * credentials when the chosen id is not listed, and calls checkLoginPreferences, which one second
 * later opens age validation, home or a login screen based on saved flags. onResume applies the
 * saved language and rebinds the views.
 */
package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores
import com.raltafen.app82498.NewScreens.LanguageModel
import com.raltafen.app82498.NewScreens.MultiSiteAdapter
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.wacApp
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.SelectSite
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements SelectSite to receive the chosen store, View.OnClickListener for the continue button,
 * and NetworkCall.MyNetworkCallBack for the store request.
 */
class Activity_MultiSite : AppCompatActivity(), SelectSite, View.OnClickListener, NetworkCall.MyNetworkCallBack {
    /**
     * Created in initViews with this activity as both context and callback, and created again each
     * time initViews reruns from applyLanguage in onResume.
     */
    internal lateinit var nc: NetworkCall

    internal lateinit var storesRecyclerView: RecyclerView
    /**
     * Holds the MultiSiteAdapter that onCreate builds over the selected store's connected stores.
     */
    internal lateinit var storesAdapter: RecyclerView.Adapter<*>

    /**
     * Taken from API.getInstance in initViews and again after a successful store fetch. getStore,
     * getAPIB and SuccessCallBack all dereference it with !!, so initViews must run before any of
     * them.
     */
    private var api: API? = null

    /**
     * Set in SuccessCallBack from general_settings.is_login_first_screen, which is 0 when any
     * level is missing. Outside demo mode, checkLoginPreferences reads it, and 0 keeps users away
     * from the login screen.
     */
    private var IS_WP_SKIP_LOGIN: Int? = 0
    private var request = ""
    /**
     * Set to the API type in getAPIB and attached to the Crashlytics report when the store
     * response fails to parse.
     */
    private var requestUrl = ""

    var iv_cart: ImageView? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null

    var text_toolbar: TextView? = null
    var conti_nue: TextView? = null
    var card_toolbar: CardView? = null

    /**
     * Header, button and text colours read in setUiColor; when it is null the layout keeps its own
     * colours.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * The StoreData last parsed in SuccessCallBack, also written to
     * SharedPreference.selectedStore.
     */
    private var store: StoreData? = null

    private var languageList: ArrayList<LanguageModel>? = null


    /**
     * Points at this activity and is passed with !! to MultiSiteAdapter as its SelectSite
     * listener.
     */
    var selectSite: SelectSite? = null

    /**
     * The credentials last passed to selectSite, also persisted under AMS_CLIENT_ID and
     * AMS_CLIENT_SECRET.
     */
    var client_Id: String? = null
    var client_Secert: String? = null

    /**
     * The saved language code and its parts split at "-" in onResume; only first is used to set
     * the locale.
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mulisite)


        // Must be set before the adapter is built below, because it is passed there with !!.
        selectSite =this

        // Views are bound first, because the adapter setup and setUiColor below use
        // storesRecyclerView and the toolbar views.
        initViews()

        // Remember the parent store's credentials once
        SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!.forEachIndexed { i, connectedStore ->
            if (connectedStore.is_parent == 1) {
                // The empty check keeps the first parent seen. With two entries flagged is_parent
                // 1, the second finds AMS_CLIENT_ID_PARENT already filled and is skipped. A value
                // saved on an earlier visit is not replaced here.
                if (SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID_PARENT) == "") {
                    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID_PARENT, connectedStore.client_id.toString())
                    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET_PARENT, connectedStore.client_secret.toString())
                }
            }
        }

        // This line and the loop above need selectedStore and its multisite_connected_stores to be
        // non-null when the activity starts; otherwise !! throws before the list is shown.
        val connectedStores: ArrayList<multisite_connected_stores> = SharedPreference.getInstance().selectedStore?.multisite_connected_stores!!
        // A vertical, non-reversed layout, so stores appear in list order.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        storesRecyclerView.setLayoutManager(layoutManager)
        storesAdapter = MultiSiteAdapter(this, connectedStores, selectSite!!)
        storesRecyclerView.setAdapter(storesAdapter)

        Log.e("MultiSiteArray",SharedPreference.getInstance().multiStore.toString())


        // Runs last so the colours land on the views initViews has just bound.
        setUiColor()
    }


    /**
     * Binds views, wires listeners and sets localized texts. It is called from onCreate and again
     * from applyLanguage, so it must tolerate a second run: it rebinds the same views and replaces
     * the listeners and nc.
     */
    private fun initViews() {
        nc = NetworkCall(this, this)
        api = API.getInstance()
        storesRecyclerView = findViewById(R.id.recycler)

        card_toolbar = findViewById(R.id.toolbarView)

        ll_back = findViewById(R.id.ll_back)
        iv_back = findViewById(R.id.iv_back)
        iv_cart = findViewById(R.id.iv_cart)

        conti_nue = findViewById(R.id.conti_nue)
        // Texts are loaded through getString here, so when applyLanguage reruns this method they
        // come out in the new language.
        conti_nue!!.setText(getString(R.string.continue_));
        conti_nue!!.setOnClickListener(this)


        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.setText(getString(R.string.select_your_store))
        iv_cart!!.setVisibility(View.GONE)

        // Both the back icon and its container close the activity: the icon on click, the
        // container as soon as a finger goes down.
        iv_back!!.setOnClickListener { finish() }
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        finish()
                    }
                }
                // Passes the event on to the view's own handling and returns its result, or true
                // when the view is null.
                return v?.onTouchEvent(motionEvent) ?: true
            }
        })
    }


    /**
     * Reads base_style from the selected store's theme. Empty StoreData and Theme objects stand in
     * for a missing store or theme, so the result is a null style rather than an exception.
     */
    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData())
                .theme ?: Theme()).base_style

        // Without a style, none of the colour changes below are made.
        if (this.baseStyle != null) {
            val anim_slide_up = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)

            // Setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS are
            // both needed before setStatusBarColor has a visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Colors go through Helper.colorcodeverify before parseColor.
            window.setStatusBarColor(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.header_secondary_color)))
            // SRC_IN replaces the icon's pixels with the secondary colour and keeps the icon's
            // shape.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.header_secondary_color)), PorterDuff.Mode.SRC_IN)

            // A rectangle with 10 px corner radius, filled with button_color, becomes the continue
            // button's background.
            val gd = GradientDrawable()
            gd.setShape(GradientDrawable.RECTANGLE)
            gd.setCornerRadius(10f)
            gd.setColor(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.button_color)))
            conti_nue!!.setBackground(gd)
            conti_nue!!.setTextColor(Color.parseColor(Helper.colorcodeverify(this.baseStyle!!.button_text_color)))


        }
    }


    /**
     * Saves the chosen store's credentials under AMS_CLIENT_ID and AMS_CLIENT_SECRET. Nothing is
     * fetched until continue is tapped, so after several taps only the last choice stays saved.
     * The secret arrives as Any and is kept in its toString form.
     */
    override fun selectSite(clientId: String, clientSecert: Any) {

        client_Id = clientId
        client_Secert = clientSecert.toString()

        Log.e("OnCLickId", client_Id.toString())

        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, client_Id!!)
        SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, client_Secert!!)

        Log.e("SharedId", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID).toString())
    }


    /**
     * The continue button is the only view that registers this activity as its click listener.
     */
    override fun onClick(view: View) {
        when (view.id) {

            // The session is cleared before the fetch, so the new store data and the navigation
            // that follows start from a logged-out guest state.
            R.id.conti_nue -> {
                logoutdata()
                getStore()

            }
        }
    }


    /**
     * Requests the store endpoint with GET and an empty JSON body. The request builder comes from
     * getAPIB, and the reply is handled by SuccessCallBack or ErrorCallBack.
     */
    private fun getStore() {
        nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
    }



    /**
     * Each time the screen returns, the saved language is applied again and the views are rebound
     * through applyLanguage.
     */
    override fun onResume() {
        super.onResume()
        try {

            lan =  SharedPreference.getInstance().getString(Constants.languageCode)
            // A code such as "en-US" splits into first "en" and second "US". A plain "en" has no
            // second part, so get(1) throws and the catch keeps first as "en".
            val languagesep: List<String> = lan!!.split("-")
            first = languagesep.get(0)
            second = languagesep.get(1)

        }catch (e:Exception)
        {
            first = lan
        }
        // first must be non-null at this point, which holds whenever a language code was saved.
        applyLanguage(this, first!!)
    }

    /**
     * Sets the process default locale and this activity's resource configuration to the language,
     * then reruns initViews so the texts set there reload in that language.
     */
    private fun applyLanguage(
        activity: Activity,
        language: String
    ) {

        val locale = Locale(language)
        val config = activity.getResources().getConfiguration()
        val displayMetrics = activity.resources.displayMetrics
        Locale.setDefault(locale)
        config.setLocale(locale)
        // updateConfiguration changes these Resources in place and does not recreate the activity,
        // so texts inflated earlier from the layout keep their old values.
        activity.getResources().updateConfiguration(config, displayMetrics)
        initViews()

    }

    /**
     * Resets the user to a logged-out guest with skip mode off. It removes cart, session, page,
     * country-code, WooCommerce, coupon and search data, blanks the reward, coupon, name and user
     * id values, and empties the cached Room tables.
     */
    fun logoutdata() {

        SharedPreference.getInstance().putBoolean("skipmode", false)
        SharedPreference.getInstance().deletecartdata()
        SharedPreference.getInstance().removeloginsession()
        SharedPreference.getInstance().removepagedata()
        SharedPreference.getInstance().removemasterCountryCodeList()
        SharedPreference.getInstance().removewooCommerceSettings()
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        SharedPreference.getInstance().removeCoupon()
        SharedPreference.getInstance().removeSearchData()

        SharedPreference.getInstance().putString(Constants.rewardPointsToCalculate, "")
        SharedPreference.getInstance().putString(Constants.rewardDiscountAmount, "")
        SharedPreference.getInstance().putString(Constants.COUPON_SUM, "")
        SharedPreference.getInstance().putString(Constants.name, "")
        SharedPreference.getInstance().putString(Constants.lname, "")
        SharedPreference.getInstance().putString("user_id", "")

        // The Room tables are cleared on a worker thread while this thread waits up to 800 ms, so
        // the deletes usually finish before getStore runs. If they take longer, or the wait is
        // interrupted, shutdownNow interrupts the worker and the method returns anyway.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            AppDataBase.getAppDatabase(applicationContext).dashboardItemsDao().deleteAll()
            AppDataBase.getAppDatabase(applicationContext).recentlyViewedDao().deleteAll()
            AppDataBase.getAppDatabase(applicationContext).drawerItemsDao().deleteAll()
            AppDataBase.getAppDatabase(applicationContext).categorylist().deleteAll()
            AppDataBase.getAppDatabase(applicationContext).blogcategorylist().deleteAll()
        }
        executor.shutdown()
        try {
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS))
                executor.shutdownNow()
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }

    }


    /**
     * Only API_STORE gets a builder: a GET to that URL with a 15000 ms timeout, with the URL kept
     * in requestUrl for crash reports. Any other API type gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_STORE) {
            this.requestUrl = apitype
            return Ion.with(this)
                    .load(Const.GET, api!!.API_STORE)
                    .setTimeout(15000)
        }
        return null
    }



    /**
     * Handles only the store response. It parses the body, saves it as the selected store along
     * with its currency, reads is_login_first_screen, makes sure a listed client id is saved, then
     * passes control to checkLoginPreferences.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_STORE) {
            val storeGs = Helper.getGson(StoreData::class.java)
            try {
                store = storeGs.fromJson(jsonstring.toString(), StoreData::class.java)
                SharedPreference.getInstance().selectedStore = store
                SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString())
                // The symbol is stored as sent, possibly as an HTML entity, and decoded for
                // display, so "&#36;" becomes "$".
                Constants.currencySymbol = Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                // Shipping is switched on for every store fetched here, whatever the response
                // says.
                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                if ((store ?: StoreData().theme) != null) {
                    // Each missing level falls back to a default object, so an absent theme,
                    // app_settings, general_settings or flag gives 0. For example, a store whose
                    // general_settings is null yields IS_WP_SKIP_LOGIN 0.
                    IS_WP_SKIP_LOGIN = ((((store ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).is_login_first_screen ?: 0
                }
                api = API.getInstance()



                // If the new store lists no connected stores, nothing below runs, no navigation
                // happens and this screen stays open.
                if (SharedPreference.getInstance().selectedStore?.multisite_connected_stores != null) {
                    var isSiteFound = false

                     // Looks for an entry whose client_id equals the saved AMS_CLIENT_ID, which is
                     // either the one selectSite wrote or the value left from before.
                     SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!.forEach {
                        when(it.client_id){
                             SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID) -> isSiteFound = true
                         }
                     }

                    if (isSiteFound == false)
                    {
                        // The chosen id is not in the fetched list and multisite support is not
                        // active (or the store has no such feature), so this falls back to the
                        // parent credentials captured in onCreate.
                        if(SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.multisite_support_feature?.status != 1) {
                            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID_PARENT))
                            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, SharedPreference.getInstance().getString(Constants.AMS_CLIENT_SECRET_PARENT))
                            // All three paths set multi_continue to "continue" and reset isChecked
                            // to false before navigating, so the consent check in
                            // checkLoginPreferences starts as unanswered.
                            SharedPreference.getInstance().putString(Constants.multi_continue,"continue")
                            SharedPreference.getInstance().putBoolean(Constants.isChecked, false)
                            checkLoginPreferences()

                        }
                        else
                        {
                            // Saves the credentials of each entry flagged is_parent 1 and calls
                            // checkLoginPreferences once per such entry. With two parent entries,
                            // two delayed navigations are scheduled and the last parent's
                            // credentials stay saved.
                            SharedPreference.getInstance().selectedStore?.multisite_connected_stores?.forEachIndexed { i, connectedStore ->

                                if (connectedStore.is_parent.equals(1)) {

                                    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID,connectedStore.client_id.toString())
                                    SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET,connectedStore.client_secret.toString())
                                    SharedPreference.getInstance().putString(Constants.multi_continue, "continue")
                                    SharedPreference.getInstance().putBoolean(Constants.isChecked, false)
                                    checkLoginPreferences()
                                }
                            }
                        }
                    }
                    else
                    {

                        // The chosen id is in the new list, so the saved credentials are kept as
                        // they are.
                        SharedPreference.getInstance().putString(Constants.multi_continue, "continue")
                        SharedPreference.getInstance().putBoolean(Constants.isChecked, false)
                        checkLoginPreferences()

                    }
                }

            } catch (je: JsonParseException) {
                // Only JSON parse failures are caught here. The request URL, request text and
                // cause go into the Crashlytics report, and no navigation happens.
                je.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", je.message.toString() + "---->" + je.cause)
                Crashlytics.logException(je)
            }
        }
    }


    /**
     * Chooses the next screen one second after the call, based on wacApp.IS_DEMO, the portal and
     * login sessions, skip portal, guest, first launch and IS_WP_SKIP_LOGIN. On branches that
     * check consent, form_bool 1 with isChecked false opens AgeValidateActivity. SuccessCallBack
     * sets isChecked false just before calling, so from there those branches open age validation
     * for any store whose form_bool is 1.
     */
    internal fun checkLoginPreferences() {

        // Read only for logging; each branch reads form_bool again when the delayed block runs.
        val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
        Log.e("ISvalue", isValue.toString())

        // The block runs 1000 ms later, and the flags it tests are read at that time, not when the
        // block is posted.
        Handler().postDelayed(
                {
                    // In demo mode the portal session is checked first, then the login session and
                    // the skip-portal flag.
                    if (wacApp.IS_DEMO) {
                        if (!SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                            if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
                                if (SharedPreference.getInstance().getBoolean(Constants.IS_SKIP_PORTAL)) {
                                    val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                    if (isValue != null && isValue.equals(1)) {
                                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                            val intent = Intent(this, AgeValidateActivity::class.java)
                                            // NEW_TASK with CLEAR_TASK empties the back stack, so
                                            // Back on the next screen does not return here.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            val intent = Intent(this, HomeActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
                                        val intent = Intent(this, LoginActivityTestApp::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                        if (isValue != null && isValue.equals(1)) {
                                            if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                                val intent = Intent(this, AgeValidateActivity::class.java)
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                startActivity(intent)
                                                finish()
                                            } else {
                                                val intent = Intent(this, HomeActivity::class.java)
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                startActivity(intent)
                                                finish()
                                            }
                                        } else {
                                            val intent = Intent(this, HomeActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        }
                                    }
                                }
                            } else {

                                // No portal session and no login: with skip portal set, the user
                                // passes the consent check to home; otherwise the demo login
                                // screen opens.
                                if (SharedPreference.getInstance().getBoolean(Constants.IS_SKIP_PORTAL)) {
                                    val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                    if (isValue != null && isValue.equals(1)) {
                                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                            val intent = Intent(this, AgeValidateActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            val intent = Intent(this, HomeActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    val intent = Intent(this, LoginActivityTestApp::class.java)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {
                            // This is the portal-session path; a saved login goes straight home
                            // without the consent check.
                            if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)) {
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                                finish()
                            } else {
                                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                                    val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                    if (isValue != null && isValue.equals(1)) {
                                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                            val intent = Intent(this, AgeValidateActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            val intent = Intent(this, HomeActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    if (wacApp.IS_DEMO) {
                                        val intent = Intent(this, LoginActivityTestApp::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()

                                    } else {
                                        // The live login screen receives a Bundle under the key
                                        // "extra" whose "header" entry is "yes".
                                        val intent = Intent(this, LoginActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        val args = Bundle()
                                        args.putString("header", "yes")
                                        intent.putExtra("extra", args)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }
                        }
                    } else {
                        // Outside demo mode, is_login_first_screen 0 never opens a login screen.
                        // Users go home as guests, and after the first launch they pass the
                        // consent check first.
                        if (IS_WP_SKIP_LOGIN == 0) {
                            if (!SharedPreference.getInstance().getBoolean(Constants.IS_NOT_FIRSTITME)) {
                                // First launch only: opens home without clearing the task and
                                // marks the user as a logged-out guest outside the portal. It also
                                // sets IS_NOT_FIRSTITME so later calls take the consent path.
                                val intent = Intent(this, HomeActivity::class.java)
                                startActivity(intent)
                                SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
                                SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                                SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
                            } else {

                                val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                if (isValue != null && isValue.equals(1)) {
                                    if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                        val intent = Intent(this, AgeValidateActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    } else {

                                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                                        SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else
                                {
                                    SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                                    SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)

                                    val intent = Intent(this, HomeActivity::class.java)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        } else {

                            // is_login_first_screen is set here: a logged-in user or a guest goes
                            // home after the consent check, and anyone else is sent to
                            // LoginActivity, also after the consent check.
                            if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)) {

                                val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                if (isValue != null && isValue.equals(1)) {
                                    if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                        val intent = Intent(this, AgeValidateActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    val intent = Intent(this, HomeActivity::class.java)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // logoutdata sets IS_GUEST true on the continue path, so a user
                                // coming from there without a login session takes this branch
                                // unless the flag is cleared elsewhere first.
                                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                                    val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                    if (isValue != null && isValue.equals(1)) {
                                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                            val intent = Intent(this, AgeValidateActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        } else {

                                            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                                            val intent = Intent(this, HomeActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {

                                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
                                        val intent = Intent(this, HomeActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }


                                } else {
                                    val isValue: Int? = SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                                    if (isValue != null && isValue.equals(1)) {
                                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                            val intent = Intent(this, AgeValidateActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            // Consent is already given or not required, and the
                                            // user is neither logged in nor a guest, so the live
                                            // login screen opens with the same "header" extra.
                                            val intent = Intent(this, LoginActivity::class.java)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            val args = Bundle()
                                            args.putString("header", "yes")
                                            intent.putExtra("extra", args)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        val intent = Intent(this, LoginActivity::class.java)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        val args = Bundle()
                                        args.putString("header", "yes")
                                        intent.putExtra("extra", args)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                                                    // Runs after whichever branch was taken, so this
                                                    // screen closes whenever the delayed block
                                                    // completes, including the first-launch guest path,
                                                    // whose branch does not call finish itself.
                                                    finish()

                },
                1000)
    }

    /**
     * Shows the given error text in a short toast; the screen stays open, so continue can be
     * tapped again.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }


}
