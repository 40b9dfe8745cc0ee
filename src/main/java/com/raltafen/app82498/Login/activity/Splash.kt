/*
 * Decides where the app goes at launch. The activity first writes device and version details to
 * shared preferences, then resolves the client credentials and the store configuration, applies
 * the store's language, and after a one-second delay opens the age check, home or a login screen.
 * Store data comes from the cached selected store when there is one. Otherwise a NetworkCall
 * fetches it, with this activity acting as its callback: getAPIB builds the request, and
 * SuccessCallBack or ErrorCallBack continues the flow. Routing reads shared preference flags
 * (login, portal, guest, skip-portal, first-run, checked) and IS_WP_SKIP_LOGIN, so those must be
 * written before the delayed routing runs.
 */
package com.raltafen.app82498.Login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.raltafen.app82498.Home.activity.AgeValidateActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.Utils
import com.raltafen.app82498.Utils.wacApp
import com.raltafen.app82498.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements MyNetworkCallBack so the NetworkCall built in onCreate can ask this activity for the
 * store request and report its outcome back here.
 */
class Splash : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Built in onCreate before getStore runs, because getStore calls it when no store is cached;
     * moving getStore above that line would touch an uninitialised lateinit.
     */
    internal lateinit var nc: NetworkCall
    internal lateinit var storedatafromjson: StoreData
    /**
     * Set from API.getInstance() in onCreate; getStore, getAPIB and SuccessCallBack dereference it
     * with !!, so none of them may run before that assignment.
     */
    private var api: API? = null
    internal lateinit var ctx: Context
    /**
     * Starts at 0 and is replaced by the store's is_login_first_screen, with 0 when that is
     * missing; in non-demo routing a value of 0 selects the first-run / returning-guest branch.
     */
    private var IS_WP_SKIP_LOGIN: Int? = 0
    /**
     * Holds the store either read from preferences in getStore or parsed from the network response
     * in SuccessCallBack.
     */
    private var store: StoreData? = null
    private var gifImageView: WebView? = null
    /**
     * Assigned only in SuccessCallBack, so it is usable only after a successful store fetch.
     */
    internal lateinit var spMain: SharedPreference
    /**
     * first is the language part passed to applyLanguage, second the region part, lan the
     * hyphenated tag; for a store language "en_US", lan becomes "en-US", first "en" and second
     * "US".
     */
    var first: String? = null
    var second: String? = null
    var lan: String? = null

    /**
     * Replaced from the selected store's theme in SuccessCallBack; on the cached-store path it
     * keeps this default instance.
     */
    var subscription_add_ons = SubscriptionAddOns()

    /**
     * The order matters: nc and api must exist before getStore, which either posts the delayed
     * routing or starts the store request. Both complete only after onCreate returns, so the
     * IS_GUEST write further down is already in place when routing reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Initialize the Mobile Ads SDK
        try{
            // Any exception from ad initialisation is swallowed so that it cannot stop the launch
            // flow.
            MobileAds.initialize(this)
        }catch (ignored: Exception){
        }

        /**Store the screen height*/
        SharedPreference.getInstance().putInt(Constants.screenSize, Utils.getScreenHeight(activity))
        SharedPreference.getInstance().getInt(Constants.screenSize, 0)

        // Runs before any store language is applied, so it logs the locale the activity started
        // with.
        Log.e("language : ", getCurrentLocal(activity).country.toString())

        // ctx is used by NetworkCall, generateKeyHash and one of the routing intents, so it must
        // be set before those calls.
        ctx = activity


        Log.e("UDID", Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID).toString())
        // Stores the device's ANDROID_ID under the "UDID" key so later screens can read it from
        // preferences.
        SharedPreference.getInstance().putString("UDID", Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID).toString())

        // The token request is asynchronous and nothing waits for it; its result is only logged,
        // and a failed task logs its exception and returns early.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e("InstanceIdGeneration", "getInstanceId failed", task.exception)
                return@addOnCompleteListener
            }
            // A successful task with a null result would throw here because of !!.
            val deviceToken = task.result!!.token
            Log.e("This is the token ", deviceToken)
        }
        // Records the version name before any routing, so the next screen can read it from
        // preferences.
        getVersionInfo()
        // Only logs; it has no effect on navigation or stored state.
        hashFromSHA1()
        api = API.getInstance()

        // Passes this activity as the callback, so getAPIB, SuccessCallBack and ErrorCallBack
        // below receive the results.
        nc = NetworkCall(this, ctx)

        getStore()
        // Only logs the signing-certificate hashes; nothing reads its output.
        generateKeyHash(ctx)

        // IS_GUEST ends up true only for a portal session without a login; every other combination
        // of the portal and login flags writes false. For example, portal true with login false
        // gives guest true, while portal false with login false falls to the default branch and
        // gives false.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION) && SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
            /*Portal session with a logged-in user*/
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
        } else if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION) && !SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
            /*Portal session without a login*/
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)

        } else if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
            /*User is logged in on the client application*/

            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
        } else {
            /*Default state*/
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
        }

        // Stays 0 if the package lookup fails; the value is only logged.
        var versionCodeShared = 0
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionCodeShared = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        Log.e("VersionShared", versionCodeShared.toString())

    }


    /**
     * Sets the JVM default locale and updates this activity's resource configuration, so strings
     * loaded afterwards use the given language; for example, "fr" produces Locale("fr").
     */
    private fun applyLanguage(act: Activity, lang: String) {
        val locale = Locale(lang)
        val res = resources
        val metrics = res.displayMetrics
        Locale.setDefault(locale)
        val configuration = res.configuration
        configuration.setLocale(locale)
        res.updateConfiguration(configuration, metrics)
    }

    /**
     * From API 24 on, the configuration holds a LocaleList and the first entry is the primary
     * locale; older versions expose a single locale field.
     */
    private fun getCurrentLocal(context: Context): Locale {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.resources.configuration.locales[0]
        } else {
            //noinspection deprecation
            return context.resources.configuration.locale
        }
    }

    /**
     * Writes an empty version name when the package lookup fails, so readers of VERSIONNAME always
     * find a string.
     */
    private fun getVersionInfo() {
        var versionName = ""
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = pInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        SharedPreference.getInstance().putString(Constants.VERSIONNAME, versionName)
    }


    // Logs the Base64 form of the SHA-1 fingerprint below
    fun hashFromSHA1() {
        // The fingerprint is written as colon-separated hex pairs, and each pair becomes one byte.
        val sh1 = "0D:28:1B:07:F3:99:AD:7D:DB:36:62:77:C0:B1:57:06:BB:14:DB:EC"
        // dropLastWhile removes trailing empty pieces, such as the one a trailing colon would
        // leave.
        val SHA1: Array<String?> = sh1.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val SHAbyte = ByteArray(SHA1.size)
        for (a in SHA1.indices) {
            // Integer.decode reads the "0x" prefix as hex, and toByte keeps the low 8 bits, so a
            // pair like "FF" gives 255 and then the signed byte -1.
            SHAbyte[a] = Integer.decode("0x" + SHA1[a]).toByte()
        }
        // NO_WRAP keeps the Base64 text on a single log line; every 3 input bytes become 4
        // characters.
        val base64 = Base64.encodeToString(SHAbyte, Base64.NO_WRAP)
        Log.e("shacode  : ", base64)
    }



    /**
     * Routes to the next screen one second after being called. The demo build branches on portal
     * session, login and skip-portal flags, while the non-demo build branches on IS_WP_SKIP_LOGIN,
     * login and guest flags. A recurring consent rule applies: when the store's consent form flag
     * equals 1 and isChecked is false, AgeValidateActivity opens. A null form flag (no store,
     * theme or add-on) never equals 1, so it skips the age check.
     */
    internal fun checkLoginPreferences() {
        // Read here only for logging; each routing branch reads the value again when the delayed
        // task runs.
        val consent_med_form =
            SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
        Log.e("ISvalue", consent_med_form.toString())
        // Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one; the delay also leaves time for onCreate to finish writing
        // preferences.
        Handler().postDelayed({
            if (wacApp.IS_DEMO) {
                // Demo build outside a portal session: a logged-in user goes to home (after the
                // consent check when skip-portal is set), and a user who is not logged in goes to
                // the test login.
                if (!SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {

                        // Logged in with skip-portal set: the consent check comes first, then
                        // HomeActivity.
                        if (SharedPreference.getInstance().getBoolean(Constants.IS_SKIP_PORTAL)) {
                            val consent_med_form =
                                SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool

                            if (consent_med_form == 1) {

                                if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                    val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                                    startActivity(intent)
                                    finish()

                                } else {
                                    val intent = Intent(this@Splash, HomeActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }

                            } else {
                                val intent = Intent(this@Splash, HomeActivity::class.java)
                                startActivity(intent)
                                finish()

                            }


                        } else if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)) {
                            val intent = Intent(this@Splash, LoginActivityTestApp::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            val consent_med_form =
                                SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                            if (consent_med_form == 1) {

                                if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                    val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                                    startActivity(intent)
                                    finish()

                                } else {
                                    val intent = Intent(this@Splash, HomeActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }

                            } else {
                                val IntentHome = Intent(this@Splash, HomeActivity::class.java)
                                startActivity(IntentHome)
                                finish()
                            }

                        }
                    } else if (SharedPreference.getInstance().getBoolean(Constants.IS_SKIP_PORTAL)) {
                        val consent_med_form =
                            SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool

                        if (consent_med_form == 1) {

                            if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                                startActivity(intent)
                                finish()

                            } else {
                                val intent = Intent(this@Splash, HomeActivity::class.java)
                                startActivity(intent)
                                finish()
                            }

                        } else {
                            val intent = Intent(this@Splash, HomeActivity::class.java)
                            startActivity(intent)
                            finish()


                        }
                    } else {
                        // Demo build with no login and no skip-portal: the test-app login screen.
                        val intent = Intent(this@Splash, LoginActivityTestApp::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    // Demo build in a portal session: a logged-in user goes straight to home, and
                    // the portal session without login goes through the consent check.
                    if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)) {
                        val IntentHome = Intent(ctx, HomeActivity::class.java)
                        startActivity(IntentHome)
                    } else if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                        val consent_med_form =
                            SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool

                        if (consent_med_form == 1) {

                            if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                                startActivity(intent)
                                finish()

                            } else {
                                val intent = Intent(this@Splash, HomeActivity::class.java)
                                startActivity(intent)
                                finish()
                            }

                        } else {
                            val intent = Intent(this@Splash, HomeActivity::class.java)
                            startActivity(intent)
                            finish()


                        }
                    } else if (wacApp.IS_DEMO) {
                        val intent = Intent(this@Splash, LoginActivityTestApp::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        // The "extra" bundle carries header="yes" to LoginActivity; the same
                        // bundle is built on every path into that screen.
                        val intent = Intent(this@Splash, LoginActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("header", "yes")
                        intent.putExtra("extra", bundle)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {

                // Non-demo build where the store does not put login first (value 0): the first
                // launch goes to home as a guest, and later launches pass the consent check.
                if (IS_WP_SKIP_LOGIN != null && IS_WP_SKIP_LOGIN == 0) {


                    // IS_NOT_FIRSTITME is false on the very first launch. Setting it true below
                    // makes every later launch take the else branch.
                    if (!SharedPreference.getInstance().getBoolean(Constants.IS_NOT_FIRSTITME)) {

                        val IntentHome = Intent(this, HomeActivity::class.java)
                        startActivity(IntentHome)

                        // The first launch is forced to guest, with no login or portal, so the
                        // home screen starts in guest mode.
                        SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION,false)
                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
                        SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL,false)
                        SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME,true)

                    } else {
                        val consent_med_form =
                            SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool

                        // On a returning launch, a store consent flag of 1 routes unchecked users
                        // to the age check. Checked users continue as guests, and without a
                        // consent form the guest flag is cleared.
                        if (consent_med_form == 1) {

                            if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                                val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                                startActivity(intent)
                                finish()

                            } else {
                                SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
                                val IntentHome = Intent(this, HomeActivity::class.java)
                                startActivity(IntentHome)
                                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL,false)

                            }

                        } else {
                            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
                            val IntentHome = Intent(this, HomeActivity::class.java)
                            startActivity(IntentHome)
                            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL,false)
                        }
                    }


                } else if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)) {
                    val consent_med_form =
                        SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                    if (consent_med_form == 1) {

                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                            val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                            startActivity(intent)
                            finish()

                        } else {


                            val IntentHome = Intent(this, HomeActivity::class.java)
                            startActivity(IntentHome)

                        }

                    } else {


                        val IntentHome = Intent(this, HomeActivity::class.java)
                        startActivity(IntentHome)
                    }

                } else if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {

                    val consent_med_form =
                        SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                    if (consent_med_form == 1) {

                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                            val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                            startActivity(intent)
                            finish()

                        } else {


                            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
                            val IntentHome = Intent(this, HomeActivity::class.java)
                            startActivity(IntentHome)

                        }
                    } else {
                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
                        val IntentHome = Intent(this, HomeActivity::class.java)
                        startActivity(IntentHome)
                    }

                } else {
                    val consent_med_form =
                        SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool
                    if (consent_med_form == 1) {

                        if (!SharedPreference.getInstance().getBoolean(Constants.isChecked)) {
                            val intent = Intent(this@Splash, AgeValidateActivity::class.java)
                            startActivity(intent)
                            finish()

                        } else {
                            val intent = Intent(this@Splash, LoginActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("header", "yes")

                            intent.putExtra("extra", bundle)

                            startActivity(intent)
                            finish()
                        }

                    } else {
                        val intent = Intent(this@Splash, LoginActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("header", "yes")

                        intent.putExtra("extra", bundle)

                        startActivity(intent)
                        finish()
                    }
                }
            }
            // Runs after whichever branch was taken, so branches that start an activity without
            // calling finish themselves still close the splash.
            finish()

        }, 1000L)

    }

    /**
     * Resolves the client credentials first, then the store. A non-demo build takes AmsClientID
     * and AmsClientSecret from the launching intent, and falls back to the API defaults when the
     * ID is missing or empty. A demo build outside a portal session always uses the defaults; in a
     * portal session it keeps whatever is already stored. A cached store continues straight to
     * routing, and otherwise the store is requested over the network.
     */
    private fun getStore() {
        var amsClientID: String?
        var amsClientSecret: String? = ""

        if (!wacApp.IS_DEMO) {
            Log.e("Condition", "MainIf")
            try {
                // getStringExtra returns null for an absent extra; only an exception sets the ID
                // to an empty string.
                amsClientID = intent.getStringExtra("AmsClientID")
                amsClientSecret = intent.getStringExtra("AmsClientSecret")
            } catch (e: Exception) {
                amsClientID = ""
            }

            Log.e("ASC", "$amsClientID")

            // A non-empty ID from the intent is saved under both the regular keys and the INTENT_
            // keys, so the intent-supplied pair stays available separately.
            if (amsClientID != null && amsClientID != "") {
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, amsClientID)
                // An ID extra needs a matching secret extra; a null secret throws at the !!.
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, amsClientSecret!!)
                SharedPreference.getInstance().putString(Constants.INTENT_AMS_CLIENT_ID, amsClientID)
                SharedPreference.getInstance().putString(Constants.INTENT_AMS_CLIENT_SECRET, amsClientSecret)
            } else {
                Log.e("Condition", "If")
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, api!!.AMS_CLIENT_ID)
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, api!!.AMS_CLIENT_SECRET)
            }
        } else if (wacApp.IS_DEMO && !SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
            Log.e("Condition", "MainElse")
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, api!!.AMS_CLIENT_ID)
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, api!!.AMS_CLIENT_SECRET)

        }


        // Cached-store path: the preferences already hold a store, so no request is made and
        // routing starts from here.
        if (SharedPreference.getInstance().selectedStore != null) {
            this.store = SharedPreference.getInstance().selectedStore
            try {
                // If the stored symbol cannot be read, the exception is only printed and the line
                // below decodes whatever symbol was stored earlier.
                SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Html.fromHtml decodes entities in the stored symbol, so "&#36;" becomes "$" and
            // "&euro;" becomes "€".
            Constants.currencySymbol =
                Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()

            // Shipping is enabled on every launch where a store is available.
            SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)

            if ((store ?: StoreData().theme) != null)
                // Each missing level of the settings chain falls back to a default-constructed
                // object; if is_login_first_screen is still null, the result is 0.
                IS_WP_SKIP_LOGIN =
                    ((((store ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).is_login_first_screen
                        ?: 0


            try {


                // A missing store language throws at !!, and the catch sets first to the previous
                // lan, which may be null.
                lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_","-")

                // The tag "zh-TW" is stored as the code "ab", and "ab" is passed to applyLanguage.
                if (lan == "zh-TW") {
                    first = "ab"
                    SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                } else {
                    SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                    first = lan!!.split("-").toTypedArray()[0]
                    // A tag without a hyphen throws here; for "fr", first is already "fr" and the
                    // catch sets first = lan = "fr", so single-part tags still apply.
                    second = lan!!.split("-").toTypedArray()[1]
                }
            } catch (e: Exception) {
                first = lan
            }

            // A null first skips applyLanguage, leaving the device locale in effect.
            first?.let { applyLanguage(this, it) }

            // Continues to the delayed routing with the flags and language now set.
            setupHome()

        } else {
            //fetch the storeData and apply the theme according to the preference
            nc.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())
        }


    }


    /**
     * Builds the store request for NetworkCall: a GET on API_STORE that times out after 15000 ms.
     * Any other api type gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_STORE) {
            return Ion.with(this).load(Const.GET, api!!.API_STORE)
                .setTimeout(15000)
        }
        return null
    }

    /**
     * Parses the store response, saves it and derives the currency symbol, the login-first flag
     * and the language before routing. Each risky step has its own try, so a failure in one step
     * still lets the later steps and the routing run.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)
            try {
                try {
                    // If parsing throws, the inner catch leaves store and selectedStore unchanged,
                    // so the later steps use whatever was stored before.
                    store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                    /* Keep StoreData persistent inside of preference */
                    SharedPreference.getInstance().selectedStore = store

                    // The store is saved before this call, so a null multisite list (which throws
                    // at !!) does not lose the parsed store.
                    SharedPreference.getInstance().setMultiStore(store!!.multisite_connected_stores!!)

                } catch (e: Exception) {
                    e.printStackTrace()
                }


                try {
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }



                // Decodes HTML entities in the saved symbol, the same way getStore does for a
                // cached store.
                Constants.currencySymbol =
                    Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()

                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)

                if ((store ?: StoreData().theme) != null)
                    // The same fallback chain as in getStore: any missing level yields 0.
                    IS_WP_SKIP_LOGIN =
                        ((((store ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).is_login_first_screen
                            ?: 0


                spMain = SharedPreference.getInstance()
                val subscription_add_ons_temp =
                    spMain.selectedStore?.theme?.subscription_add_ons?: SubscriptionAddOns()

                subscription_add_ons = subscription_add_ons_temp




                // With language support on (status 1), a previously saved languageCode wins over
                // the store language. Otherwise the saved code is applied directly.
                if (subscription_add_ons.language_support_feature?.status == 1) {
                    if (!SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                        try {
                            // For a saved code "en-US", first is "en" and second is "US"; a code
                            // without a hyphen throws on index 1 and the catch keeps first as the
                            // whole code.
                            lan = SharedPreference.getInstance().getString(Constants.languageCode)
                            first = lan!!.split("-").toTypedArray()[0]
                            second = lan!!.split("-").toTypedArray()[1]
                        } catch (e: Exception) {
                            first = lan
                        }

                        applyLanguage(this, first!!)

                    } else {

                        try {
                            lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_","-")
                            // The same store-language rule as in getStore: "zh-TW" is saved as
                            // "ab", and other tags are saved as they are and then split.
                            if (lan == "zh-TW") {
                                first = "ab"
                                SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                            } else {
                                SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                first = lan!!.split("-").toTypedArray()[0]
                                second = lan!!.split("-").toTypedArray()[1]
                            }
                        } catch (e: Exception) {
                            first = lan
                        }


                        first?.let { applyLanguage(this, it) }

                    }
                } else {
                    try {
                        // Language support is off, so only the saved languageCode is used, without
                        // consulting the store.
                        lan = SharedPreference.getInstance().getString(Constants.languageCode)
                        first = lan!!.split("-").toTypedArray()[0]
                        second = lan!!.split("-").toTypedArray()[1]
                    } catch (e: Exception) {
                        first = lan
                    }


                    applyLanguage(this, first!!)
                }

                // Routing starts only after the store, currency and language are saved.
                setupHome()
            } catch (ex: JsonParseException) {
                // Records the raw response as a crash-report key and logs the exception, then
                // still routes using whatever the preferences hold.
                FirebaseCrashlytics.getInstance().setCustomKey("data",jsonstring.toString())


                ex.printStackTrace()
                Crashlytics.setString("reason", ex.message + "---->" + ex.cause)
                Crashlytics.logException(ex)
                checkLoginPreferences()

            }

        }

    }

    private fun backgroundThread() {
        val t = object : Thread() {
            override fun run() {
            }
        }
        t.start()
        try {
            t.join()
        } catch (e: Exception) {
            e.printStackTrace()
        }



    }


    /**
     * The single hand-off from store loading to routing, shared by the cached and network paths.
     */
    private fun setupHome() {
        checkLoginPreferences()
    }


    /**
     * The dialog cannot be cancelled; its only button finishes the splash without opening another
     * screen.
     */
    fun invalidclient() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(getString(R.string.invalid_ams_client)).setCancelable(false).setPositiveButton(
            getString(R.string.ok)
        ) { dialog, id -> finish() }
        val alert = alertDialogBuilder.create()
        alert.setTitle(getString(R.string.invalid))
        alert.show()
    }


    /**
     * With a demo build or a cached store, a failed fetch is ignored and routing uses the stored
     * data. Otherwise an error containing "Invalid AMS" shows the invalid-client dialog and a
     * toast, and any other error goes to the login screen.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (wacApp.IS_DEMO || SharedPreference.getInstance().selectedStore != null) {
            checkLoginPreferences()
        } else {
            if (jsonstring.contains("Invalid AMS")){
                invalidclient()
                Toast.makeText(applicationContext, jsonstring, Toast.LENGTH_SHORT).show()
            }else{
                val intent = Intent(this@Splash, LoginActivity::class.java)
                val bundle = Bundle()
                bundle.putString("header", "yes")

                intent.putExtra("extra", bundle)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * For each signing signature, logs the Base64 of its "SHA" digest, which the JCA resolves
         * to SHA-1. Base64.DEFAULT ends each output with a newline. Lookup or digest failures are
         * only printed.
         */
        fun generateKeyHash(ctx: Context) {
            try {
                val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
                for (signature in info.signatures) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    Log.e("TAG_KEY_HASH", Base64.encodeToString(md.digest(), Base64.DEFAULT))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

        }
    }
}
