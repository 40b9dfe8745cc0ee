/*
 * Shows a screen that lists the store's pages read from the local database, with an optional
 * banner ad and a cart shortcut in the toolbar. onCreate places the ad using the position of the
 * first configured page-list ad. It then loads the dashboard items on a worker thread while the
 * main thread waits, and uses the products of the "new_pages" item as the list. After that it
 * applies the cart badge and the theme colours. Store settings come from the SharedPreference
 * singleton each time they are needed, and onResume re-reads them to refresh the badge and the
 * cart's visibility whenever the screen returns.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Helper.closeKeyboard
import com.raltafen.app82498.Utils.Helper.colorcodeverify
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AllPagesActivity : AppCompatActivity() {
    internal lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var recycler: RecyclerView
    /**
     * Assigned in onCreate, which runs before onResume changes its visibility.
     */
    internal lateinit var cartlay: FrameLayout
    lateinit var adapter: SectionListDataAdapter_BottomMenu_list
    /**
     * Set by setUiColor from the selected store's theme, and stays null when the store, theme or
     * base style is missing.
     */
    private var baseStyle: BaseStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pages)

        // A null anywhere in the settings chain, an empty ad list or a missing container throws
        // here. The exception is only printed, so the screen carries on without an ad.
        try {
            // Ads appear only when monetization settings exist and the page-list toggle is exactly
            // 1, and only the first entry of page_lists_ads is ever used.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_toggle == 1) {

                // The position is matched ignoring case, so "TOP" goes into adViewTop and "bottom"
                // into adViewBottom; any other value adds no ad.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!![0].ad_position.equals("top", ignoreCase = true)) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!![0].ad_unit_id
                    val adContainer = findViewById<View>(R.id.adViewTop) as RelativeLayout
                    adContainer.addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!![0].ad_position.equals("bottom", ignoreCase = true)) {
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!![0].ad_unit_id
                    val adContainer = findViewById<View>(R.id.adViewBottom) as RelativeLayout
                    adContainer.addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recycler = findViewById(R.id.allPagesRecycler)
        val title = findViewById<View>(R.id.toolbar_title) as AppTextViewMedium
        cartlay = findViewById(R.id.cartLay)
        title.text = resources.getString(R.string.all_pages)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The action bar title is cleared so that only the custom toolbar_title view shows text.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Load the dashboard items from the database on a worker thread and wait for the result
        var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
        // join makes the main thread wait until the query has assigned the list, so the loop below
        // never reads it before the worker has run.
        val thread = Thread(Runnable {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(application).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>

        })
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // The list stays empty when no item is named "new_pages". If several items match, the last
        // one wins because the loop never stops early, and a matching item with a null value
        // throws.
        var pagesList = ArrayList<Product>()
        for (items in dashboardItemsArrayList!!) {
            if (items.name == "new_pages") {
                pagesList = items.value!!
            }
        }

        val menu_list = SectionListDataAdapter_BottomMenu_list(this, pagesList)
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = menu_list

        // The badge is set here for the first frame, and onResume sets it again each time the
        // screen comes back.
        setMarker()
        setUiColor()
        // Opens the cart screen with a bundle stored under "extra" whose "iv_back" entry is "yes".
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            val i = Intent(this, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            i.putExtra("extra", bundle)
            startActivity(i)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves exactly like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the cart size on the badge, so 3 products display "3". With zero products the badge is
     * removed from the layout, and with a null list the badge keeps whatever state it had before.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val cartSize = SharedPreference.getInstance().cartProductsArrayList.size
            if (cartSize > 0) {
                findViewById<View>(R.id.marker).visibility = View.VISIBLE
                (findViewById<View>(R.id.marker) as TextView).text = cartSize.toString() + ""
            } else {
                findViewById<View>(R.id.marker).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setMarker()
        // The cart is shown only when disable_login_signup_module is exactly 0. Any other value,
        // or a null in the chain, hides it with INVISIBLE, which still keeps its space.
        if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module == 0){
            cartlay.visibility = View.VISIBLE
        }else{
            cartlay.visibility = View.INVISIBLE
        }
        // Checked last so the web-view setting overrides the rule above and removes the cart
        // completely. A null here, as above, leaves the rule above in place.
        if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                == 1){
            cartlay.visibility = View.GONE
        }
    }

    /**
     * Tints the back arrow, the search and cart icons and the title with the header secondary
     * colour, and fills the toolbar and status bar with the header primary colour. Each colour
     * passes through colorcodeverify and then Color.parseColor, which throws on a string it cannot
     * parse. Nothing changes when baseStyle is null.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            val upArrow =
                ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(
                colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(
                Color.parseColor(
                    colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            // Status bar colours need API 21. The system-bar flag is set and translucent status is
            // cleared so that the chosen colour is actually drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.setStatusBarColor(
                    Color.parseColor(
                        colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
            }
        }
    }

    /**
     * The home arrow also routes here through onOptionsItemSelected. The keyboard is closed and
     * the activity ends with a slide transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closeKeyboard(this)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
