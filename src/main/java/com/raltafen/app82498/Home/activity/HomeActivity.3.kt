package com.raltafen.app82498.Home.activity

import android.app.ProgressDialog
import android.content.Context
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
import com.raltafen.app82498.CustomViews.AppTextViewLight
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Banners
import com.raltafen.app82498.ModelClasses.PagesData
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.NewScreens.Fragments.CartFragment
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.presenter.ScreenRemove
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList

/**
 * The activity is its own handler for clicks, network callbacks, forced-update checks,
 * bottom-navigation selection and ScreenRemove, so all of these arrive on this instance.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    /**
     * Every lateinit field must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var homeLay: RelativeLayout

    lateinit var searchView: SearchView
    internal lateinit var spMain: SharedPreference
    internal var hamburger: LinearLayout? = null
    internal var toolbar_title: AppTextViewMedium? = null
    internal lateinit var searchview: ImageView
    internal lateinit var closeSearch: ImageView
    internal lateinit var cart: ImageView
    internal lateinit var searchParentlay: LinearLayout
    internal lateinit var searchProductsLay: LinearLayout
    internal lateinit var searchProduct: AppTextViewLight
    internal lateinit var marker: TextView

    internal lateinit var banners: ArrayList<Banners>
    /**
     * Stays null until a value is assigned, so readers must handle the unset case.
     */
    internal var show_product_search_bool: Int? = null
    internal lateinit var nc: NetworkCall
    internal lateinit var homeContainer: FrameLayout
    internal lateinit var searchEditText: EditText
    internal var clickedObject: Any? = null
    internal lateinit var drawer: DrawerLayout
    internal lateinit var ctx: Context
    var versionofapp: TextView? = null
    var versionlayout: RelativeLayout? = null
    var underLinelayversion: TextView? = null
    var userProfile: ImageView? = null
    var tett: ImageView? = null
    var tet: TextView? = null
    var ll_profile: RelativeLayout? =null
    var tettt: TextView? = null
    var tettApp: ImageView? = null
    lateinit var appTextIcon: ImageView
    var iv_right: ImageView? = null
    var demoheader: RelativeLayout? = null

    internal var powered_text: TextView? = null
    internal var poweredRel: RelativeLayout? = null
    internal var poweredImage: ImageView? = null
    internal lateinit var pagedata: ArrayList<PagesData>
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * Starts as a default instance, so it is never null, unlike appsettings below.
     */
    var subscription_add_ons = SubscriptionAddOns()
    var appsettings: AppSettings? = null
    internal var my_app_layout: LinearLayout? = null
    internal var dashboardItems: DashboardItems? = null
    var navigation_line: TextView? = null
    lateinit var multi_site: java.util.ArrayList<multisite_connected_stores>
    var navigationView: BottomNavigationView? = null

    internal var title: String? = null
    var cartLay: FrameLayout? = null
    var orignalheader: LinearLayout? = null
    var contactLayout: RelativeLayout? =null
    /**
     * Starts as an empty string rather than null, so it can be used without a null check.
     */
    var finalapipages: String = ""
    var icon_path: String? = ""
    var var_id: String? = ""
    /**
     * These Boolean? flags have three states: null means not yet set, which differs from false.
     */
    var wooRewardsPoints: Boolean? = null
    var search_bottom: Boolean? = null
    var blog_search_bottom: Boolean? = null
    var postSearch:Boolean?=null
    var productSearch:Boolean?=null
    /**
     * Null until a thread is assigned.
     */
    var thread: Thread? = null

    /**
     * Both fragment references stay null until created, so callers need a null check.
     */
    var cartFragment: CartFragment? = null
    var homeFragment: HomeFragment?= null
    var nav_phone: ImageView? = null
    lateinit var mProgressDialog: ProgressDialog
    var nav_share: ImageView? = null
    var nav_mail: ImageView? = null
    lateinit var getname: String

}
