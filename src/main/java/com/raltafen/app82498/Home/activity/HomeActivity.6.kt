package com.raltafen.app82498.Home.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.NewScreens.Fragments.MyAccountReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.SettingsReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    private var cartLay: FrameLayout? = null
    private var userProfile: ImageView? = null
    private var first: String? = null
    private var second: String? = null
    private var ll_profile: RelativeLayout? = null
    private var tet: TextView? = null
    var service_type: String? = null
    private var api: API? = null
    private var lan: String? = null
    private var drawerItems: DrawerItems? = null
    private var fetchingMenu = false
    private var dbDashboardList: List<DashboardItems> = listOf()
    /**
     * Reads the dashboard list on a worker thread but joins it, so the caller blocks until the
     * read ends. On any exception or a null result, dbDashboardList keeps its previous value,
     * which starts as an empty list.
     */
    private fun getDashBoardFromDB() {
        val thread1 = Thread {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null) {
                    dbDashboardList =
                        AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList
                }
            } catch (ignored: Exception) {
            }
        }
        thread1.start()
        try {
            // An interrupt here is swallowed, and the caller then goes on without waiting for the
            // read to finish.
            thread1.join()
        } catch (e: InterruptedException) {
        }
    }
    private fun getStore() {
        // GET request with an empty JSON body. The reply arrives through the
        // NetworkCall.MyNetworkCallBack this activity implements.
        nc!!.NetworkAPICall(
            api!!.API_STORE,
            false,
            Const.GET,
            JsonObject()
        )
    }
    override fun onPause() {
        // Both progress dialogs are dismissed before super.onPause(), so neither stays shown while
        // the activity is paused. A null mprogress throws here.
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
        super.onPause()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("Permission","Pause")
        }
    }
    private fun checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder(this)
                    .setTitle("Location Permission Needed")
                    .setMessage("This app needs the Location permission, please accept to use location functionality")
                    .setPositiveButton(
                        "OK"
                    ) { dialogInterface, i ->
                        //Prompt the user once explanation has been shown
                        requestLocationPermission()
                    }
                    .create()
                    .show()
            } else {
                // No explanation needed, we can request the permission.
                requestLocationPermission()
            }
        }
    }
    /** Requests the [android.Manifest.permission.ACCESS_FINE_LOCATION]
     * permission, together with [android.Manifest.permission.ACCESS_BACKGROUND_LOCATION]
     * on Android 10 and later.
     */
    private fun requestLocationPermission() {
            // From Android 10 on, background location is requested in the same prompt.
            // ACCESS_FINE_LOCATION stays first, so grantResults[0] in onRequestPermissionsResult
            // always refers to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Request code 99 must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ),
                    99
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    99
                )
            }
    }
    //run time permissions
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0], fine location, decides the outcome. A denied background grant
        // alone does not show the toast.
        if (requestCode == 99) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("Permission","Granted1")
                }
            } else {
                // Permission denied.
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("Permission","Resume")
        }
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // The stored code is split at the dash, e.g. "en-US" gives first = "en" and second =
            // "US". A code with no dash makes arrOfStr[1] throw, and the catch keeps the whole
            // code in first.
            val arrOfStr = lan!!.split("-")
            first = arrOfStr[0]
            second = arrOfStr[1]
        } catch (e: Exception) {
            first = lan
        }
        // Arabic and Persian switch the drawer to right-to-left. Every other language uses
        // left-to-right.
        if (first!! == "ar" || first == "fa") {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        applyLanguage(this, first!!)
        try {
            // A missing store falls back to a default StoreData. Service types 4 and 5 hide the
            // cart and search. A null service_type throws and is ignored, leaving them visible.
            if ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type!! > 3 && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type!! < 6
            ) {
                cartLay!!.visibility = View.GONE
                searchView = findViewById(R.id.searchSV)
                searchView.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.searchLay).visibility = View.GONE
            }
        } catch (ignore: java.lang.Exception) {
        }

        try {
            // Service types 4 and 5 also hide the profile image. A missing store lands in the
            // catch.
            if (SharedPreference.getInstance().selectedStore!!.service_type == 4) {
                userProfile!!.visibility = View.GONE
            } else if (SharedPreference.getInstance().selectedStore!!.service_type == 5) {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The login branch needs a theme. A missing disable_login_signup_module counts as 0, so
        // login stays enabled unless the flag is set to non-zero.
        if ((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme != null && (((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings())
                .general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
        ) {

            try {
                val strVal = SharedPreference.getInstance().getString(Constants.name)
                val strValL = SharedPreference.getInstance().getString(Constants.lname)
                // Guests and users with an empty first name see the generic "my account" label.
                // Others see a greeting with their first and last name.
                val GuestVal = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
                if (!GuestVal) {
                    if (strVal.length == 0) {
                        tet!!.text = getString(R.string.myAccount)
                    } else tet!!.text = getString(R.string.hi) + " " + strVal + " " + strValL
                } else {
                    tet!!.text = getString(R.string.myAccount)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                for (i in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    // An active bottom-menu item of type "profile" hides the drawer's profile
                    // entry and its divider line. Any null along the settings path skips the
                    // check.
                    if (i.status == 1 && i.item_type.contains("profile")) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            ll_profile!!.setOnClickListener { view: View? ->
                    val intent = Intent(this, MyAccountReplacementActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("extra", bundle)
                    this.startActivity(intent)
                    drawer!!.closeDrawer(GravityCompat.START)
                    Helper.closeKeyboard(this)
            }
        } else {
            try {
                for (i in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (i.status == 1 && i.item_type.contains("settings")) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            try {
                for (i in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    // With login disabled, the entry is also hidden for service type 5. This
                    // happens only while looping over an item whose status is 1.
                    if (i.status == 1 && (i.item_type.contains("profile") || SharedPreference.getInstance().selectedStore!!.service_type == 5)) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            // With login disabled, the same drawer entry becomes a settings link, and the cart is
            // hidden.
            tet!!.text = getString(R.string.settings)
            ll_profile!!.setOnClickListener { view: View? ->
                val intent = Intent(this, SettingsReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                this.startActivity(intent)
                drawer!!.closeDrawer(GravityCompat.START)
                Helper.closeKeyboard(this)
            }
            cartLay!!.visibility = View.GONE
        }
        setMarker()
        // Runs closeSearch's click handler, so each resume starts with the search closed.
        closeSearch!!.performClick()


        var executor = Executors.newSingleThreadExecutor()
        executor.submit {
            // The drawer loading task is only built here, never run.
            val t = Runnable {
                drawerItems =
                    AppDataBase.getAppDatabase(this@HomeActivity).drawerItemsDao().drawer
            }
        }
        executor.shutdown()
        try {
            // Waits at most 800 ms for the executor, then forces it to stop.
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) executor.shutdownNow()
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
        // A cached drawer builds the menu at once. Otherwise the menu is fetched only when a store
        // is selected and no fetch is marked as running by fetchingMenu.
        if (drawerItems !=null){
            confMenu()
        }else{
            if (SharedPreference.getInstance().selectedStore != null) {
                if (!fetchingMenu)
                    getGenericNavItems()
            }
        }

        try {
            // When the web view interface flag is 1, the cart is hidden. This runs last, after
            // every other branch has set the cart's visibility.
            if (SharedPreference.getInstance()!!.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool == 1) {
                cartLay!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
