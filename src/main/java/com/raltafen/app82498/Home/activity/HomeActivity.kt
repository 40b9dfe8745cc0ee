package com.raltafen.app82498.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.raltafen.app82498.CustomViews.AppTextViewLight
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Banners
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.ModelClasses.PagesData
import com.raltafen.app82498.ModelClasses.RedeemPointsSettings
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.NewScreens.Fragments.CartFragment
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.MultiLevelListView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import java.util.ArrayList

/**
 * The activity passes itself as the handler for view clicks, network responses, forced-update
 * checks, bottom navigation selection and ScreenRemove, so each callback runs on this one
 * instance.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
     ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener,ScreenRemove {
    @JvmField
    var spMain: SharedPreference? = null
    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    @JvmField
    var listener: InstallStateUpdatedListener? = null
    @JvmField
    var nc: NetworkCall? = null
    private var api: API? = null
    private var mMyTask: AsyncTask<*, *, *>? = null
    private var thread: Thread? = null
    var context: Context? = null
    private var redeem: RedeemPointsSettings? = null
    private var multiLevelListView: MultiLevelListView? = null
    /**
     * Starts as an empty list rather than null, so callers can iterate it before any data arrives.
     */
    @JvmField
    var pagedata = ArrayList<PagesData>()
    @JvmField
    var masterCountryCodeListList = ArrayList<Countries>()
    private var initial_launch = false
    @JvmField
    var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    private var drawerItems: DrawerItems? = null
    private var store: StoreData? = null
    private var appsettings: AppSettings? = null
    /**
     * Starts as a default instance rather than null, so reads before any loading get that default.
     */
    private var subscription_add_ons = SubscriptionAddOns()
    private var dashboardItems: DashboardItems? = null
   

    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so these must be set before first use.
     */
    lateinit var drawer: DrawerLayout
    lateinit var mProgressDialog: ProgressDialog
    private var fetchingMenu = false

    lateinit var marker: TextView
    lateinit var searchProductsLay: LinearLayout
    lateinit var searchProduct: AppTextViewLight

    lateinit var homeContainer: FrameLayout
    private var cartLay: FrameLayout? = null
    lateinit var searchEditText: EditText
    lateinit var searchview: ImageView
    lateinit var cart: ImageView
    lateinit var appTextIcon: ImageView
    private var test_myaccpunt: TextView? = null
    lateinit var homeLay: RelativeLayout
    lateinit var searchParentlay: LinearLayout
    private var navigationView: BottomNavigationView? = null
    lateinit var searchView: SearchView
    private var cartFragment: CartFragment? = null
    private var homeFragment: HomeFragment? = null

    private var orignalheader: LinearLayout? = null
    private var toolbar_title: AppTextViewMedium? = null

    private var demoheader: RelativeLayout? = null

    @JvmField
    var banners = ArrayList<Banners>()

    lateinit var closeSearch: ImageView
    private var contactLayout: RelativeLayout? = null


    private var ll_profile: RelativeLayout? = null

    private var nav_share: ImageView? = null
    private var nav_mail: ImageView? = null
    private var nav_phone: ImageView? = null


    private var hamburger: LinearLayout? = null

    private var versionlayout: RelativeLayout? = null
    private var versionofapp: TextView? = null

    private var underLinelayversion: TextView? = null

    private var tet: TextView? = null
    /**
     * Read-only and empty until replaced; updating it means assigning a new list, not adding to
     * this one.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()

    var request: String = ""
    var requestUrl: String = ""

    var finalapipages: String = ""

    private var my_app_layout: LinearLayout? = null
    private var iv_right: ImageView? = null
    private var powered_text: TextView? = null
    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    private var userProfile: ImageView? = null
    private var tett: ImageView? = null
    private var tettt: TextView? = null
    private var tettApp: ImageView? = null
    private var navigation_line: TextView? = null

    private val TIME_INTERVAL: Long = 0

    private var time: Long = 0

    /**
     * Unlike the list fields above, this one has no initial value and throws on access until it is
     * assigned.
     */
    lateinit var multi_site: ArrayList<multisite_connected_stores>

    /**
     * Nullable even though it starts at 1, so readers still have to handle null after a later
     * assignment.
     */
    var show_product_search_bool: Int? = 1
    var wooRewardsPoints: Boolean? = false
    var search_bottom: Boolean? = false
    var blog_search_bottom: Boolean? = false
    var postSearch: Boolean? = false
    var productSearch: Boolean? = false
    var getname: String? = null

    private var baseStyle:BaseStyle?=null

    @JvmField
    var mAdView: AdView? = null
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Private and lateinit, so only this class assigns it, and it must be set before any fragment
     * transaction uses it.
     */
    private lateinit var fm: FragmentManager
    private var first = "-1"
    private var second = "-1"
    private var title = ""
    private var service_type = ""
    private var lan = ""
    private lateinit var mOnItemClickListener:MOnItemClickListener
    lateinit var ctx: Context
    private var clickedObject: Any? = null
    private var packagesArray:Array<Data>? = null
    private var var_id = ""

    private var icon_path = ""
    companion object {

        /**
         * A const in the companion object, so other classes can reference it as
         * HomeActivity.MY_REQUEST_CODE.
         */
        const val MY_REQUEST_CODE = 101
        /**
         * Private, so only this class can reference this request code.
         */
        private const val MY_PERMISSIONS_REQUEST_LOCATION = 99
    }


}
