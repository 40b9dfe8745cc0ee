/*
 * Runs the home screen of a store app. The screen has a themed header with search and cart, a
 * multi-level side drawer, a bottom navigation bar and a fragment container, all shaped by the
 * selected store's theme in SharedPreference. onCreate requests the store and wires the views, bar
 * and drawer. A joined worker thread then starts the dashboard, settings and country requests.
 * getAPIB builds the Ion request for each api string, and SuccessCallBack matches the same string
 * to save the parsed reply and refresh the drawer or dashboard. onResume reapplies language and
 * visibility rules and reloads the cached drawer. Drawer rows open screens through
 * showItemDescription, and bottom bar items swap fragments.
 */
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
import android.Manifest
import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.raltafen.app82498.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.ActivePlugins
import com.raltafen.app82498.ModelClasses.StoreModel.AppBottomMenu
import com.raltafen.app82498.ModelClasses.StoreModel.CMSSettings
import com.raltafen.app82498.ModelClasses.StoreModel.CustomMenuPages
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.Menu
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.Title
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.Fragments.AllPagesFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CustomeWebviewFragment
import com.raltafen.app82498.NewScreens.Fragments.MyAccountFragment
import com.raltafen.app82498.NewScreens.Fragments.MyAccountReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.MyOrdersFragment
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.SearchFragment
import com.raltafen.app82498.NewScreens.Fragments.SearchReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.SettingsFragment
import com.raltafen.app82498.NewScreens.Fragments.SettingsReplacementActivity
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.wacApp
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.data.CustomDataProvider
import com.raltafen.app82498.drawer.views.LevelBeamView
import com.raltafen.app82498.structure.ItemInfo
import com.raltafen.app82498.structure.MultiLevelListAdapter
import com.raltafen.app82498.structure.NestType
import com.raltafen.app82498.structure.OnItemClickListener
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity handles taps on header views (onClick), API replies (getAPIB, SuccessCallBack,
 * ErrorCallBack), the forced-update prompt (onUpdateNeeded) and bottom bar selection
 * (onNavigationItemSelected). screenValue from ScreenRemove has an empty body. Many methods read
 * SharedPreference.getInstance().selectedStore afresh instead of keeping a copy. So a new
 * API_STORE reply changes how they behave from their next call on, not only after a restart.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
     ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener,ScreenRemove {
    /**
     * Assigned in onCreate only when a store is already saved, and again in the API_STORE reply.
     * Both places read it right after assigning it. Reading a lateinit property before its first
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var spMain: SharedPreference
    /**
     * Created in onCreate. The same manager starts the flexible update flow and, through the
     * listener, completes an update once it has downloaded.
     */
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Registered once in onCreate. It is unregistered in onStop, and it unregisters itself once
     * the install reports INSTALLED. It is not registered again on resume.
     */
    lateinit var listener: InstallStateUpdatedListener
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    private var mMyTask: AsyncTask<*, *, *>? = null
    private var retryThread: Thread? = null
    private lateinit var context: Context
    /**
     * The last reward points settings parsed from a REDEEM_POINTS_SETTINGS reply. The same step
     * also saves them to SharedPreference.
     */
    private var redeem: RedeemPointsSettings? = null
    private var multiLevelListView: MultiLevelListView? = null
    /**
     * Replaced with a new list for each pages reply and then written to SharedPreference. Entries
     * that fail to parse are left out, so the list can be shorter than the reply array.
     */
    @JvmField
    var pagedata = ArrayList<PagesData>()
    @JvmField
    var masterCountryCodeList = ArrayList<Countries>()
    /**
     * False until setupHome runs. Once true, dashboard replies go through storeDashboardItems and
     * setDashboardRecyclerview instead of the "updated" variants. Nothing in this class sets it
     * back to false.
     */
    private var initial_launch = false
    @JvmField
    var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Drawer data. It is either read from the Room cache (setupHome, onResume, setDashboard) or
     * built around packagesArray after a menu or category reply. onResume treats null as "no
     * cached drawer" and then starts a fetch.
     */
    private var drawerItems: DrawerItems? = null
    private var store: StoreData? = null
    /**
     * Refreshed from the stored theme by setUiColors and getGenericNavItems, with an empty
     * AppSettings when the theme has none. getAPIB's pages branch reads it with !!. That holds
     * because finalapipages is only built inside getGenericNavItems, after this field has been set
     * there.
     */
    private var appsettings: AppSettings? = null
    /**
     * Starts as an empty object. Feature checks such as white_label_feature?.status therefore read
     * null instead of failing while no store is known yet.
     */
    private var subscription_add_ons = SubscriptionAddOns()
    /**
     * The most recently parsed dashboard element. Each worker thread started in the dashboard
     * reply reads it with !!. The loop therefore joins that thread before parsing the next
     * element, so a thread never sees a later element.
     */
    private var dashboardItems: DashboardItems? = null
   

    lateinit var drawer: DrawerLayout
    lateinit var mProgressDialog: ProgressDialog
    /**
     * Set to true when getAPIB builds a menu, category or pages request. The menu and category
     * replies clear it, and so does ErrorCallBack for any failed call. onResume does not start
     * another drawer fetch while it is true.
     */
    private var fetchingMenu = false

    /**
     * Cart count badge on the header cart. setMarker sets its text and visibility.
     */
    lateinit var marker: TextView
    lateinit var searchProductsLay: LinearLayout
    lateinit var searchProduct: AppTextViewLight

    lateinit var homeContainer: FrameLayout
    private var cartLay: FrameLayout? = null
    lateinit var searchEditText: EditText
    lateinit var searchButton: ImageView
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
     * Filled by getDashBoardFromDB. It stays as it was, initially empty, when the cache returns
     * null or the read throws.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()

    /**
     * Body text of the last request that set it. It is used only as a Crashlytics key when a reply
     * fails to parse. Not every getAPIB branch sets it, so after a store or pages request it still
     * describes an earlier call.
     */
    var request: String = ""
    /**
     * Url of the last request that set it, reported to Crashlytics next to request. The store and
     * pages branches leave it as it was.
     */
    var requestUrl: String = ""

    /**
     * Pages url built by getGenericNavItems. It serves both as the request url and as the apitype
     * key that getAPIB and SuccessCallBack compare against. If it were rebuilt with different ids
     * while a pages request is in flight, that reply would match no branch and be dropped.
     */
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

    /**
     * Window, in milliseconds, within which a second tap finishes the screen in
     * closeActivityWithDoubleClick.
     */
    private val TIME_INTERVAL: Long = 2000

    /**
     * Time of the last tap counted by closeActivityWithDoubleClick. 0 means no tap yet, so the
     * first tap can never finish the screen.
     */
    private var time: Long = 0

    lateinit var multi_site: ArrayList<multisite_connected_stores>

    /**
     * Starts at 1 and is replaced in initViews by the store's show_product_search_bool, which may
     * be null. When initViews decides whether to show the header search icon, it treats null the
     * same as 1.
     */
    var show_product_search_bool: Int? = 1
    /**
     * Set to true in initViews when an active plugin has the exact name checked there. It is never
     * reset. While it is true, each initViews run, and so each resume, starts a
     * REDEEM_POINTS_SETTINGS request.
     */
    var wooRewardsPoints: Boolean? = false
    var search_bottom: Boolean? = false
    var blog_search_bottom: Boolean? = false
    /**
     * Set to true when the header search icon opens the blog search screen. Together with
     * productSearch it decides whether onClick falls back to product search. Neither flag is set
     * back to false in this class, so once one is true the fallback no longer runs.
     */
    var postSearch: Boolean? = false
    var productSearch: Boolean? = false
    /**
     * Raw rendered title of the first page in the last pages reply, possibly holding HTML
     * entities. The drawer adapter decodes it and compares it with row names to style that row.
     */
    var firstPageTitle = ""

    /**
     * Header theme colours of the selected store. null means no store was saved at onCreate. In
     * that case setUiColors skips theming, and the drawer adapter replaces it with an empty
     * BaseStyle on first use.
     */
    private var baseStyle:BaseStyle?=null

    @JvmField
    var mAdView: AdView? = null
    var mInterstitialAd: InterstitialAd? = null

    private val fm: FragmentManager = supportFragmentManager
    /**
     * Language part of the stored language code, set in onResume and by the store reply. It holds
     * "-1" until then. The drawer adapter reads it with !! to choose the text direction, and
     * onResume uses it to choose the layout direction.
     */
    private var first: String? = "-1"
    /**
     * Region part after the dash, for example "US" from "en-US". It keeps "-1" until a code with a
     * dash is parsed.
     */
    private var second = "-1"
    private var title = ""
    private var service_type = ""
    private var lan = ""
    lateinit var ctx: Context
    /**
     * The last group row tapped in the drawer. When that row is redrawn, the adapter compares it
     * with each row object and paints the match with the header primary colour.
     */
    private var clickedObject: Any? = null
    /**
     * The last menu or category array parsed from a reply, and null before any such reply.
     * getGenericNavItems wraps it in a new DrawerItems when a custom menu has neither pages nor
     * categories enabled.
     */
    private var packagesArray:Array<Data>? = null
    private var var_id = ""

    /**
     * Icon folder chosen for each bottom bar item from its item_icon_type. Because it is a field,
     * an item whose type is not light, regular or bold reuses the folder of the item handled
     * before it, or "" for the first.
     */
    private var icon_path: String? = ""

    /**
     * Routes drawer taps. Both callbacks hand the tapped item to showItemDescription, which picks
     * the screen to open. They then tidy up the drawer state and the keyboard.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        // Decides what a drawer row opens. Rows with cat above 14 are pages looked up by title.
        // Lower cats are fixed entries (call, email, about, share, login, blogs), matched by name
        // plus cat plus subCat. Every other row goes by data_subCat.object and url. Expandable
        // rows that are not fixed entries open nothing, because every navigation branch below
        // requires isExpandable to be false.
        private fun showItemDescription(clicked: Any, itemInfo: ItemInfo) {
            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
            val bundle = Bundle()

            // Items with cat above 14 are matched against the stored pages by title
            if ((clicked as BaseItem).cat > 14) {
                // Every stored page whose decoded title equals the item name is opened, so two
                // pages with the same title launch two screens. Html.fromHtml turns entities such
                // as &amp; into plain characters before the comparison.
                for (pagesData in SharedPreference.instance.getPagesdataArrayList()) {
                    val name = Html.fromHtml(pagesData.title?.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                    // The comparison is exact after decoding, so letter case and spacing must
                    // match the row name. name!! requires rows with cat above 14 to carry a name.
                    if (clicked.name!! == name) {
                        // "1" sends pages to the custom web view screen
                        if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                            && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                        ) {
                            // The setting is compared with strings. "0" opens WebViewActivity with
                            // the page's content. Any other value that is not "1" opens
                            // CustomWebviewActivity with link and page_id. A missing setting
                            // becomes the Int 0 from the Elvis default, which equals neither "1"
                            // nor "0", so it also takes the custom web view branch.
                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0") {
                                try {
                                    // Everything travels in a nested Bundle under "extra": the
                                    // link, the raw title as slug, the rendered body, the date and
                                    // page_id. A failure to start the screen is caught and
                                    // ignored.
                                    val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString("link", pagesData.link)
                                    bundle1.putString("slug", (pagesData.title ?: Title()).rendered ?: "")
                                    bundle1.putString("body", pagesData.content.rendered)
                                    bundle1.putString("date", pagesData.date)
                                    bundle1.putString("page_id", pagesData.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    this@HomeActivity.startActivity(Intent(intent1))
                                } catch (e: Exception) {

                                }
                            } else {
                                // ContextCompat.startActivity receives the same bundle a second
                                // time as its options argument, besides the copy under "extra"
                                // inside the intent. A failure is printed and the tap does nothing
                                // more.
                                try {
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString("link", pagesData.link)
                                    bundle1.putString("page_id", pagesData.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // With the setting "1", the custom web view gets only the page link,
                            // without a page_id.
                            try {
                                val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString("link", pagesData.link)
                                intent1.putExtra("extra", bundle1)
                                ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // Fixed entries are matched by joining name, cat and subCat into one string. The
                // call row matches only when its name equals the R.string.call text in the current
                // locale, cat is 8, and subCat adds nothing to the string, for example an empty
                // subCat.
                if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.call) + "8") {
                    try {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. When no dialer exists, the
                        // ActivityNotFoundException is printed and the tap does nothing.
                        callIntent.data = Uri.parse("tel:" + SharedPreference.instance.selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone)
                        this@HomeActivity.startActivity(callIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.userEmail) + "9") {
                    try {
                        val callIntent = Intent(Intent.ACTION_VIEW)
                        // A mailto: uri with the store's contact email, opened through
                        // ACTION_VIEW. When no mail app is installed, the
                        // ActivityNotFoundException is printed and ignored.
                        callIntent.data = Uri.parse("mailto:" + SharedPreference.instance.selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email)
                        this@HomeActivity.startActivity(callIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == "About Us" + "10") {

                    // WebViewActivity receives an "aboutUs" key in its "extra" bundle. Only the
                    // key's presence is set, with a fixed value.
                    val intent1 = Intent(this@HomeActivity, WebViewActivity::class.java)
                    val bundle1 = Bundle()
                    bundle1.putString("aboutUs", "fsg")
                    intent1.putExtra("extra", bundle1)
                    this@HomeActivity.startActivity(Intent(intent1))

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == "Settings" + "13") {
                    // The settings entry has no drawer action
                } else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.share) + "11") {
                    // Only an app_share_url equal to "" selects the Play Store link built from
                    // this package name. Any other value, null included, is shared as it is.
                    var appshareUrl: String? = ""
                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.general_settings?.app_share_url.equals("")) {
                        val appPackageName = this@HomeActivity.packageName
                        appshareUrl = "https://play.google.com/store/apps/details?id=$appPackageName"
                    } else {
                        appshareUrl = SharedPreference.instance.selectedStore?.theme?.app_settings?.general_settings?.app_share_url
                    }
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT, appshareUrl
                    )

                    try {
                        // createChooser always shows the system picker, titled "Share via", even
                        // when the user has a default app for plain text.
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    } catch (ex: android.content.ActivityNotFoundException) {
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    }

                }
                  else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(
                        R.string.Login
                    ) + "12") {
                    // Opens LoginActivity and finishes this screen, so pressing back on the login
                    // screen does not return here.
                    val intent = Intent(this@HomeActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.Blogs) + "14") {
                    // "Image_src" is reset to "0" in SharedPreference before BlogActivity opens.
                    // The blog screen gets the section label "Blogs" in a bundle under the "blogs"
                    // key.
                    SharedPreference.instance.putString("Image_src", "0")
                    val intent = Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                    bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
                    intent.putExtra("blogs", bundle)
                    this@HomeActivity.startActivity(intent)
                }
                else {
                    if (!itemInfo.isExpandable) { // Open list item!
                        // A category leaf opens BlogActivity for that category id, not sticky. Its
                        // title is passed as both section name and label, and "Image_src" is reset
                        // first, as for the Blogs entry.
                        if (clicked.data_subCat!!.`object` == "category") {
                            SharedPreference.instance.putString("Image_src", "0")
                            val intent = Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, clicked.data_subCat!!.title)
                            bundle.putString(Constants.SECTION_NAME_LABEL, clicked.data_subCat!!.title)
                            bundle.putString(Constants.CATEGORIES_ID, clicked.data_subCat!!.id!!.toString())
                            bundle.putBoolean(Constants.STICKY, false)
                            intent.putExtra("blogs", bundle)
                            this@HomeActivity.startActivity(intent)
                        }
                        else if (clicked.data_subCat!!.`object` == "product") {
                            // A product leaf opens NewProductDetailsActivity with var_id as a
                            // string and type "menu". If putting the extras fails, the error is
                            // printed and the screen still opens.
                            val intent = Intent(this@HomeActivity, NewProductDetailsActivity::class.java)
                            try {
                                intent.putExtra("var_id", clicked.data_subCat!!.id.toString())
                                intent.putExtra("type", "menu")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            this@HomeActivity.startActivity(intent)
                        }
                        else if (clicked.data_subCat!!.`object` == "product_cat") {
                            // The id goes through toString and then parseInt. A null id becomes
                            // "null" and throws NumberFormatException. The catch then opens the
                            // same ProductsActivity with the title and category id 0.
                            try {
                                var id: Int
                                id = Integer.parseInt(clicked.data_subCat!!.id.toString())

                                val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.TITLE, clicked.data_subCat!!.title)
                                bundle.putInt(Constants.CATEGORY_ID, id)
                                intent.putExtra(Const.extra, bundle)
                                this@HomeActivity.startActivity(intent)
                            } catch (e: Exception) {
                                val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.TITLE, clicked.data_subCat!!.title)
                                bundle.putInt(Constants.CATEGORY_ID, 0)
                                intent.putExtra(Const.extra, bundle)
                                this@HomeActivity.startActivity(intent)
                            }

                        }
                        else if (clicked.data_subCat!!.`object` == "") {

                            // An object of "" with no sub categories opens ProductsActivity, using
                            // the intent and bundle created at the top of showItemDescription. The
                            // first block only fills the extras and may throw on a null id. The
                            // second block repeats it and is the only one that starts the screen.
                            // Entries that do have sub categories open nothing here.
                            if (clicked.data_subCat!!.sub_categories!!.size == 0) {
                                try {
                                    bundle.putString(Constants.TITLE, clicked.data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, clicked.data_subCat!!.id!!)
                                    intent.putExtra(Const.extra, bundle)
                                } catch (e: Exception) {

                                }

                                try {
                                    val id: Int
                                    id = Integer.parseInt(clicked.data_subCat!!.id.toString())

                                    bundle.putString(Constants.TITLE, clicked.data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, id)
                                    intent.putExtra(Const.extra, bundle)
                                    this@HomeActivity.startActivity(intent)
                                } catch (e: Exception) {

                                }
                            }


                        }

                        else if (!itemInfo.isExpandable) {
                            // Leaves whose url contains "http" anywhere are treated as absolute
                            // links. Other urls without "#" are joined to the store's home_url
                            // further down.
                            if (clicked.data_subCat!!.url?.contains("http") == true) {

                                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                    && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                                ) {
                                    // Pages and posts go to WebViewActivity with their
                                    // post_content as body and their id as page_id. The url is
                                    // sent under "link" for pages but under "blogs" for posts. Any
                                    // other object goes to CustomWebviewActivity with only the
                                    // link.
                                    if (clicked.data_subCat!!.`object` == "page") {
                                        val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("link", clicked.data_subCat!!.url ?: "")
                                        bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                        bundle1.putString("body", clicked.data_subCat!!.post_content)
                                        intent1.putExtra("extra", bundle1)
                                        this@HomeActivity.startActivity(Intent(intent1))
                                    } else if (clicked.data_subCat!!.`object` == "post") {
                                        val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("blogs", clicked.data_subCat!!.url ?: "")
                                        bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                        bundle1.putString("body", clicked.data_subCat!!.post_content)
                                        intent1.putExtra("extra", bundle1)
                                        this@HomeActivity.startActivity(Intent(intent1))
                                    } else {
                                        try {
                                            val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                            val bundle1 = Bundle()
                                            bundle1.putString("link", clicked.data_subCat!!.url)
                                            intent1.putExtra("extra", bundle1)
                                            ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                } else {
                                    try {
                                        val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("link", clicked.data_subCat!!.url)
                                        intent1.putExtra("extra", bundle1)
                                        ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }


                            }

                            else if (!(clicked.data_subCat!!.url ?: "").contains("#")) {

                                // Relative urls are appended to home_url as they stand, with
                                // nothing added between the two parts. Leaves whose url contains
                                // "#" fall through both branches and open nothing.
                                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                    && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                                ) {
                                    val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                    )
                                    bundle1.putString("slug", clicked.data_subCat!!.title)
                                    bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    this@HomeActivity.startActivity(Intent(intent1))

                                } else {
                                    try {
                                        val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString(
                                            "link",
                                            SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                        )
                                        intent1.putExtra("extra", bundle1)
                                        ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }


                            }

                        }

                    } else if (!itemInfo.isExpandable) {
                        if (clicked.data_subCat!!.url?.contains("http") == true) {

                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                            ) {
                                val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString("link", clicked.data_subCat!!.url ?: "")
                                bundle1.putString("slug", clicked.data_subCat!!.title)
                                bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                intent1.putExtra("extra", bundle1)
                                this@HomeActivity.startActivity(Intent(intent1))

                            } else {
                                try {
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                    )
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }

                        else if (!(clicked.data_subCat!!.url ?: "").contains("#")) {

                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                            ) {
                                val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString(
                                    "link",
                                    SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                )
                                bundle1.putString("slug", clicked.data_subCat!!.title)
                                bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                intent1.putExtra("extra", bundle1)
                                this@HomeActivity.startActivity(Intent(intent1))

                            } else {
                                try {
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                    )
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }

                    }
                }

            }

        }


        // Leaf tap. After the screen has been chosen, the drawer is closed and the keyboard
        // hidden.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)
        }



        // Group tap. The item is remembered in clickedObject for the adapter's highlight, the
        // keyboard is hidden and closeSearch is clicked. Unlike a leaf tap, this path does not
        // close the drawer.
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            clickedObject = item
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@HomeActivity)
            closeSearch.performClick()
        }
    }

    /**
     * The order of startup matters. First come the window flags, ads, messaging and network
     * helpers. Then the multi-site and update checks, then the store request, views and bottom
     * bar. Next is a blocking worker thread that starts the remaining requests. Only after that
     * thread returns are the colours and the first fragment applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Drawing the system bar backgrounds and clearing translucency is what lets setUiColors
        // later colour the status bar through window.statusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val context: Context = this@HomeActivity
        MobileAds.initialize(context) {}

        // The topic name is this package name plus "-android". Every install of the same package
        // therefore subscribes to the same messaging topic.
        val packageName = applicationContext.packageName + "-android"
        Log.e("PackageName", packageName)

        Firebase.messaging.subscribeToTopic(packageName)
        nc = NetworkCall(this, context)
        // API is taken as a shared instance. initViews and the store reply fetch it again, so all
        // getAPIB comparisons use the same url strings.
        api = API.getInstance()
        navigationView = findViewById(R.id.navigation)
        navigationView!!.setOnNavigationItemSelectedListener(this)
        // networkCountryIso gives the mobile network's country as a lowercase two-letter code, for
        // example "us". It is upper-cased before being matched against the stores' country_iso
        // values.
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode: String = tm.networkCountryIso;
        Log.e("Country", countryCode.toString())

        // With a saved store, the add-ons and base style are read from its theme, and each missing
        // level is replaced by an empty object. Without a store, baseStyle stays null and
        // setUiColors skips all theming.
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
            // Redirects to Activity_MultiSite and finishes this screen only when all of these
            // hold: more than one connected store, multisite feature status 1, at least one parent
            // store, a store whose country_iso equals the upper-cased network country, and a saved
            // multi_continue value other than "continue". Any missing piece throws, the error is
            // printed, and startup continues here.
            multi_site = SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!
            if (multi_site != null && multi_site.size > 1) {
                if (subscription_add_ons.multisite_support_feature?.status != null && subscription_add_ons.multisite_support_feature?.status == 1) {
                    if (multi_site.any { it.is_parent == 1 }) {
                        if (multi_site.any { it.country_iso == countryCode.uppercase(Locale.getDefault()) }) {

                            val continuedstatus = SharedPreference.getInstance()
                                ?.getString(Constants.multi_continue)
                            if (continuedstatus != "continue") {
                                val intent = Intent(this, Activity_MultiSite::class.java)
                                startActivity(intent)
                                finish()
                            }


                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



















        // This activity is passed as the update-needed listener, so onUpdateNeeded below shows the
        // update dialog when the check asks for it.
        ForcedUpdateChecker(context, null).with(context)?.onUpdateNeeded(this)?.check()
        // The header cart is hidden when an active bottom bar item's type contains "cart", so only
        // the bar offers the cart. A store without a bottom menu throws into the empty catch and
        // keeps the header cart.
        cartLay = findViewById(R.id.cartLay);
        try {
            SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.forEach {
                if (it.status == 1) {
                    if (it.item_type.contains("cart")) {
                        cartLay!!.visibility = View.GONE

                    }
                }
            }
        } catch (ex: Exception) {

        }

        // The header cart opens on ACTION_DOWN, at the very start of the touch, with "iv_back" set
        // to "yes". MOVE and UP do nothing extra.
        cartLay!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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
                // Passing the event on to the view keeps its normal press and click handling. A
                // null view counts as handled.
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
                      appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,this, MY_REQUEST_CODE)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } else {
                appUpdateInfo.installStatus()
            }
        }

        // drawer is assigned before initViews and navigationInit run, because navigationInit
        // closes it in its fallback path and the click handlers call it later.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.title = null
        drawer = findViewById(R.id.drawer_layout)
        // Starts the store request. Its reply saves a fresh store, applies ads and the language,
        // and sets the currency symbol.
        getStore()
        initViews()
        navigationInit()

        overridePendingTransition(R.anim.enter, R.anim.exit)


        // Without a saved store, only the dashboard is requested. With one, service types below 4
        // (0 when missing) also request API_WOOCOMMERCE_SETTINGS and API_GET_COUNTRIES before
        // setupHome runs. User details are requested for non-guests, and confMenu runs in every
        // case.
        val mainThread = Thread{
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()

            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems();
            } else {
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
        // join makes onCreate wait for the worker thread. setUiColors and addFrag therefore run
        // only after setupHome and confMenu have returned.
        mainThread.start()
        try {
            mainThread.join()
        }catch (e:InterruptedException){e.printStackTrace()}
        setUiColors()

        addFrag()
        // Handles an OPEN_DRAWER extra on the intent that started the screen, not only on later
        // intents delivered through onNewIntent.
        openDrawerIfAsked(intent)
    }

    // SideMenuActivity brings this screen back with OPEN_DRAWER: the side menu is this drawer.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDrawerIfAsked(intent)
    }

    /**
     * Opens the left drawer only when the extra is true. A null intent or a missing extra leaves
     * the drawer as it is.
     */
    private fun openDrawerIfAsked(intent: Intent?) {
        if (intent?.getBooleanExtra(SideMenuActivity.OPEN_DRAWER, false) == true) drawer.openDrawer(GravityCompat.START)
    }


    /**
     * Only a cancelled update flow is logged. Every other result, and every other request code, is
     * passed to the superclass only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 101 is the request code of the update flow started in onCreate
        if (requestCode == MY_REQUEST_CODE) {
            // handling result code
            when (resultCode) {
                RESULT_CANCELED -> {
                    Log.d("TAG", "Result Cancelled")
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Stops listening for install state changes when the screen is no longer visible. Nothing in
     * onStart or onResume registers the listener again.
     */
    override fun onStop() {
        super.onStop()


        appUpdateManager!!.unregisterListener(listener)
    }

    /**
     * From API 24 on, the first entry of the locale list is the primary locale. Older versions
     * read the single locale field of the configuration.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    // Applies the stored store theme and base style colours to the screen's views.
    private fun setUiColors() {
        // The version label reads "v" plus APP_CODE_VERSION, and the same code is saved in
        // SharedPreference under "version".
        versionofapp!!.text ="v"+ Constants.APP_CODE_VERSION
        SharedPreference.getInstance().putString("version",Constants.APP_CODE_VERSION)
        appsettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
            ?: AppSettings()
        appsettings?.apply {
            // Elvis binds tighter than !=, so this reads as (menu_type ?: "") != "". The hamburger
            // is shown only when menu_type is non-null and non-empty, and only then is the drawer
            // unlocked; without a menu it stays locked closed.
            if ((menu ?: Menu()).menu_type ?: "" !="")
            {
                (appsettings!!.menu ?: Menu()).menu_type
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                hamburger!!.visibility = View.VISIBLE
            }else{
                // With no menu, the drawer is locked closed and the app name gets left and top
                // margins of 40. setMargins takes these values in pixels, not dp.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
               val temp= findViewById<TextView>(R.id.appnametext).layoutParams as? ViewGroup.MarginLayoutParams
                temp?.setMargins(40,40,0,0)
                findViewById<TextView>(R.id.appnametext).layoutParams= temp
            }
        }
        // Any status other than 0, null included, hides the powered-by row and pins the version
        // layout to the bottom of its parent. Only an explicit 0 shows the "powered by" text.
        if (subscription_add_ons.white_label_feature?.status!=0)
        {
            poweredRel?.visibility=View.GONE
            val params = findViewById<RelativeLayout>(R.id.versionlayout).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }else{
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        }
        // Every colour goes through Helper.colorcodeverify and then Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse. A single catch covers the whole
        // block, so one bad colour stops every tint after it. The secondary colour tints icons and
        // text, and the primary colour fills backgrounds.
        if (baseStyle != null) {
            try {
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).text = baseStyle?.header_app_name
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchParentlay.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                hamburger!!.setBackgroundColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_primary_color
                                )
                        )
                )
                findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                searchEditText.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // One rounded drawable (2 px secondary stroke, 5 px corner radius, primary fill)
                // is shared by both search layouts. Any later change to that one object therefore
                // shows in both.
                var drawable = GradientDrawable()
                drawable.setStroke(
                        2,
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                drawable.cornerRadius = 5F
                drawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                val tintableDrawable = resources.getDrawable(R.drawable.search_view_background)
                tintableDrawable.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                searchProductsLay.background = drawable
                searchParentlay.background = drawable
                tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                closeSearch!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                var appsIconDrawable = resources.getDrawable(R.drawable.my_apps_icon)
                appsIconDrawable.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                tettApp!!.background = appsIconDrawable
                versionofapp!!.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                underLinelayversion!!.setBackgroundColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                var dashboardDrawable = resources.getDrawable(R.drawable.dashboard)
                dashboardDrawable.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                // The same tinted drawable object becomes the background of both dashboard icons,
                // so they always share one tint.
                tett!!.background = dashboardDrawable
                findViewById<ImageView>(R.id.tett_orignal).background = dashboardDrawable
                findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                searchProduct.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<AppTextViewRegular>(R.id.tet_orignal).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                iv_right!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                findViewById<TextView>(R.id.appnametext).setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                // From API 21 on, the header tints are applied a second time, followed by the
                // status bar, the bottom bar and its divider line. Only this pass colours the
                // bottom bar, so below API 21 the bar keeps its layout colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor =
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    userProfile!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).text = baseStyle?.header_app_name
                    appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    searchParentlay.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    hamburger!!.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )

                    searchEditText.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    var drawable = GradientDrawable()
                    drawable.setStroke(
                            2, Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_secondary_color
                            )
                    )
                    )
                    drawable.cornerRadius = 5F
                    drawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    val tintableDrawable = resources.getDrawable(R.drawable.search_view_background)
                    tintableDrawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProductsLay.background = drawable
                    searchParentlay.background = drawable
                    tettt!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    closeSearch!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    var appsIconDrawable = resources.getDrawable(R.drawable.my_apps_icon)
                    appsIconDrawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tettApp!!.background = appsIconDrawable
                    versionofapp!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    underLinelayversion!!.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    homeLay.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    var dashboardDrawable = resources.getDrawable(R.drawable.dashboard)
                    dashboardDrawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tett!!.background = dashboardDrawable
                    findViewById<ImageView>(R.id.tett_orignal).background = dashboardDrawable
                    findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProduct.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tet!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProduct.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    findViewById<TextView>(R.id.appnametext).setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    // A colour state list uses the first spec that matches. Unselected items match
                    // the first spec and take bottom_menu_icon_and_text_colour. Selected items
                    // fall through to the second spec and take bottom_menu_selected_item_colour.
                    val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked), // unchecked
                            intArrayOf(android.R.attr.state_checked)  // checked
                    )
                    // A store with no bottom menu style throws on !! here. The outer catch then
                    // ends the pass, leaving the bar and the status bar uncoloured by this branch.
                    val colors = intArrayOf(
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_icon_and_text_colour)),
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_selected_item_colour))
                    )

                    val colorStateList = ColorStateList(states, colors)
                    navigationView!!.itemIconTintList = colorStateList
                    navigationView!!.itemTextColor = colorStateList
                    navigationView!!.apply {
                        setBackgroundColor(
                                Color.parseColor(
                                        Helper.colorcodeverify(
                                                SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_bg_colour
                                        )
                                )
                        )
                    }
                    navigation_line!!.apply {
                        setBackgroundColor(
                                Color.parseColor(
                                        Helper.colorcodeverify(
                                                SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_border_colour
                                        )
                                )
                        )
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor =
                                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Reads the cached dashboard rows on a worker thread and blocks the caller until the read
     * ends. When the DAO returns null or throws, dbDashboardList keeps its previous value.
     */
    private fun getDashBoardFromDB() {
        val thread = Thread {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList() != null) {
                    dbDashboardList =
                        AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList()!!
                }
            } catch (ignored: Exception) {
            }
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
        }
    }
    /**
     * Starts a GET for the store. The reply is handled in the API_STORE branch of SuccessCallBack.
     * A failure while no store is saved leads to noStoreFound through ErrorCallBack.
     */
    private fun getStore() {
        nc!!.NetworkAPICall(
            api!!.API_STORE,
            false,
            Const.GET,
            JsonObject()
        )
    }
    /**
     * Dismisses both progress dialogs if they are still showing, so none stays up over a paused
     * screen. The permission check afterwards only writes a log line.
     */
    override fun onPause() {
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
        // Does nothing when fine location is already granted. Otherwise it either explains first
        // or asks straight away, depending on whether the system advises a rationale.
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ),
                    MY_PERMISSIONS_REQUEST_LOCATION
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_LOCATION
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
        // Only request code 99 is handled. An empty result array, which is what a cancelled
        // request gives, counts as denied and shows the toast.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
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
    /**
     * Runs on every return to the screen. It reapplies language and layout direction, hides views
     * by service type and login settings, and configures the drawer profile entry. It also
     * refreshes the cart badge and rebuilds the drawer, either from the cache or by starting a
     * fetch.
     */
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
            // "US". A code with no dash makes parts[1] throw, and the catch keeps the whole
            // code in first.
            val parts = lan!!.split("-")
            first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }
        // Arabic and Persian codes flip the whole drawer layout to right to left. Any other code,
        // "-1" included, uses left to right.
        if (first!! == "ar" || first == "fa") {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // applyLanguage also runs initViews again. View lookups, listeners, the progress dialog
        // and the reward points request are therefore redone on every resume.
        applyLanguage(this, first!!)
        try {
            // Service types 4 and 5 get no cart and no product search: the cart, the SearchView
            // and the search bar are hidden. A null service_type throws on !!, and the empty catch
            // leaves them visible.
            if ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type!! > 3 && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type!! < 6
            ) {
                cartLay!!.visibility = View.GONE
                // initSearchView runs only from setupHome, which is skipped when no store was
                // saved at onCreate. The SearchView is therefore looked up here before it is
                // hidden.
                searchView = findViewById(R.id.searchSV)
                searchView.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.searchLay).visibility = View.GONE
            }
        } catch (ignore: java.lang.Exception) {
        }

        try {
            // Service types 4 and 5 also hide the header search icon. A missing store throws on
            // !!, the error is printed, and the icon keeps its visibility.
            if (SharedPreference.getInstance().selectedStore!!.service_type == 4) {
                userProfile!!.visibility = View.GONE
            } else if (SharedPreference.getInstance().selectedStore!!.service_type == 5) {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Login counts as enabled when a theme exists and disable_login_signup_module is 0 or
        // missing. The drawer profile entry then greets the user and opens the account screen.
        // Otherwise it reads "settings", opens the settings screen, and the header cart is hidden.
        if ((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme != null && (((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings())
                .general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
        ) {

            try {
                // A signed-in user with a first name sees the "hi" text, the first name and the
                // last name joined by single spaces, so an empty last name leaves a trailing
                // space. Guests and users without a first name see the My Account text.
                val firstName = SharedPreference.getInstance().getString(Constants.name)
                val lastName = SharedPreference.getInstance().getString(Constants.lname)
                val isGuest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
                if (!isGuest) {
                    if (firstName.length == 0) {
                        tet!!.text = getString(R.string.myAccount)
                    } else tet!!.text = getString(R.string.hi) + " " + firstName + " " + lastName
                } else {
                    tet!!.text = getString(R.string.myAccount)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                // The drawer profile entry and its divider are hidden when an active bottom bar
                // item already offers the profile. A store without a bottom menu throws into the
                // empty catch and keeps them.
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.status == 1 && menuItem.item_type.contains("profile")) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            // The listener is replaced on each resume, so it always matches the current login
            // setting even if the store changed in between.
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
            // Without login, the entry and its divider are hidden when an active item offers
            // settings or profile. With service type 5, any active item hides them, because the
            // second loop ORs the type check with the service type.
            try {
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.status == 1 && menuItem.item_type.contains("settings")) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            try {
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.status == 1 && (menuItem.item_type.contains("profile") || SharedPreference.getInstance().selectedStore!!.service_type == 5)) {
                        ll_profile!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_line).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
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
            // With login disabled, the header cart is hidden here, after whatever the service type
            // checks above decided.
            cartLay!!.visibility = View.GONE
        }
        setMarker()
        closeSearch!!.performClick()


        // The cached drawer is read on a single-thread executor. awaitTermination waits at most
        // 800 ms. On timeout or interruption, shutdownNow interrupts the read, and drawerItems
        // keeps its earlier value unless the read had already finished.
        var executor = Executors.newSingleThreadExecutor()
        executor.submit {
            // The drawer loading task: reads the cached drawer.
            drawerItems =
                AppDataBase.getAppDatabase(this@HomeActivity).drawerItemsDao().getDrawer()
        }
        executor.shutdown()
        try {
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) executor.shutdownNow()
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
        // A cached drawer is shown at once. Otherwise a fetch starts, but only when a store is
        // saved and no drawer request is still outstanding according to fetchingMenu.
        if (drawerItems !=null){
            confMenu()
        }else{
            if (SharedPreference.getInstance().selectedStore != null) {
                if (!fetchingMenu)
                    getGenericNavItems()
            }
        }

        try {
            // An Int 1 in product_settings.enable_web_view_interface_bool hides the header cart. A
            // missing level throws on !!, the error is printed, and the cart stays as the earlier
            // checks left it.
            if (SharedPreference.getInstance()!!.selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool == 1) {
                cartLay!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the JVM default locale and the resources' configuration to the bare language, for
     * example "en" rather than "en-US", so resources qualified by region are not chosen. It then
     * re-runs initViews, which looks up views again, sets listeners and may start the reward
     * points request again.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val myLocale = Locale(language)
        val res = resources
        val conf = res.configuration
        val dm = res.displayMetrics
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    /**
     * Shows the header search icon; the other code in this class hides or shows it directly.
     */
    private fun setProfileIcon() {
        userProfile!!.visibility = View.VISIBLE
    }

    /**
     * Prepares the header SearchView and is called from setupHome. The text placeholder is hidden
     * while the view is expanded and shown again when it closes.
     */
    fun initSearchView() {
        searchView = this.findViewById(R.id.searchSV)
        searchView!!.isIconified = true
        searchView!!.visibility = View.VISIBLE
        // Returning false lets SearchView carry out its default close handling, which clears and
        // collapses the field.
        searchView!!.setOnCloseListener {
            searchProduct!!.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView!!.isFocusable = false
            searchView!!.isIconified = true
            false
        }
        searchView!!.setOnSearchClickListener {
            searchView!!.isFocusable = true
            searchProduct!!.visibility = View.GONE
        }
        val searchPlate = searchView!!.findViewById<View>(R.id.search_plate)
        searchButton = searchView!!.findViewById<View>(R.id.search_button) as ImageView
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView!!.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The query is saved under Const.SEARCHED_QUERY. Returning false lets SearchView
            // submit it through the searchable info set at the end of this method.
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance().putString(Const.SEARCHED_QUERY, query)
                Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // Assumes current activity is the searchable activity
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

    }



    /**
     * Shows the number of cart products on the badge, for example "3" for three products. An empty
     * cart hides the badge, and a null list leaves it unchanged.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().getCartProductsArrayList() != null) {
            val cartArrayList =
                SharedPreference.getInstance().getCartProductsArrayList()
            if (cartArrayList.size > 0) {
                marker!!.text = "" + cartArrayList.size
                marker!!.visibility = View.VISIBLE

            } else {
                marker!!.visibility = View.GONE
            }
        }
    }
    private fun checkMenuUpdate() {
        getGenericNavItems()
    }

    private fun setGenericNavItems() {
        SharedPreference.getInstance().getDrawerItems()
    }

    /**
     * Starts the dashboard request. Its reply clears and refills dashData and the cached rows,
     * then refreshes HomeFragment's list.
     */
    private fun getDashboardItems() {
        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }

    /**
     * Starts whatever requests the menu settings call for. A "custom" menu_type asks for product
     * categories (service type 3 or below) and for the selected pages, and each reply rebuilds the
     * drawer. With both disabled, the drawer is built at once from packagesArray. Any other
     * menu_type, "" included, requests API_MENU instead.
     */
    private fun getGenericNavItems() {

        var theme =
            SharedPreference.getInstance().getSelectedStore()?.theme ?: Theme()
        appsettings = theme.app_settings ?: AppSettings()

        appsettings?.let {
            var query = ""
            // Only the exact lowercase "custom" selects the custom menu. A null menu or menu_type
            // counts as "" and takes the API_MENU path.
            if ((it.menu?.menu_type ?: "") == "custom") {
                if (it.menu?.custom_menu_categories?.enable ?: false) {
                    if ((SharedPreference.getInstance().getSelectedStore()?.service_type ?: 0) <= 3) {
                        nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.GET, JsonObject())
                    }
                }
                if (it.menu?.custom_menu_pages?.enable ?: false) {
                    // Page ids become repeated include[] parameters joined by "&". For example,
                    // ids "5" and "9" give "include[]=5&include[]=9": after index 0 an "&" is
                    // added because 0 < 1, and after index 1 nothing is added. An empty list sends
                    // a bare "include[]".
                    if (!it.menu?.custom_menu_pages?.include!!.isEmpty()) {
                        (it.menu?.custom_menu_pages?.include ?: ArrayList<String>()).forEachIndexed { index, s ->
                            query += "include[]=" + s
                            if (index < (it.menu?.custom_menu_pages?.include?:
                            ArrayList<String>()).size - 1) {
                                query += "&"
                            }
                        }
                    }else{
                        query +="include[]"
                    }
                    // finalapipages is also the reply key, so SuccessCallBack recognises this
                    // reply by the full url, query included.
                    finalapipages = api!!.API_GET_PAGES + "?" + query
                    nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                }
                // When neither section is enabled, no request is made. The drawer wraps the last
                // parsed packagesArray, which may be null, and is rebuilt right away.
                if (it.menu?.custom_menu_pages?.enable != true) {
                    if (it.menu?.custom_menu_categories?.enable != true) {
                        drawerItems = DrawerItems()
                        drawerItems!!.data = packagesArray
                        confMenu()
                    }
                }
            }
            else{
                // Non-custom menus come from API_MENU. getAPIB sends the first default menu's name
                // in the body.
                nc.NetworkAPICall(api!!.API_MENU, false, Const.GET, JsonObject())

            }


        }


    }

    /**
     * Clicks homeLay. onClick receives the click because initViews set this activity as homeLay's
     * listener.
     */
    private fun addFrag() {
        homeLay.performClick()
    }




    /**
     * The home button case has no action of its own, so every item ends in the superclass
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }
    /**
     * Rebuilds the drawer list from scratch each time. It creates a new adapter, allows several
     * groups open at once, starts with groups collapsed, takes its rows from
     * CustomDataProvider.getInitialItems, and sends taps to mOnItemClickListener.
     */
    private fun confMenu() {
        multiLevelListView = findViewById<View>(R.id.multiLevelMenu) as MultiLevelListView
        multiLevelListView!!.isAlwaysExpanded = false
        multiLevelListView!!.nestType = NestType.MULTIPLE
        val adapter: ListAdapter = ListAdapter()
        multiLevelListView!!.setAdapter(adapter)
        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)
        val listItems: List<BaseItem> = CustomDataProvider.getInitialItems(this)
        adapter.setDataItems(listItems)
    }

    /**
     * Dispatches header and drawer-header taps by view id. Ids without a branch fall into the
     * empty else and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Like my_app_layout, but this screen stays open for portal sessions
            R.id.appnametext -> {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(80)
                HomeFragment.clickInProgress
                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    this.finish()
                }
            }
            // Vibrates for 80 ms, then opens the portal screen for portal sessions or the test
            // login screen otherwise. This screen finishes in both cases.
            R.id.my_app_layout -> {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(80)
                HomeFragment.clickInProgress
                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                    this.finish()
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    this.finish()
                }
            }
            // Active product_search and post_search bottom items each open their search screen,
            // with "iv_back" set to "yes", but only while the header icon is visible. If neither
            // flag is set, product search opens. A store without a bottom menu throws, and the
            // catch opens product search.
            R.id.userProfile -> try {
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.item_type.contains("product_search")) {
                        if (menuItem.status == 1) {
                            if (userProfile!!.visibility == View.VISIBLE) {
                                productSearch = true
                                val searchIntent = Intent(this, SearchReplacementActivity::class.java)
                                var bundle = Bundle();
                                bundle.putString("iv_back", "yes");
                                searchIntent.putExtra("extra", bundle);
                                startActivity(searchIntent)
                                Helper.closeKeyboard(this)
                            }

                        }
                    }
                }
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (menuItem.item_type.contains("post_search")) {
                        if (menuItem.status == 1) {
                            if (userProfile!!.visibility == View.VISIBLE) {
                                postSearch = true
                                val blogSearchIntent = Intent(this, BlogSearchReplacementActivity::class.java)
                                var bundle = Bundle();
                                bundle.putString("iv_back", "yes");
                                blogSearchIntent.putExtra("extra", bundle);
                                startActivity(blogSearchIntent)
                                Helper.closeKeyboard(this)
                            }
                        }
                    }
                }
                // When both flags are still false, no bottom search item opened a screen above, so
                // product search is opened as the default.
                if (postSearch==false&&productSearch==false){
                val searchIntent = Intent(this, SearchReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                searchIntent.putExtra("extra", bundle);
                startActivity(searchIntent)
                Helper.closeKeyboard(this)
            }
            } catch (e: Exception) {
                val searchIntent = Intent(this, SearchReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                searchIntent.putExtra("extra", bundle);
                startActivity(searchIntent)
                Helper.closeKeyboard(this)
            }
            // Hides both search layouts, focuses the text field and raises the keyboard, so the
            // user can type straight away.
            R.id.searchProductsLay -> {

                HomeFragment.clickInProgress

                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            // Hides the search layouts, clears the text and closes the keyboard, returning the
            // header to its resting state.
            R.id.searchIcon -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }
            // Opens the cart screen with "iv_back" set to "yes", the same way the header cart
            // touch does.
            R.id.cart -> {
                HomeFragment.clickInProgress
                val cartIntent = Intent(this, CartReplacementActivity::class.java)
                var bundle = Bundle();
                bundle.putString("iv_back", "yes");
                cartIntent.putExtra("extra", bundle);
                startActivity(cartIntent)
                Helper.closeKeyboard(this)
            }
            // Opens SideMenuActivity. context is the lateinit field that initViews sets to this
            // activity.
            R.id.hamburger -> {
                val sideMenuIntent = Intent(context, SideMenuActivity::class.java)

                startActivity(sideMenuIntent)
            }
            else -> {
            }
        }
    }

    /**
     * Shows the interstitial only when one is loaded, otherwise a short toast. After the ad is
     * dismissed, the reference is cleared and a new ad is loaded. After a failure to show, the
     * reference is only cleared, with no reload.
     */
    private fun showInterstitial() {
        // Show the ad if it's ready, otherwise tell the user it wasn't loaded.
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.e("TAG", "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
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
     * Loads one interstitial into mInterstitialAd, replacing it on success and clearing it on
     * failure. Each outcome also shows a toast; the failure toast lists the error's domain, code
     * and message.
     */
    private fun loadAd() {
        // Request a new interstitial ad.

        var adRequest = AdRequest.Builder().build()
        /*Test ID*/
        var adUnitId = "ca-app-pub-3940256099942544/1033173712"

        InterstitialAd.load(this, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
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
     * Returns the Ion request for a given api string, with a 15 s timeout, or 30 s for user
     * details and redeem settings. The menu, category and pages branches also set fetchingMenu. An
     * api string with no branch gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        var builder: Builders.Any.B? = null
        if (apitype == api!!.API_MENU) {
            val jsonObject = JsonObject()
            if (SharedPreference.getInstance().selectedStore != null) {
                // menu_name is the toString of the first default menu, or "" when that list is
                // empty or no store is saved.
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
            request = jsonObject.toString()
            requestUrl = apitype

            Log.e("REQUEST", jsonObject.toString())
            fetchingMenu = true
            // Only the menu and category requests carry a JSON body and use the caller's method.
            // The other branches are built with Const.GET and no body.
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


            // The dashboard body with type and currency is only recorded in request for crash
            // reports. The builder itself is a plain GET to API_DASHBOARD.
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "dashboard")
            if (SharedPreference.getInstance().selectedStore != null) {
                jsonObject.addProperty("currency", SharedPreference.getInstance().selectedStore!!.currency)
            } else {
                jsonObject.addProperty("currency", "")
            }

            request = jsonObject.toString()
            requestUrl = apitype


            builder = Ion.with(this).load(Const.GET, api!!.API_DASHBOARD)
                    .setTimeout(15000)
        } else if (apitype == api!!.API_STORE) {
            // The store request sets neither request nor requestUrl, so a store parse error
            // reports the values of an earlier call.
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
            val include = (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                    ?: ArrayList()).joinToString(truncated = "...!")
            // The pages request uses the full url with its query, the caller's method and no body.
            builder = Ion.with(this).load(method, finalapipages).setTimeout(15000)

        } else if (apitype == api!!.API_USER_DETAILS) {

            requestUrl = apitype
            builder = Ion.with(this).load(Const.GET, api!!.API_USER_DETAILS)
                    .setTimeout(30000)
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {

            // Here request holds the api string itself rather than a body, and requestUrl is left
            // as it was.
            request = apitype;
            builder = Ion.with(this).load(Const.GET, api!!.REDEEM_POINTS_SETTINGS)
                    .setTimeout(30000)
        }

        // null when apitype matched none of the branches above.
        return builder
    }

    /**
     * Handles a successful reply by comparing apitype with each api string in turn. List replies
     * arrive in jsonArray and object replies in jsonstring. Each branch saves its result, and the
     * menu, category, pages and dashboard branches also rebuild the drawer or the dashboard list.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_MENU) {
            val response = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                // The whole array is parsed as Data[]. On a parse error, Crashlytics gets
                // requestUrl, request and the reason, and the method returns with the previous
                // drawer untouched.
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
            // ApplicationLoader.menuArray is refilled with every entry whose status is not exactly
            // "trash"; the check is case sensitive, so a "Trash" entry is kept. The drawer is then
            // written to Room. Joining keeps confMenu from running before both steps are done.
            val thread = Thread{
                try {

                    ApplicationLoader.menuArray.clear()
                    val limit = packagesArray!!.size
                    for (i in 0 until limit) {
                        try {
                            if (!packagesArray!![i].status.equals("trash", ignoreCase = false)) {
                                ApplicationLoader.menuArray.add(packagesArray!![i])
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    storeDrawerItems()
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
            // Both drawer replies end by rebuilding the drawer list and clicking homeLay through
            // addFrag.
            confMenu()
            addFrag()
        }
        else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {

            // Category replies are handled exactly like API_MENU replies. They replace the same
            // menuArray, packagesArray and cached drawer.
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
                    storeDrawerItems()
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

            // Stops HomeFragment's pull-to-refresh spinner before the list is rebuilt.
            disableSwipe()

            // dashData and the cached dashboard rows are cleared together on a worker thread, and
            // the thread is joined. The reply therefore replaces the earlier one instead of adding
            // to it.
            val clearThread = Thread{
                try {
                    dashData.clear()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                clearDashboardItems()
            }
            clearThread.start()
            try {
                clearThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val dataArray = ArrayList<DashboardItems>()

            // Elements are parsed one by one in reply order. A parse failure returns from the
            // whole method, leaving dashData with the elements added so far and skipping the list
            // refresh. An empty array still refreshes the list, which shows nothing.
            val limit = jsonArray!!.length()
            if (limit > 0) {
                for (i in 0 until limit) {
                    try {
                        dashboardItems = response!!.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }

                    try {
                        Log.e("Dashboard", dashboardItems!!.toString())

                        // Each element is added to dashData and inserted into Room on its own
                        // thread. initial_launch picks the helper, and both helpers insert the
                        // same row.
                        val thread = Thread{
                            try {
                                dashData.add(dashboardItems!!)
                                if (initial_launch) storeDashboardItems() else storeUpdatedDashboardItems()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        thread.start()
                        thread.join()
                    } catch (e: Exception) {
                        // Retry the add on a fresh thread kept in the field
                        retryThread!!.stop()
                        try {
                            try {
                                retryThread = Thread{
                                    try {
                                        dashData.add(dashboardItems!!)
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                Log.e("eee",retryThread.toString())
                            } catch (e: java.lang.Exception) {
                                retryThread!!.stop()
                                e.printStackTrace()
                            }

                            try {
                                retryThread!!.start()
                                try {
                                    retryThread!!.join()
                                } catch (e: java.lang.Exception) {
                                    retryThread!!.stop()
                                    e.printStackTrace()
                                }

                            } catch (e: java.lang.Exception) {
                                retryThread!!.stop()
                                e.printStackTrace()
                            }
                        } catch (e: java.lang.Exception) {
                            retryThread!!.stop()
                            e.printStackTrace()
                        }

                        dataArray.add(dashboardItems!!)
                    }

                }
            }



            // Once setupHome has set initial_launch, the list is set through
            // setDashboardRecyclerview, which catches its errors. A dashboard requested before
            // that, when no store was saved, uses updateRecyclerview.
            if (initial_launch) {
                setDashboardRecyclerview()
            } else {
                updateRecyclerview()
            }

        } else if (apitype == api!!.API_STORE) {
            val response = Helper.getGson(StoreData::class.java)
            try {
                // The parsed store replaces the saved one. The currency symbol is then stored raw
                // and decoded into Constants.currencySymbol.
                store = response.fromJson(jsonstring.toString(), StoreData::class.java)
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
                    // SHIPPING_ENABLE is set to true on every store reply, whatever the store
                    // contains.
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE,true)

                }catch ( e: Exception){

                }
     api = API.getInstance()
                 try {
                     // Only the first dashboard ad entry is used, and only when
                     // dashboard_page_toggle is 1. Its position must be exactly "top" or "bottom"
                     // for a banner with that unit id to be added to adViewTop or adViewBottom.
                     // Any other value adds nothing, and a missing level throws into the catch.
                     if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization() != null) {
                         if (SharedPreference.getInstance().getSelectedStore()!!.getTheme()!!.getApp_monetization()!!.getAndroid()!!.getDashboard_page_toggle() == 1) {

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

                // Add-ons are read again from the newly saved store, so the language check below
                // uses the store from this reply.
                spMain = SharedPreference.getInstance()
                subscription_add_ons = ((spMain.getSelectedStore() ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()

                        // With language support on and no saved code, the store language is saved
                        // with "_" turned into "-". For example, "pt_BR" becomes "pt-BR", giving
                        // first "pt" and second "BR". "zh-TW" is saved as "ab" instead. A code
                        // without a dash throws on separated[1] after being saved, and the catch
                        // sets first to the whole code.
                        if (subscription_add_ons?.language_support_feature?.status == 1) {
                            if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                                try {
                                    lan = SharedPreference.getInstance().getSelectedStore()!!.getLanguage()!!.replace("_", "-")
                                    if (lan.equals("zh-TW", ignoreCase = false)){
                                        SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                        first = "ab"
                                    }else {
                                        SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                        val separated = lan!!.split("-")
                                        first = separated[0]
                                        second = separated[1]
                                    }

                                } catch (e: Exception) {
                                    first = lan
                                }
                                applyLanguage(this@HomeActivity, first!!)
                            } else {
                                // A saved code always wins, whether language support is on or off.
                                // It is split at the dash the same way before applyLanguage runs.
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
                            // With language support off, the saved code is applied as well. An
                            // empty saved code gives first "" and so an empty locale.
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

                // A store that cannot be parsed is reported, and nothing else in this branch runs:
                // no ads, no language change, no saved store.
                error.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                val reason = error.message + "---->" + error.cause
                Crashlytics.setString("reason", reason)
                Crashlytics.logException(error)
                return
            }

        } else if (apitype == api!!.API_GET_COUNTRIES) {
            // Each element is parsed on its own, so one bad country is reported and skipped
            // without dropping the rest.
            val response = Helper.getGson(Countries::class.java)
            masterCountryCodeList = ArrayList()


            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {

                        val country = response.fromJson(jsonArray.get(i).toString(), Countries::class.java)
                        masterCountryCodeList.add(country)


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
            // Saved even when empty, replacing the earlier saved list.
            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeList)

        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            val response = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()

            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {
                        val setting = response.fromJson(jsonArray.get(i).toString(), WooCommerceSettings::class.java)
                        wooCommerceSettingsList.add(setting)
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
            // Pages are parsed one at a time like countries, so a page that fails to parse is
            // reported and the rest are kept.
            val response = Helper.getGson(PagesData::class.java)
            pagedata = ArrayList()

            val limit = jsonArray.length()
            if (limit > 0) {
                for (i in 0 until limit) {

                    try {
                        val page = response.fromJson(jsonArray.get(i).toString(), PagesData::class.java)
                        pagedata.add(page)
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
            // The list is saved, the first page's raw rendered title is kept for the adapter's
            // comparison, and the drawer is rebuilt. An empty reply keeps the previous
            // firstPageTitle. Any error in these steps is ignored.
            try {
                SharedPreference.getInstance().setPagesdataArrayList(pagedata)
                if (pagedata != null && pagedata.isNotEmpty()) {
                    firstPageTitle = (pagedata[0].title ?: Title("")).rendered ?: ""
                }
                confMenu()
            }catch (e: Exception){

            }
        }


        else if (apitype.equals(api!!.API_USER_DETAILS)) {
            // The email is saved only when checkNull finds no null top-level value in the reply.
            // getString then throws a JSONException if the reply has no "email" key.
            if (checkNull(jsonstring.toString()) && checkNull(jsonstring.toString())) {
                val email = jsonstring.getString("email")
                SharedPreference.getInstance().putString(Constants.email, email)
            }
        }
        else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {

            // The redeem settings object is parsed from jsonstring and saved to SharedPreference.
            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            redeem = gson!!.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)

            SharedPreference.getInstance().setRedeemPointsSettings(redeem)

        }

    }

    /**
     * Called on a worker thread. It inserts drawerItems into Room, reads it back, and posts
     * onDrawerItemsStored to the UI thread.
     */
    private fun storeDrawerItems() {
        AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
        AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        runOnUiThread { onDrawerItemsStored() }
    }

    /**
     * Same steps as storeDrawerItems, but it posts onUpdatedDrawerItemsStored instead.
     */
    private fun storeUpdatedDrawerItems() {
        AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
        AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        runOnUiThread { onUpdatedDrawerItemsStored() }
    }

    // The menu was already built from the reply the cache was written from: nothing left to do.
    private fun onDrawerItemsStored() {
    }

    private fun onUpdatedDrawerItemsStored() {
    }

    /**
     * Deletes exactly the cached dashboard rows it reads. A null read deletes nothing, and any
     * error is ignored. It is called from a worker thread, like the other Room helpers here.
     */
    private fun clearDashboardItems() {
        try {
            if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList() != null) {
                AppDataBase.getAppDatabase(ctx).dashboardItemsDao()
                    .delete(AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList()!!)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Both dashboard store helpers insert the current dashboardItems. They differ only in which
     * value of initial_launch selects them.
     */
    private fun storeDashboardItems() {
        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
    }

    private fun storeUpdatedDashboardItems() {
        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
    }

    /**
     * Shows NoStoreFoundActivity and finishes this screen, so back does not return to an empty
     * home.
     */
    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        startActivity(Intent(this, NoStoreFoundActivity::class.java))
        finish()

    }

    /**
     * Any failure clears fetchingMenu, so the next onResume may fetch the drawer again. A failed
     * store request leads to noStoreFound only while no store has ever been saved. With a saved
     * store, the screen keeps working with it.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        fetchingMenu = false
        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
        if (apitype == api!!.API_STORE && SharedPreference.getInstance().getSelectedStore() == null) noStoreFound()
    }

    /**
     * Called from onCreate's worker thread when a store is saved. It reads the cached drawer,
     * marks initial_launch, starts the drawer and dashboard requests, and prepares the search view
     * and cart badge.
     */
    private fun setupHome() {
        // Load the cached drawer items in the background, waiting at most 800 ms
        val service: ExecutorService = Executors.newSingleThreadExecutor()
        service.submit {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        }
        service.shutdown()
        try {
            if (!service.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                service.shutdownNow()
            }
        } catch (e: InterruptedException) {
            service.shutdownNow()
        }

        // Set before getDashboardItems, so that request's reply takes the initial-launch path.
        initial_launch = true
        // Following functions will setup home screen
        getGenericNavItems()
        getDashboardItems()
        initSearchView()
        setMarker()

    }

    /**
     * Turns off the fragment's shimmer and sets its adapter. A missing fragment, or a fragment of
     * another type in homeContainer, is printed and ignored.
     */
    private fun setDashboardRecyclerview() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer()
            fragment.setRecyclerAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the refresh spinner if the fragment has a swipe layout. Any error, including a missing
     * fragment, is ignored.
     */
    private fun disableSwipe() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            if (fragment!!.swipRefreshLay != null) {
                fragment.swipRefreshLay.isRefreshing = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same steps as setDashboardRecyclerview but without a catch, so a missing HomeFragment throws
     * to the caller.
     */
    private fun updateRecyclerview() {
        val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        fragment!!.disableShimmer()
        fragment.setRecyclerAdapter()
    }

     /**
      * Reloads drawerItems from Room on a worker thread and blocks until the read ends.
      */
     fun setDashboard() {
        supportFragmentManager.findFragmentByTag(Constants.homeFragment)
        val thread = Thread {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

     /**
      * Opens LoginActivity and finishes this screen.
      */
     fun sendToLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }


    /***
     * Prepares the information of a visible item
     *
     * @param itemInfo - information to show
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val res: StringBuilder = java.lang.StringBuilder()
        // Levels and indexes are shown one-based. For example, level 0 at index 2 of 5, expandable
        // and expanded, gives "level[1], idx in level[3/5], expanded[true]". A row that is not
        // expandable gets no expanded part.
        res.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize))
        if (itemInfo.isExpandable) {
            res.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return res.toString()
    }

    // Sets up the bottom navigation bar from the selected store's theme settings; if no item
    // is shown, the bar is hidden and the home fragment is shown instead.
    private fun navigationInit() {
        // All five items start hidden and are shown only by matching bottom menu items. A store
        // that lists fewer items therefore shows fewer slots.
        navigationView = findViewById(R.id.navigation)
        navigation_line = findViewById(R.id.navigation_line)
        navigationView!!.setOnNavigationItemSelectedListener(this)
        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
        navigationView!!.menu.findItem(R.id.action_account).isVisible = false
        try {
            val menuStyle = SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!
            // Labels show only when bottom_menu_show_text is 1. Any other value, null excluded
            // since it throws earlier, leaves icons only.
            if (menuStyle.bottom_menu_show_text == 1) {
                navigationView!!.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            } else {
                navigationView!!.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
            }
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!
                    .equals("") && SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!
                    .equals(null)
            ) {
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE
                HomeFragment.clickInProgress
                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.homeContainer,
                        HomeFragment.newInstance(), Constants.homeFragment
                    ).commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
                return
            }
            // An item's item_position picks its slot, 0 to 4, whatever its type. The slot is shown
            // first and hidden again unless status is 1. onNavigationItemSelected later uses the
            // same position to choose the fragment.
            for (bottom_menu_items in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                if (bottom_menu_items.item_position == 0) {
                    navigationView!!.menu.findItem(R.id.action_home).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        // Setting selectedItemId calls the selection listener registered above,
                        // the same as a tap. The default item's fragment is therefore opened right
                        // away.
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_home
                        }
                        navigationView!!.menu.findItem(R.id.action_home).title =
                            bottom_menu_items.item_name
                        // The icon folder comes from item_icon_type "light", "regular" or "bold",
                        // read from the store's icon directories.
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        // The icon url is aws_url, the folder and item_icon joined by "/". Glide
                        // loads it as a bitmap into a target bound to this menu item.
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(BottomMenuHomeIconTarget(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_home
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 1) {
                    navigationView!!.menu.findItem(R.id.action_search).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_search
                        }
                        navigationView!!.menu.findItem(R.id.action_search).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(BottomMenuSearchIconTarget(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_search
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 2) {
                    navigationView!!.menu.findItem(R.id.action_category).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_category
                        }
                        navigationView!!.menu.findItem(R.id.action_category).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(BottomMenuCategoryIconTarget(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_category
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 3) {
                    navigationView!!.menu.findItem(R.id.action_cart).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_cart
                        }
                        navigationView!!.menu.findItem(R.id.action_cart).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(BottomMenuCartIconTarget(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_cart
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 4) {
                    navigationView!!.menu.findItem(R.id.action_account).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_account
                        }
                        navigationView!!.menu.findItem(R.id.action_account).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(BottomMenuAccountIconTarget(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_account
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_account).isVisible = false
                    }
                }
            }
            // When every slot is hidden, the bar and its line are hidden and the top ad area and
            // app bar are shown. HomeFragment is added under Constants.homeFragment unless one
            // already exists. commitNowAllowingStateLoss runs the transaction at once, so later
            // lookups find the fragment.
            if (navigationView!!.menu.findItem(R.id.action_home).isVisible == false && navigationView!!.menu.findItem(
                    R.id.action_cart
                ).isVisible == false && navigationView!!.menu.findItem(R.id.action_account).isVisible == false && navigationView!!.menu.findItem(
                    R.id.action_category
                ).isVisible == false && navigationView!!.menu.findItem(R.id.action_search).isVisible == false
            ) {
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE
                HomeFragment.clickInProgress
                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.homeContainer,
                        HomeFragment.newInstance(), Constants.homeFragment
                    ).commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }
        } catch (e: Exception) {
            // Any error, such as a missing store, bottom menu or icon directory, ends in the same
            // home-only layout as the all-hidden case.
            navigationView!!.visibility = View.GONE
            navigation_line!!.visibility = View.GONE
            HomeFragment.clickInProgress
            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
            findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
            if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                    .commitNowAllowingStateLoss()
            }
            drawer.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Looks up the header and drawer-header views, sets their listeners and labels from the saved
     * store, and may start the reward points request. It runs from onCreate and from
     * applyLanguage, and so on every resume.
     */
    private fun initViews() {
        context = this
        api = API.getInstance()


        show_product_search_bool =
            SharedPreference.getInstance().getSelectedStore()?.getTheme()?.getApp_settings()?.getProduct_settings()?.getShow_product_search_bool()

        // A new progress dialog replaces the old one on each run. The user cannot cancel it.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.isIndeterminate = false
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog!!.setTitle(getString(R.string.initializing))

        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setOnDismissListener(
                DialogInterface.OnDismissListener { mMyTask!!.cancel(false) })
        ctx = this
        marker = findViewById(R.id.marker)
        homeLay = findViewById(R.id.homeLay)
        demoheader = findViewById(R.id.demoheader)
        orignalheader = findViewById(R.id.orignalheader)
        homeContainer = findViewById(R.id.homeContainer)

        userProfile = findViewById(R.id.userProfile)


        // The header search icon is hidden when an active product_search bottom item exists. With
        // the item present but inactive, the icon shows unless show_product_search_bool is set to
        // a value other than 1.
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


        // post_search is checked after product_search, so when both items exist this loop decides
        // the icon's final visibility.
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
        // Outside demo builds, the app icon and the my-apps entry are hidden and the app name is
        // not clickable. The demo header is visible in both cases.
        if (!wacApp.IS_DEMO) {
            appTextIcon!!.visibility = View.GONE
            findViewById<TextView>(R.id.appnametext).isClickable = false
            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE
        } else {
            demoheader!!.visibility = View.VISIBLE
        }
        // The keyboard's search action runs performSearch and clears the field. Returning true
        // tells the editor the action was handled.
        searchEditText!!.setOnEditorActionListener( TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                searchEditText!!.setText("")
                return@OnEditorActionListener true
            }
            false
        })
        // These four views send their taps to onClick, which dispatches by view id.
        homeLay!!.setOnClickListener(this)
        cart!!.setOnClickListener(this)
        userProfile!!.setOnClickListener(this)
        hamburger!!.setOnClickListener(this)
        banners = java.util.ArrayList()



        // The placeholder shows the blog text for service type 4 and the product text for every
        // other type. A missing store is printed and the layout text stays.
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
            // Plugins are matched by exact name. A store without plugins throws into the empty
            // catch and leaves the flag as it was.
            var activePlugins: List<ActivePlugins> =
                SharedPreference.getInstance().getSelectedStore()?.getActive_plugins()!!
            for (plugin in activePlugins) {
                val name: String = plugin.getName()!!
                if (name == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true

                }

            }

        } catch (e: Exception) {

        }
        // The reward points settings are requested on every initViews run while the flag is true.
        if (wooRewardsPoints == true) {
            nc.NetworkAPICall(
                api!!.REDEEM_POINTS_SETTINGS,
                false,
                Const.GET,
                JsonObject()
            )
        }

    }


    /**
     * Starts a fresh dashboard request. Any error is ignored.
     */
    fun getUpdatedData() {
        try {

            getDashboardItems()
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?

        }catch (e: Exception){

        }
    }

    /**
     * Returns null for a malformed url after printing the error.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            return URL(urlString)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Trims characters with codes up to the space at both ends, so "  shoes " becomes "shoes". The
     * trimmed text is passed to ProductsActivity as searchKeyword. A field holding only spaces
     * does nothing.
     */
    private fun performSearch() {
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    /**
     * A tap within 2000 ms of the last one finishes the screen. A tap at 10,000 ms shows the toast
     * and stores the time. A second tap at 11,500 ms sees 12,000 > 11,500 and finishes. A tap at
     * 12,500 ms instead shows the toast again and restarts the window.
     */
    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        }
        Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
        time = System.currentTimeMillis()
    }

    /**
     * Back closes an open drawer first. Otherwise the screen finishes at once.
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
        // Parses the object into a map and throws on the first null value. For example, a "city":
        // null entry fails with "Null option -> city", and the catch reports it and returns false.
        // Only top-level keys are checked, so nested nulls pass.
        try {
            val retMap: Map<String, Any?> = Gson().fromJson(
                jsonobject,
                object : TypeToken<Map<String, Any?>>() {}.type
            )
            for (key in retMap.keys) {
                if (retMap[key] == null) {
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", key))
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }
    }

    /**
     * Dismisses the mprogress dialog if it is still showing when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }

    }

    /**
     * Update goes to the given url, and "No, thanks" finishes this screen. The dialog title and
     * message are fixed English text, not resources.
     */
    override fun onUpdateNeeded(updateUrl: String?) {
        Log.e("UpdatedURL", updateUrl!!)
        val dialog: AlertDialog = AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reporting.")
                .setPositiveButton("Update",
                        DialogInterface.OnClickListener { dialog, which -> redirectStore(updateUrl) }).setNegativeButton("No, thanks",
                        DialogInterface.OnClickListener { dialog, which -> finish() }).create()
        dialog.show()
    }

    /**
     * The url opens in whatever app handles ACTION_VIEW for it, in a new task.
     */
    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    /**
     * Each of the five bar items maps to a slot number: home 0, search 1, category 2, cart 3,
     * account 4. It opens the fragment for the configured item_type at that slot, so the item id
     * alone does not decide the screen. Only the "home" type shows the ad areas and the app bar.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_home -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    // In slot 0, "home", "settings", "profile", "product_categories",
                    // "post_categories", "orders" and "web_view" use add, which places a new
                    // fragment over those already in homeContainer. "cart", "pages",
                    // "product_search" and "post_search" use replace, which removes them first.
                    if (items.item_position == 0) { // Position for home
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            // The fragment is added with an empty tag, so Constants.homeFragment
                            // lookups do not find it.
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, homeFragment,"").commit()

                            Log.e("Transaction", "0-home")

                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            // replace removes every fragment in homeContainer, including those
                            // added under Constants.homeFragment.
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer,cartFragment, "").commit()
                            Log.e("Transaction", "0-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-orders")
                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-web_view")
                        }
                    }
                }
                return true
            }
            // Slot 1 follows the same type table as slot 0, except that "web_view" uses replace
            // here.
            R.id.action_search -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    if (items.item_position == 1) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "1-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "1-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "1-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-orders")
                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-web_view")
                        }
                    }
                }
                return true
            }
            // Slot 2 uses the same table as slot 1. Its "pages" case writes no log line.
            R.id.action_category -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    if (items.item_position == 2) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "2-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-orders")

                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-web_view")
                        }
                    }
                }
                return true
            }
            // Slot 3 uses the same table as slot 1.
            R.id.action_cart -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    if (items.item_position == 3) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "3-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-orders")

                        } else if (items.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-web_view")

                        }
                    }
                }
                return true
            }
            // Slot 4 uses the same table as slot 1.
            R.id.action_account->{
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    if (items.item_position == 4) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "4-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-orders")

                        } else if (items.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-web_view")

                        }
                    }
                }
                return true
            }
        }
        // Unknown ids are also reported as handled, so the tapped item still shows as selected.
        return true
    }

    /**
     * Requests user details. Only the email is kept from the reply.
     */
    private fun getUserDetails() {
        nc.NetworkAPICall(api!!.API_USER_DETAILS, false, Const.GET, JsonObject())
    }

    /**
     * Feeds CustomDataProvider's items to the multi-level drawer list, and styles each row from
     * baseStyle according to its level and name.
     */
    private inner  class  ListAdapter : MultiLevelListAdapter() {
        /**
         * Children come from CustomDataProvider.getSubItems. A null result throws on !!.
         */
        override fun getSubObjects(`object`: Any): MutableList<Any> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)!!
        }

        /**
         * Whether a row can expand is decided by CustomDataProvider, not by the adapter.
         */
        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        /**
         * Reuses the ViewHolder from convertView when one is given. Otherwise it inflates
         * data_item and sets the parts that are set only once, including text direction, which
         * recycled rows keep from when they were created.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)
                holder.nameView = view.findViewById<View>(R.id.dataItemName) as TextView

                // Arabic and Persian menus are laid out right to left
                if ( first!! == "ar" || first!! == "fa" ) {
                    holder.nameView!!.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    holder.nameView!!.setTextDirection(View.TEXT_DIRECTION_INHERIT)
                }

                holder.arrowView = view.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = view.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay=view.findViewById(R.id.mainLay)

                holder.underlineLay=view.findViewById(R.id.underLinelay)
                holder.upperPartitionLineLay = view.findViewById(R.id.upperPartitionLineLay)
                holder.ll_sideline= view.findViewById(R.id.ll_sideline)


                // New rows start with both partition lines hidden and the row shown. The branches
                // below then adjust each row.
                holder.underlineLay!!.visibility =View.GONE
                holder.upperPartitionLineLay!!.visibility =View.GONE
                holder.mainLay!!.visibility=View.VISIBLE
                view.setTag(holder)
            } else {
                view = convertView
                holder = view.getTag() as ViewHolder
            }

            // The row text is the item name as it stands, starting in the inner primary colour
            // until the branches below recolour it.
            val dataObject = `object` as BaseItem
            holder.nameView!!.setText(dataObject.name)
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext ,
                    R.color.innerPrimaryTxtColor
                )
            )

            // With no base style, an empty BaseStyle is stored in the field, so every later row
            // reads the same empty style.
            if(baseStyle == null)
            {
                baseStyle = BaseStyle()
            }

            view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_primary_color
            )))

            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_secondary_color
            )))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_secondary_color
            )))

            // Strips HTML from firstPageTitle so it can be compared with the plain row name below. For
            // example, "A &amp; B" becomes "A & B". The one-argument fromHtml is used below API
            // 24, where the mode flag does not exist.
            var name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Html.fromHtml(firstPageTitle, Html.FROM_HTML_MODE_LEGACY).toString()
            }
            else
            {
                Html.fromHtml(firstPageTitle).toString()
            }
            // Top-level rows are recognised by comparing their name with string resources in the
            // current locale. Fixed entries must therefore carry the same resource text as this
            // adapter reads.
            if (itemInfo.level ==0){
                view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_primary_color
                )))

                // The call row gets a headset icon tinted with the secondary colour. It is hidden
                // when the contact phone is an empty string.
                if (itemInfo.level ==0 &&dataObject.name==context.resources.getString(R.string.call)){
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility=View.GONE
                    // A missing store or phone number falls through to the catch and keeps the entry visible
                    try {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone?.equals("")!!) {
                            holder.mainLay!!.visibility=View.GONE
                        } else {
                            holder.mainLay!!.visibility=View.VISIBLE
                        }
                    } catch (e: Exception) {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable = resources.getDrawable(R.drawable.nav_headphones)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable

                }
                else if(itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.userEmail))
                {

                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE

                    holder.upperPartitionLineLay!!.visibility=View.GONE

                    // A null email does not equal "", so only an empty string hides the email row.
                    if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email.equals("")) {

                        holder.mainLay!!.visibility=View.GONE
                    }
                    else
                    {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable = resources.getDrawable(R.drawable.nav_mail)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable
                }
                 else if (itemInfo.level==0&&dataObject.name==name){
                    // The row whose name matches the first page's decoded title is forced visible,
                    // in the secondary colour and without dividers.
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.mainLay!!.visibility=View.VISIBLE
                    holder.underlineLay!!.visibility =View.GONE
                    holder.upperPartitionLineLay!!.visibility=View.GONE

                }

                else if (itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.share)){
                    // The share row shows a heart icon tinted with the secondary colour.
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility=View.GONE
                    // The share entry is hidden only when the store explicitly disallows sharing
                    val appShareAllowed = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                    if(appShareAllowed!=null&&appShareAllowed==0)
                    {
                        holder.mainLay!!.visibility=View.GONE
                    }
                    else
                    {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable= resources.getDrawable(R.drawable.nav_heart)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable

                }


                else if (itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.Blogs)){
                    // The Blogs row is shown without an icon.
                    holder.mainLay!!.visibility=View.VISIBLE

                    holder.underlineLay!!.visibility =View.GONE
                    holder.upperPartitionLineLay!!.visibility=View.GONE

                    holder.imageView!!.background=null
                    holder.imageView!!.visibility =View.GONE

                }


                else if(itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.Login))  {
                    // The login row is visible only for guests. For signed-in users, the row and
                    // its icon are hidden.
                    if(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST,false))
                    {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.mainLay!!.visibility=View.VISIBLE

                        holder.underlineLay!!.visibility =View.GONE
                        holder.upperPartitionLineLay!!.visibility=View.GONE


                    }
                    else{
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.mainLay!!.visibility=View.GONE
                        holder.underlineLay!!.visibility =View.GONE

                        holder.imageView!!.background=null
                        holder.imageView!!.visibility =View.GONE

                        holder.upperPartitionLineLay!!.visibility=View.GONE

                    }



                }
                else {

                    // Any other top-level row shows plain text in the secondary colour, without an
                    // icon.
                    if(itemInfo.level ==0) {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.imageView!!.background=null
                        holder.imageView!!.visibility =View.GONE
                        holder.mainLay!!.visibility=View.VISIBLE
                        holder.underlineLay!!.visibility =View.GONE

                        holder.upperPartitionLineLay!!.visibility=View.GONE

                    }



                }




            }
            else if (itemInfo.level==1) {
               
                // Levels 1 to 3 keep an invisible placeholder icon. INVISIBLE still takes up
                // layout space, so child names stay indented behind it. Levels 4 and 5 do the same
                // only for leaf rows, and other rows keep whatever their recycled holder had.
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
                holder.upperPartitionLineLay!!.visibility=View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE




            }
            else if(itemInfo.level==2)
            {
               
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(

                            baseStyle?.header_primary_color
                        )
                    )
                )

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE
                holder.upperPartitionLineLay!!.visibility=View.GONE

            }
            else if(itemInfo.level==3)
            {

                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }

            else if (itemInfo.level==4&&!itemInfo.isExpandable) {
                
                // Leaf rows at level 4 keep the white placeholder icon invisible, so they stay
                // indented like the levels above.
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }

            else if (itemInfo.level==5&&!itemInfo.isExpandable) {
                
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }




            // Page rows (cat above 14) never show the icon, and cat 0 rows force it visible. Rows
            // with other cats keep what their level branch set.
            if (dataObject.cat> 14)
            {
                holder.imageView!!.visibility =View.GONE
            }
            else{
                if(dataObject.cat==0)
                {
                    holder.imageView!!.visibility =View.VISIBLE
                }

            }

            // Expandable rows show an arrow, up when expanded and down otherwise, tinted with the
            // secondary colour. The remembered clicked group is painted with the primary colour,
            // the same colour every row already received above.
            if (itemInfo.isExpandable)
            {
                if (clickedObject != null && clickedObject == `object`) {
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )))
                }
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
                holder.arrowView!!.setVisibility(View.VISIBLE)

                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)

                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
            }
            else
            {
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
                holder.arrowView!!.setVisibility(View.GONE)
            }
            // An expanded group shows a side line in the secondary colour, and collapsed rows hide
            // it.
            if (itemInfo.isExpanded)
            {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color )))
            }
            else
            {
                holder.ll_sideline!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Holds a row's views between getViewForObject calls through the view's tag.
         */
        private inner class ViewHolder {
            internal var imageView: ImageView? = null

            internal var mainLay: RelativeLayout? = null
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var arrowView: ImageView? = null
            internal var underlineLay: LinearLayout? =null
            internal var upperPartitionLineLay :LinearLayout?= null
            internal var ll_sideline : LinearLayout?= null

        }
    }

    /**
     * ScreenRemove callback. This screen takes no action on it.
     */
    override fun screenValue(any: String) {

    }

    companion object {

        /**
         * Request codes matched in onActivityResult and onRequestPermissionsResult.
         */
        const val MY_REQUEST_CODE = 101
        private const val MY_PERMISSIONS_REQUEST_LOCATION = 99

        /** The dashboard sections of the last API_DASHBOARD reply, in reply order. */
        val dashData = ArrayList<DashboardItems>()
    }
}
