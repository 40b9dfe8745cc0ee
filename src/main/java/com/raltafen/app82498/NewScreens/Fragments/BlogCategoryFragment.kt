/*
 * Shows the store's blog categories as a drill-down list, along with an optional banner ad, a
 * themed toolbar and a cart badge. onViewCreated places the ad and picks the title, then calls
 * initView, setMarker, getSubCategories and setUiColor in that order, because the later steps use
 * views and the NetworkCall that initView sets up. getSubCategories reads the cached category list
 * first and only asks the network when that list is empty. SuccessCallBack parses the reply,
 * caches it and builds the same adapter. A group click replaces the list with that node's children
 * and updates the breadcrumb bar, and the bar's previous handler brings back the root list.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.raltafen.app82498.R
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.ErrorActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericFilter.BlogCategoryListData
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.breadcrumbs.krumbsview.KrumbsView
import com.raltafen.app82498.breadcrumbs.model.Krumb
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.data.CustomDataProvider
import com.raltafen.app82498.drawer.views.LevelBeamView
import com.raltafen.app82498.structure.ItemInfo
import com.raltafen.app82498.structure.MultiLevelListAdapter
import com.raltafen.app82498.structure.MultiLevelListView
import com.raltafen.app82498.structure.NestType
import com.raltafen.app82498.structure.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each of these three looks its view up again on every access through requireView. They can only
 * be used while the fragment's view exists.
 */
private val BlogCategoryFragment.vDefaultBreadcrumbs get() = requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
private val BlogCategoryFragment.adViewTop get() = requireView().findViewById<RelativeLayout>(R.id.adViewTop)
private val BlogCategoryFragment.adViewBottom get() = requireView().findViewById<RelativeLayout>(R.id.adViewBottom)

@SuppressLint("WrongConstant")
class BlogCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    // Set in initView. getAPIB and SuccessCallBack compare the request type against its
    // blog-categories endpoint.
    private var api: API? = null
    // Created in initView with this fragment as the callback target, so getSubCategories must not
    // run before initView.
    internal lateinit var nc: NetworkCall
    internal var b: Bundle? = null
    // The last group item clicked. The adapter gives an expandable row equal to it the callClr
    // background.
    internal var clickedObject: Any? = null
    var card_toolbar: CardView? = null
    var progress_Bar: ProgressBar? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    var iv_back: ImageView? = null
    private var ll_back: LinearLayout? = null
    var cart_image: ImageView? = null
    var text_toolbar: TextView? = null
    private var hamburger: LinearLayout? = null
    // Index of the root row clicked at group depth 1. childPosition holds the index at depth 2.
    // Together they let deeper clicks walk the same path through subCategoriesArrayList.
    var parentPosition: Int = 0
    // Filled in onResume by splitting the stored language code on a hyphen. first_ is passed to
    // applyLanguage.
    var second_: String? = null
    var first_: String? = null
    // Group-click depth. Each group click raises it, and only the breadcrumb previous handler sets
    // it back to 0.
    var innerlevel: Int = 0
    var childPosition: Int = 0
    private var subCategory: Data? = null
    private var listAdapter: ListAdapter? = null
    // Toolbar text. It comes from the section label or from a cached dashboard item, and stays
    // empty when neither supplies one.
    var title: String? = ""
    var iv_hamburger: ImageView? = null
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""
    // Equals "yes" when the host intent asks for a back button. initView then shows ll_back
    // instead of the hamburger and skips the bottom-menu cart check.
    private var bundleValue: String? = ""
    // Root categories, each with nested sub_categories. Filled from the cache or the network
    // reply, this is the source of every list the adapter shows.
    private var subCategoriesArrayList: ArrayList<Data> = ArrayList()
    private var request: String = ""
    private var requestUrl: String = ""
    var lan: String? = null
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private var baseStyle: BaseStyle? = null
    // 0 while the root list is shown and 1 after the first drill-down. level and levelposition are
    // reset together by the breadcrumb previous handler.
    private var level = 0
    private var levelposition = 0
    companion object {
        /**
         * Takes no arguments. The fragment reads its inputs from the host activity's intent.
         */
        fun newInstance(): Fragment = BlogCategoryFragment()
    }
    // Shows the breadcrumb bar on every group click but records a name only for an expanded
    // BaseItem with category data, while the bar reports at most 20 items. An empty trail, or one
    // holding a single item, gets "Categories" and the name appended. A longer trail has its last
    // item replaced. For example, clicking News and then Local on an empty bar gives Categories >
    // News, then Categories > Local.
    fun addbreadcrumbs(
        obj: Any, itemInfo: ItemInfo
    ) {

        vDefaultBreadcrumbs.visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            val obj = obj as BaseItem
            if (obj.data_subCat != null) {
                if (vDefaultBreadcrumbs.size >= 0) {
                    if (vDefaultBreadcrumbs.size <= 20) {
                        val textInput = obj.name!!
                        val list: ArrayList<Krumb> =
                            vDefaultBreadcrumbs.items
                        if ((list == null || list.isEmpty())) {
                            vDefaultBreadcrumbs.addItem(Krumb("Categories"))
                            vDefaultBreadcrumbs.addItem(Krumb(textInput))
                        } else {
                            if (vDefaultBreadcrumbs.items.size > 1) {
                                vDefaultBreadcrumbs.removeLastItem()
                                vDefaultBreadcrumbs.addItem(Krumb(textInput))
                            } else {
                                vDefaultBreadcrumbs.addItem(Krumb("Categories"))
                                vDefaultBreadcrumbs.addItem(Krumb(textInput))
                            }

                        }
                    }
                }
            }

        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Shows at most one banner, taken from the first configured blog-categories ad, and only
        // when the page toggle equals 1. ad_position decides between the top and bottom
        // containers. Any missing link in the settings chain throws, the catch below handles it,
        // and the page shows no ad.
        MobileAds.initialize(context) { }
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle == 1) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("top")) {
                        val adView = AdView(context)
                        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id)
                        adViewTop.addView(adView)
                        adView.loadAd(AdRequest.Builder().build())
                    } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("bottom")) {
                        val adView = AdView(context)
                        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                        adView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id)
                        adViewBottom.addView(adView)
                        adView.loadAd(AdRequest.Builder().build())
                    }
                }
            }

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // The inputs come from the host activity's "categories" bundle extra, not from fragment
        // arguments.
        val b = requireActivity().intent.getBundleExtra("categories")
        if (b != null) {
            categoryId = b.getString(Constants.CATEGORY_ID)
            sectionNameLabel = b.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = b.getString("iv_back")
        }
        if (!sectionNameLabel.isNullOrEmpty()) {
            title = sectionNameLabel
        } else {
            // With no section label, the title becomes the label of the last cached dashboard item
            // whose view type is blog_cat_2x2. The read runs on a worker thread that the main
            // thread joins at once, so it blocks. A failed read leaves the list empty and the
            // title empty.
            val thread = Thread {
                try {
                    @SuppressLint("WrongConstant") val db = AppDataBase.getAppDatabase(requireContext())
                    dashboardItemsArrayList = db.dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (ignored: Exception) {
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            for (item in dashboardItemsArrayList) {
                if (item.style!!.view_type.equals("blog_cat_2x2")) {
                    title = item.label
                }
            }
        }
        // initView must come first: setMarker, getSubCategories and setUiColor rely on the views,
        // api and nc it assigns.
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()
        // The previous-crumb handler always returns to the root list, whatever the depth. It
        // rebuilds the data from subCategoriesArrayList, zeroes level, levelposition and
        // innerlevel, and hides and empties the bar. It relies on listAdapter having been created
        // by getSubCategories or setSubCategories.
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            .setOnPreviousItemClickListener {
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                    .removeLastItem()
                level = 0
                levelposition = 0
                listAdapter!!.setDataItems(
                    CustomDataProvider.getBlogSubcategoriesForListing(
                        context,
                        subCategoriesArrayList
                    )
                )
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility =
                    View.GONE
                innerlevel = 0
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                    .removeAllItems()
            }

    }

    // Icons and text get header_secondary_color. The toolbar, card and hamburger backgrounds get
    // header_primary_color. Each value passes through Helper.colorcodeverify before
    // Color.parseColor. Without a base_style nothing is tinted. The fields used here must already
    // be set by initView.
    private fun setUiColor() {
        val store = SharedPreference.getInstance().selectedStore
        baseStyle = store?.theme?.base_style

        if (baseStyle != null) {
            requireView().findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            requireView().findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_primary_color
                    )
                )
            )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_primary_color
                    )
                )
            )
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            cart_image!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            hamburger!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_primary_color
                    )
                )
            )
            iv_hamburger!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
        }
    }

    // Serves the cached list when it has entries. Otherwise it starts the network request and
    // leaves the progress bar visible until SuccessCallBack or ErrorCallBack runs.
    private fun getSubCategories() {
        var categorylistdata: BlogCategoryListData? = BlogCategoryListData()
        try {

            // The database read runs on a worker thread that is joined at once, so the main thread
            // waits for it. categorylistdata starts as a new object and is replaced by whatever
            // the cache returns, which may be null.
            val thread = Thread {
                categorylistdata = AppDataBase.getAppDatabase(
                    context as Activity
                ).blogcategorylist().getCategorydata()
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (ignored: Exception) {
        }

        // A null cache result keeps the list already held, which is empty on first load.
        if (categorylistdata != null) {
            subCategoriesArrayList = categorylistdata!!.data
        }

        if (subCategoriesArrayList.isNullOrEmpty()) {
            // Only reached when the cache gave nothing. getAPIB builds the actual request, and the
            // reply arrives in SuccessCallBack.
            nc.NetworkAPICall(
                api!!.API_GET_BLOG_CATEGORIES,
                false,
                Const.POST,
                JsonObject()
            )
        } else {
            // Cache path: the list is built here directly, with the same adapter and click
            // listener that setSubCategories uses.
            progress_Bar!!.visibility = View.GONE
            this@BlogCategoryFragment.listAdapter = ListAdapter()
            requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
                .setAdapter(this@BlogCategoryFragment.listAdapter)
            requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
                .setOnItemClickListener(mOnItemClickListener)
            this@BlogCategoryFragment.listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    context,
                    subCategoriesArrayList
                )
            )
        }
    }

    // Applies the stored language every time the fragment resumes and refreshes the cart badge,
    // which may have changed on another screen. For "en-US", first_ is "en" and second_ is "US".
    // For a code with no hyphen, index 1 throws, and the catch sets first_ to the whole code.
    override fun onResume() {
        super.onResume()
        try {
            lan =
                SharedPreference.getInstance().getString(Constants.languageCode)
            first_ = lan!!.split("-").toTypedArray()[0]
            second_ = lan!!.split("-").toTypedArray()[1]

        } catch (e: Exception) {
            first_ = lan
        }
        applyLanguage(context as Activity, first_!!)
        setMarker(requireView())
    }

    // Sets the default Locale and updates the fragment's resources configuration. It then reruns
    // initView so the header is rebuilt under the new configuration.
    private fun applyLanguage(
        activity: Activity,
        lang: String
    ) {
        val locale = Locale(lang)
        val resources: Resources = resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initView(requireView())
    }

    // Reads the cart size from SharedPreference. For example, 3 products show the badge with "3"
    // and an empty list hides it. A null list leaves the badge as it was.
    private fun setMarker(myView: View) {
        cartLay = myView.findViewById(R.id.cartLay)
        cartMarker = myView.findViewById(R.id.cartMarker)
        val len = SharedPreference.getInstance().cartProductsArrayList?.size
        if (len != null) {
            if (len > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + len
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    // Looks up the header views, creates api and nc, and decides which header controls are
    // visible. It runs from onViewCreated and again from every applyLanguage, so nc is recreated
    // and the click listeners are replaced each time.
    private fun initView(view: View) {
        ll_back = view.findViewById(R.id.ll_back)
        iv_back = view.findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener {
            onBackPressed()
        }
        cart_image = view.findViewById(R.id.cart_image)
        text_toolbar = view.findViewById(R.id.text_toolbar)
        card_toolbar = view.findViewById(R.id.card_toolbar)
        progress_Bar = view.findViewById(R.id.progressBar)
        cartLay = view.findViewById(R.id.cartLay)
        cartMarker = view.findViewById(R.id.cartMarker)
        hamburger = view.findViewById(R.id.hamburger)
        iv_hamburger = view.findViewById(R.id.iv_hamburger)

        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)
        requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

        text_toolbar!!.text = title
        // Back-button mode: the cart shows unless disable_login_signup_module is non-zero. Missing
        // store, theme or settings objects count as 0.
        if (bundleValue == "yes") {
            ll_back!!.visibility = View.VISIBLE
            val store = SharedPreference.getInstance().selectedStore ?: StoreData()
            if ((((store.theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0) {
                cartLay!!.visibility = View.VISIBLE
            } else {
                cartLay!!.visibility = View.GONE
            }
        } else {
            // The hamburger shows only when menu_type is neither empty nor null.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "") {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                    hamburger!!.visibility = View.VISIBLE
                } else {
                    hamburger!!.visibility = View.GONE
                }
            } else {
                hamburger!!.visibility = View.GONE
            }
            try {
                // A bottom-menu item whose type contains "cart" with status 1 hides the header
                // cart, because the bottom menu already holds a cart. Other statuses fall back to
                // the login-module rule. Each matching item overwrites the result, so the last one
                // wins.
                for (bottomMenuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (bottomMenuItem.item_type.contains("cart")) {
                        if (bottomMenuItem.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            val store = SharedPreference.getInstance().selectedStore ?: StoreData()
                            if ((((store.theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0) {
                                cartLay!!.visibility = View.VISIBLE
                            } else {
                                cartLay!!.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Missing bottom-menu settings land here and apply the same login-module rule.
                val store = SharedPreference.getInstance().selectedStore ?: StoreData()
                if ((((store.theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0) {
                    cartLay!!.visibility = View.VISIBLE
                } else {
                    cartLay!!.visibility = View.GONE
                }
            }

            ll_back!!.visibility = View.GONE
        }
        // The back area finishes the host activity as soon as a finger goes down. The event is
        // then handed on to the view's own onTouchEvent.
        ll_back!!.setOnTouchListener { v, event ->
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        (context as Activity).finish()
                    }
                }
            }
            v?.onTouchEvent(event) ?: true
        }

        hamburger!!.setOnClickListener {
            startActivity(Intent(context, SideMenuActivity::class.java))
        }
        // Group rows do not start expanded. The search box is hidden on this screen.
        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setAlwaysExpanded(false)
        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setNestType(NestType.MULTIPLE)
        requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
        // The cart screen receives "iv_back" = "yes" in its "extra" bundle so that it shows a back
        // control.
        requireView().findViewById<ImageView>(R.id.cart).setOnClickListener {
            val myIntent = Intent(context, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            myIntent.putExtra("extra", b)
            startActivity(myIntent)
        }
    }

    // Characters up to ' ' are trimmed from both ends. Blank input does nothing. Otherwise the
    // keyboard is closed and ProductsActivity is opened with the keyword.
    private fun performSearch() {
        if (requireView().findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                requireView().findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }
            )
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference when the fragment is destroyed.
        listAdapter = null
    }

    // NetworkCall asks for the request builder here. The blog-categories type gets a GET with a
    // 15000 ms timeout, whatever method was passed in. Any other type returns null.
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_BLOG_CATEGORIES)
                .setTimeout(15000)
        }

        return null
    }

    // Each element of jsonArray becomes a Data through Gson. The first element that fails to parse
    // sends crash keys and the exception to Crashlytics, opens ErrorActivity, finishes the host
    // and returns before anything is cached. An empty array still produces an empty list, which is
    // cached and shown.
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()
            val len = jsonArray.length()
            if (len > 0) {
                for (i in 0 until len) {
                    try {
                        subCategory = gson.fromJson(jsonArray[i].toString(), Data::class.java)
                        subCategoriesArrayList.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                }
            }
            val categoryList = BlogCategoryListData()
            categoryList.data = subCategoriesArrayList

            // The list is written to the cache on a joined worker thread before the adapter is
            // built, so the next open reads it from the cache and skips the network.
            val thread = Thread {
                AppDataBase.getAppDatabase(context as Activity)
                    .blogcategorylist().insert(categoryList)
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = View.GONE
            setSubCategories()

        }
    }

    // Opens the error screen and closes the host activity, so the user cannot return to the
    // half-loaded list.
    private fun startErrorActivity() {
        startActivity(Intent(context, ErrorActivity::class.java))
        (context as Activity).finish()
    }

    // Builds a fresh adapter each time and binds it, together with the click listener, to the
    // multi-level list.
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setAdapter(listAdapter)
        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(
            CustomDataProvider.getBlogSubcategoriesForListing(
                context,
                subCategoriesArrayList
            )
        )
    }

    // Hides the progress bar and shows the raw error text as a toast. The list stays empty.
    override fun ErrorCallBack(
        jsonstring: String,
        apitype: String
    ) {
        progress_Bar!!.visibility = View.GONE
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the framework to keep this instance across host re-creation. onActivityCreated sets
        // the same flag again.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it to the container; the framework attaches it.
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home button closes the host activity, then hides the keyboard.
        if (id == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(context as Activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Closes the whole host activity, not just this fragment.
    fun onBackPressed() {
        (context as Activity).finish()
    }

    // Leaf clicks and group clicks both open the blog list for the clicked category. Group clicks
    // also change the shown list and the breadcrumbs.
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            // Remembered so that the adapter can highlight this row when it is drawn.
            clickedObject = item

            var len = 0
            // Each group click moves innerlevel one step deeper, and only the breadcrumb
            // "previous" handler resets it to 0. The index of the clicked row is saved per depth
            // (parentPosition at depth 1, childPosition at depth 2) so that deeper clicks can walk
            // the same path through subCategoriesArrayList. Past depth 3, len stays 0 and the list
            // is not replaced.
            innerlevel++
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel
                len = subCategoriesArrayList[itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                childPosition = itemInfo.idxInLevel
                len =
                    subCategoriesArrayList[parentPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                len =
                    subCategoriesArrayList[parentPosition].sub_categories!![childPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }
            try {
                // The list is replaced by the clicked node's children rather than expanded in
                // place. For example, clicking root row 2 that has 4 sub-categories sets
                // parentPosition = 2 and len = 4. With level at 0, the adapter then shows those 4
                // rows and level becomes 1. Any index or null failure inside this try leaves the
                // current list as it is.
                if (len > 0 && level == 0) {
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            subCategoriesArrayList[itemInfo.idxInLevel].sub_categories
                        )
                    )
                    level++
                    levelposition = itemInfo.idxInLevel
                } else if (len > 0 && level == 1) {
                    // At level 1 the children come from the saved path. With innerlevel 2,
                    // parentPosition 2 and a click on row 1, the adapter gets the sub_categories
                    // of subCategoriesArrayList[2].sub_categories[1]. With innerlevel 3 the path
                    // also passes through childPosition. level stays at 1.
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            (if (innerlevel == 3) subCategoriesArrayList[parentPosition].sub_categories!![childPosition] else subCategoriesArrayList[parentPosition]).sub_categories!![itemInfo.idxInLevel].sub_categories
                        )
                    )
                }
            } catch (ignored: Exception) {
            }
            // The blog screen opens before the breadcrumb is updated, so both happen on every
            // group click.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Resets "Image_src" to "0" in SharedPreference, then opens BlogActivity with a "blogs"
        // bundle. The bundle holds the item name, the category title, the category id as text, and
        // STICKY set to false. The item must be a BaseItem with data_subCat.
        private fun showItemDescription(
            obj: Any, itemInfo: ItemInfo
        ) {
            SharedPreference.getInstance().putString("Image_src", "0")
            val myIntent = Intent(context, BlogActivity::class.java)
            val b = Bundle()
            b.putString(Constants.SECTION_NAME, (obj as BaseItem).name)
            b.putString(
                Constants.SECTION_NAME_LABEL,
                obj.data_subCat!!.title
            )
            b.putString(Constants.CATEGORIES_ID, obj.data_subCat!!.id.toString())
            b.putBoolean(Constants.STICKY, false)
            myIntent.putExtra("blogs", b)
            context!!.startActivity(myIntent)
        }
    }

    // Tree shape comes from CustomDataProvider: child items and whether an item expands. This
    // class only draws rows, using a ViewHolder kept in each row's tag.
    private inner class ListAdapter internal constructor() : MultiLevelListAdapter() {
        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        @SuppressLint("ResourceAsColor")
        override fun getViewForObject(
            obj: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            var myView: View?
            val holder: ViewHolder
            // A fresh row inflates the layout and caches its child views in a ViewHolder. A
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                holder = ViewHolder()
                myView = LayoutInflater.from(context)
                    .inflate(R.layout.category_list_item, null)
                holder.nameView = myView.findViewById<View>(R.id.dataItemName) as TextView
                holder.arrowView = myView.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = myView.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = myView.findViewById(R.id.mainLay)
                holder.underlineLay = myView.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE

                holder.dynamicMargin = myView.findViewById(R.id.dynamicMargin)
                holder.parentLayout = myView.findViewById(R.id.parentLayout)

                myView.tag = holder
            } else {
                myView = convertView
                holder = convertView.tag as ViewHolder
            }
            holder.nameView!!.text = (obj as BaseItem).name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor)
            )


            //For first level of list
            myView!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
            // Root rows get the theme colour here. The indent block and the expandable check below
            // may still change the text colour.
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)
            }


            //Remove image
            if (itemInfo.level == 0) {
                // Root indent is (0 + 1) * 10 dp converted with the screen density. At density 2
                // that is 20 px.
                val sizeInDP = 10
                val marginInDp = ((itemInfo.level + 1) * sizeInDP * resources.displayMetrics.density).toInt()
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = 0
                holder.dynamicMargin!!.layoutParams = params
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor)
                )
                holder.imageView!!.background = null
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
            }
            // Nested levels get a deeper indent and a hyphen marker
            if (itemInfo.level == 1) {
                // Level 1 indent: a = (1 + 1) * 15 = 30. The margin is 30 * density px, so 60 px
                // at density 2. marginStart is set to the raw 30.
                val sizeInDP = 15
                val a = ((itemInfo.level + 1) * sizeInDP)
                val marginInDp = (a * resources.displayMetrics.density).toInt()
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = a
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 use (level + 1) * 15 directly, with no density factor. Level 2
                // gives 45, and level 5 gives 90.
                val sizeInDP = 15
                val marginInDp = (itemInfo.level + 1) * sizeInDP
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = marginInDp
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )

            } else if (itemInfo.level == 3) {
                val sizeInDP = 15
                val marginInDp = (itemInfo.level + 1) * sizeInDP
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = marginInDp
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            } else if (itemInfo.level == 4) {
                val sizeInDP = 15
                val marginInDp = (itemInfo.level + 1) * sizeInDP
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = marginInDp
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            } else if (itemInfo.level == 5) {
                val sizeInDP = 15
                val marginInDp = (itemInfo.level + 1) * sizeInDP
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginInDp, 0, 0, 0)
                params.marginStart = marginInDp
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                )
                myView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            }
            // Expandable rows show an arrow, down when expanded and right otherwise, and get the
            // callClr background when they equal clickedObject. Leaf rows hide the arrow and take
            // their text colour from their level.
            if (itemInfo.isExpandable) {
                if (clickedObject != null && clickedObject == obj) {
                    myView.setBackgroundResource(R.color.callClr)
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor)
                )
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor)
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(context as Activity, R.color.appThemeColor)
                    )
                }
                holder.arrowView!!.visibility = View.GONE
            }
            return myView
        }

        /**
         * Holds the child views looked up once per inflated row. Only some fields are assigned in
         * getViewForObject.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var parentLayout: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var imageView: ImageView? = null
            internal var dynamicMargin: TextView? = null
        }
    }
}
