package com.raltafen.app82498.Home.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.JsonObject
import java.util.Locale

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener,
    ScreenRemove {
    private var navigationView: BottomNavigationView? = null
    var service_type: String? = null
    val fm: FragmentManager = supportFragmentManager
    
    var first: String? = null
    var second: String? = null
    private var api: API? = null
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var listener: InstallStateUpdatedListener

    lateinit var mAdView: AdView
    private lateinit var context: Context

    lateinit var multi_site: ArrayList<multisite_connected_stores>
    var lan: String? = null
    private var cartLay: FrameLayout? = null
    private var baseStyle: BaseStyle? = null
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    var iv_right: ImageView? = null
    var test_myaccpunt: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status-bar flags are set before super.onCreate and setContentView, so the window
        // draws its own system-bar background instead of a translucent status bar.
        val window: Window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val context: Context = this@HomeActivity
        MobileAds.initialize(context) {}

        // The topic is the application id plus "-android", e.g. "com.example.shop" becomes
        // "com.example.shop-android".
        val packageName = applicationContext.packageName + "-android"
        Log.e("PackageName", packageName)

        Firebase.messaging.subscribeToTopic(packageName)
        nc = NetworkCall(this, context)
        api = API.getInstance()
        navigationView = findViewById(R.id.navigation)
        navigationView!!.setOnNavigationItemSelectedListener(this)
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // networkCountryIso is lower case, e.g. "de", so it is upper-cased before being compared
        // with country_iso below.
        val countryCode: String = tm.networkCountryIso;
        Log.e("Country", countryCode.toString())

        // baseStyle stays null only when no store is selected; with a store, any missing theme or
        // style falls back to an empty default.
        if (SharedPreference.getInstance().selectedStore!=null)
        {
            try {
                spMain = SharedPreference.getInstance()
                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                        ?: SubscriptionAddOns()
                baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                    ?: Theme()).base_style
                    ?: BaseStyle()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
        else
        {
            baseStyle=null
        }

        try {
            // With no store or no connected list, these `!!` throw and the catch skips the
            // multisite check.
            multi_site = SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!
            // The picker opens only when there are at least two connected stores, the feature
            // status is 1, one store is the parent, one matches the device country, and "continue"
            // was not saved earlier.
            if (multi_site != null && multi_site.size > 1) {
                if (subscription_add_ons.multisite_support_feature?.status != null && subscription_add_ons.multisite_support_feature?.status == 1) {
                    if (multi_site.any { it.is_parent == 1 }) {
                        if (multi_site.any { it.country_iso == countryCode.uppercase(Locale.getDefault()) }) {

                            val continuedstatus = SharedPreference.getInstance()
                                ?.getString(Constants.multi_continue)
                            if (continuedstatus != "continue") {
                                val intent = Intent(this, Activity_MultiSite::class.java)
                                startActivity(intent)
                                // finish() does not return, so the rest of onCreate still runs.
                                finish()
                            }


                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



















        ForcedUpdateChecker(context, null).with(context)?.onUpdateNeeded(this)?.check()
        cartLay = findViewById(R.id.cartLay);
        try {
            // Any null along this chain throws, and the empty catch leaves cartLay visible.
            SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.forEach {
                if (it.status == 1) {
                    // An enabled bottom-menu item whose type contains "cart" hides the floating
                    // cart button.
                    if (it.item_type.contains("cart")) {
                        cartLay!!.visibility = View.GONE

                    }
                }
            }
        } catch (ex: Exception) {

        }

        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The cart opens on ACTION_DOWN, so it opens on the first touch, not on release.
                when (event?.action) {
                    (MotionEvent.ACTION_DOWN) -> {


                        val bundle = Bundle()
                        bundle.putString("iv_back", "yes")
                        val intent = Intent(this@HomeActivity.context, CartReplacementActivity::class.java)
                        intent.putExtra("extra", bundle)
                        startActivity(intent)
                    }

                    (MotionEvent.ACTION_MOVE) -> {

                    }
                    (MotionEvent.ACTION_UP) -> {

                    }
                }
                // The result of the view's own touch handling is returned; only a null view yields
                // true.
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Check for in-app updates.
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(context)


        // Create a listener to track request state updates.
        listener = InstallStateUpdatedListener { installState ->
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                // Restarts the app to install the downloaded update.
                appUpdateManager.completeUpdate()
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                // Once the update is installed, the listener is no longer needed.
                appUpdateManager.unregisterListener(listener)
            }
        }


        // Before starting an update, register a listener for updates.
        appUpdateManager.registerListener(listener)

        // Returns a task that delivers the update info.
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

        // Starts the update flow when an update is available.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // Update type 0 -> flexible update, 1 -> immediate update.
                    // Request the update.
                      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0,this, 101)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } else {
                // When no update is available, the result of this call is not used.
                appUpdateInfo.installStatus()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just set the toolbar, so the action bar is present here.
        val actionBar = supportActionBar!!
        actionBar.title = null
        drawer = findViewById(R.id.drawer_layout)
        getStore()
        initViews()
        navigationInit()

        overridePendingTransition(R.anim.enter, R.anim.exit)


        // The user's details are fetched only for non-guests, and a missing store triggers a
        // dashboard load.
        val mainThread = Thread{
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()

            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems();
            } else {
                // A missing service_type counts as 0, so both requests are sent for it.
                if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type
                        ?: 0) < 4
                ) {
                    nc!!.NetworkAPICall(
                        api!!.API_WOOCOMMERCE_SETTINGS,
                        false,
                        Const.GET,
                        JsonObject()
                    );
                    nc!!.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject());
                }
                setupHome()
            }
            confMenu()
        }
        mainThread.start()
        try {
            // The join makes onCreate wait for this thread, so setUiColors and addFrag run only
            // after setupHome and confMenu. If interrupted, the thread is not waited for.
            mainThread.join()
        }catch (e:InterruptedException){e.printStackTrace()}
        setUiColors()

        addFrag()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 101 is the request code of the update flow started in onCreate
        if (requestCode == 101) {
            // handling result code
            when (resultCode) {
                // A cancelled update is only logged; the flow is not requested again.
                RESULT_CANCELED -> {
                    Log.d("TAG", "Result Cancelled")
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStop() {
        super.onStop()


        // Pairs with the registration in onCreate.
        appUpdateManager!!.unregisterListener(listener)
    }

    private fun getCurrentLocal(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, the first entry of the locale list is the primary locale.
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val resources: Resources = getResources()
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()
        // setDefault changes the process-wide default, which also affects later
        // Locale.getDefault() calls such as the upper-casing in onCreate.
        Locale.setDefault(locale)

        val configuration: Configuration = resources.getConfiguration()
        configuration.setLocale(locale)

        // Only this activity's resources are updated; the new locale shows in resources loaded
        // after this call.
        resources.updateConfiguration(configuration, displayMetrics)
    }

    companion object
}
