/*
 * Shows a store's product categories as an expandable multi-level list. A leaf category, or a
 * submitted search keyword, opens ProductsActivity. onCreate sets up an optional banner ad, the
 * toolbar, the views and the theme colours, then getSubCategories fills the list from a Room cache
 * keyed by categoryId or falls back to NetworkCall. NetworkCall asks getAPIB for the request and
 * hands the response to SuccessCallBack, which parses it, caches it and shows it. Group clicks
 * share state (level, innerlevel, parentPosition, childPosition) with the breadcrumb bar, and
 * tapping a previous crumb resets that state and restores the full top-level list.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.raltafen.app82498.R
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericFilter.CategoryListData
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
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
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each of these extension properties runs findViewById on every access and caches nothing, so they
 * work only after setContentView has run in onCreate.
 */
private val CategoryListActivity.vDefaultBreadcrumbs get() = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
private val CategoryListActivity.adViewTop get() = findViewById<RelativeLayout>(R.id.adViewTop)
private val CategoryListActivity.adViewBottom get() = findViewById<RelativeLayout>(R.id.adViewBottom)
private val CategoryListActivity.progressBar get() = findViewById<View>(R.id.progressBar)

/**
 * As a NetworkCall.MyNetworkCallBack, the activity is asked by NetworkCall for a request builder
 * through getAPIB and is told the outcome through SuccessCallBack or ErrorCallBack.
 */
class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    // The last group item clicked. ListAdapter compares each expandable row to it with equals and
    // paints the matching row with callClr.
    internal var clickedObject: Any? = null
    private var subCategory: Data? = null
    internal var b: Bundle? = null
    // 0 while the list shows the top-level categories. It becomes 1 once a group click has swapped
    // in a child list, and a tap on a previous breadcrumb resets it to 0.
    private var level: Int = 0
    private var levelposition: Int = 0
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    private var baseStyle: BaseStyle? = null
    var innerlevel: Int = 0
    // Index into subCategoriesArrayList recorded on the first group click. The second and third
    // clicks read it to reach deeper lists.
    var parentPosition: Int = 0
    // Index into subCategoriesArrayList[parentPosition].sub_categories recorded on the second
    // group click and read on the third.
    var childPosition: Int = 0
    var title: String? = ""
    var categoryId: String? = ""
    // Top-level category tree, where each Data nests its children in sub_categories. The cache
    // read or the API parse replaces it as a whole, and the breadcrumb reset rebuilds the list
    // from it.
    private var subCategoriesArrayList: ArrayList<Data> = ArrayList()
    private var listAdapter: ListAdapter? = null
    // request and requestUrl are recorded in getAPIB so that SuccessCallBack can attach them to
    // the Crashlytics report when parsing fails.
    private var request: String? = ""
    private var requestUrl: String? = ""
    // Read from the dashboard bundle in onCreate and copied into title, which initView and
    // setUiColor show in the toolbar.
    private var sectionNameLabel: String? = ""
    internal var dashboardBundle: Bundle? = null
    lateinit var mAdView: AdView
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    var text_toolbar: TextView? = null
    var iv_cart: ImageView? = null
    var iv_back: ImageView? = null
    var card_toolbar: CardView? = null
    var ll_back: LinearLayout? = null

    // Attached to the list by getSubCategories or setSubCategories. The list sends non-expandable
    // rows to onItemClicked and expandable rows to onGroupItemClicked.
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {

            // For a leaf row this is the path to ProductsActivity; showItemDescription launches
            // only when the item's data_subCat has no sub_categories.
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

        // innerlevel counts group clicks since the last breadcrumb reset and selects how deep into
        // subCategoriesArrayList to index. Example: the first click stores idxInLevel as
        // parentPosition, and the second click stores idxInLevel as childPosition. From the fourth
        // click on, listsize stays 0.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            // Stored before anything else so the adapter's next render highlights this row.
            clickedObject = item
            innerlevel++
            var listsize = 0
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel
                // Requires the clicked category's sub_categories to be non-null, because the !!
                // throws NullPointerException otherwise. A listsize of 0 means no list replacement
                // happens below.
                listsize =
                    subCategoriesArrayList[itemInfo.idxInLevel].sub_categories!!.size

            } else if (innerlevel == 2) {
                childPosition = itemInfo.idxInLevel
                listsize = subCategoriesArrayList[parentPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size


            } else if (innerlevel == 3) {

                // The third click indexes through the parentPosition and childPosition saved by
                // the first two clicks, so it depends on those clicks having happened in order
                // since the last reset.
                listsize =
                    subCategoriesArrayList[parentPosition].sub_categories!![childPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }


            // Looks up the same cart badge and container views that setMarker uses.
            cartMarker = findViewById<TextView>(R.id.cartMarker)
            cartLay = findViewById<FrameLayout>(R.id.cartLay)



            // At level 0 the list is replaced by the clicked item's children and level moves to 1.
            // At level 1 the replacement indexes by parentPosition (and childPosition on the third
            // click), and any failure in that lookup leaves the list unchanged.
            if (listsize > 0 && level == 0) {

                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        applicationContext, subCategoriesArrayList[itemInfo.idxInLevel].sub_categories
                    )
                )

                // The next group click now takes the level == 1 branch. Later clicks leave level
                // at 1 until the breadcrumb reset sets it back to 0.
                level++

                levelposition = itemInfo.idxInLevel
            } else if (listsize > 0 && level == 1) {
                // The empty catch swallows index and null failures from the deep lookup, so the
                // click still goes on to showItemDescription and the breadcrumb update.
                try {
                    // With innerlevel 2 the new list is
                    // subCategoriesArrayList[parentPosition].sub_categories[idx].sub_categories,
                    // and with innerlevel 3 it goes one step deeper through childPosition.
                    // Example: parentPosition 1, childPosition 2 and a third click on index 0 give
                    // [1].sub_categories[2].sub_categories[0].sub_categories.
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getSubcategoriesForListing(
                            applicationContext,
                            (if (innerlevel == 3) subCategoriesArrayList[parentPosition].sub_categories!![childPosition] else subCategoriesArrayList[parentPosition]).sub_categories!![itemInfo.idxInLevel].sub_categories
                        )
                    )
                } catch (e: Exception) {
                }

            }
            // This also runs for group items, but it starts ProductsActivity only when the item's
            // data_subCat has an empty sub_categories list.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)

            Helper.closeKeyboard(this@CategoryListActivity)
            // Clicking closeSearch hides the search field and the keyboard and shows the normal
            // toolbar row again.
            findViewById<ImageView>(R.id.closeSearch).performClick()

        }

        // Builds the "extra" bundle (TITLE and CATEGORY_ID) that ProductsActivity reads. The item
        // must be a BaseItem whose data_subCat and its sub_categories are non-null, or the cast or
        // !! throws.
        private fun showItemDescription(item: Any, itemInfo: ItemInfo) {


            val intent = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            val bundle = Bundle()
            val name: String = "" + (item as BaseItem).name + item.cat + item.subCat
            if (item.data_subCat!!.sub_categories!!.size == 0) {
                try {
                    val b = Bundle()
                    // The id is turned into a string and parsed back with toInt. If that fails,
                    // for example for a value outside Int range, the catch block starts the same
                    // screen with CATEGORY_ID 0.
                    val s =
                        item.data_subCat!!.id!!.toString()

                    b.putString(Constants.TITLE, item.data_subCat!!.title)

                    b.putInt(Constants.CATEGORY_ID, s.toInt())
                    intent.putExtra("extra", b)
                    startActivity(intent)
                } catch (e: Exception) {
                    val b = Bundle()
                    b.putString(Constants.TITLE, item.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, 0)
                    intent.putExtra("extra", b)
                    startActivity(intent)
                }
            }
        }
    }

    // Adds the clicked item's name as a crumb, but only while itemInfo reports the row as expanded
    // and the item carries data_subCat. The bar is made visible on every call, even when no crumb
    // is added.
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        vDefaultBreadcrumbs.setVisibility(View.VISIBLE)
        if (itemInfo.isExpanded) {
            // Adds a crumb only while vDefaultBreadcrumbs.size is between 0 and 20 inclusive. At
            // 20 one more crumb is still added, and above 20 the click adds none.
            if ((`object` as BaseItem).data_subCat != null && vDefaultBreadcrumbs.size >= 0 && vDefaultBreadcrumbs.size <= 20) {
                val name: String = `object`.name!!
                // isFirst is true when items is null or empty. Both branches add the crumb; they
                // differ only in the separator and text colour styling.
                var isFirst =
                    !(vDefaultBreadcrumbs.items != null && !vDefaultBreadcrumbs.items.isEmpty())
                // The separator-tint branch runs once two or more crumbs exist. With zero or one
                // crumb, the previous-item text colour is set instead.
                if (!isFirst && vDefaultBreadcrumbs.items.size > 1) {
                    vDefaultBreadcrumbs.setTypeface("fonts/Poppins-Light.ttf")
                    vDefaultBreadcrumbs.setSeparatorTintColor(ContextCompat.getColor(this, R.color.breadcrumbcolor))
                    vDefaultBreadcrumbs.setSeparatorIcon(R.drawable.ic_forwardsvg)
                    vDefaultBreadcrumbs.addItem(Krumb(name))
                } else {
                    vDefaultBreadcrumbs.setTypeface("fonts/Poppins-Light.ttf")
                    vDefaultBreadcrumbs.setSeparatorIcon(R.drawable.ic_forwardsvg)
                    vDefaultBreadcrumbs.setPreviousItemTextColor(ContextCompat.getColor(this, R.color.breadcrumbcolor))
                    vDefaultBreadcrumbs.addItem(Krumb(name))
                }


            }

        }

    }

    // Order matters here. setContentView must come before any view lookup. initView must come
    // before setUiColor, which uses text_toolbar, card_toolbar and iv_back, and before
    // getSubCategories, whose network fallback uses nc and api.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)


        // The completion callback is empty, and the ad below is loaded without waiting for
        // initialization to finish.
        MobileAds.initialize(this) {}
        try {
            // An ad is shown only when product_categories_page_toggle is 1, and only the first
            // entry of product_categories_page_ads decides placement. A null anywhere in the chain
            // or an empty ads list throws, and the catch then skips ads entirely.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null
                && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1
            ) {
                // The position is matched case-sensitively: "top" goes into adViewTop and "bottom"
                // into adViewBottom. Any other value, such as "Top", adds no banner.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                        0
                    ).ad_position.equals("top", ignoreCase = false)
                ) {


                    // This local AdView shadows the class's lateinit mAdView property, and only
                    // the local is created and loaded here.
                    val mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.setAdUnitId(
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_unit_id
                    )
                    adViewTop.addView(mAdView)
                    val adRequest = AdRequest.Builder().build()

                    mAdView.loadAd(adRequest)

                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                        0
                    ).ad_position.equals("bottom", ignoreCase = false)
                ) {


                    val mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.setAdUnitId(
                        SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_unit_id
                    )
                    adViewBottom.addView(mAdView)
                    val adRequest = AdRequest.Builder().build()

                    mAdView.loadAd(adRequest)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }




        // The action bar title is cleared because the screen title is shown in the custom
        // toolbar_title and text_toolbar views.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // categoryId is the string form of the Int in the "extra" bundle. A bundle without the key
        // gives getInt's default and so "0", and with no bundle at all categoryId stays "".
        val b = intent.getBundleExtra("extra")
        if (b != null) {
            categoryId = b.getInt(Constants.CATEGORY_ID).toString()
        }

        // Without a dashboard bundle, sectionNameLabel stays "" and the toolbar title is empty.
        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)
        dashboardBundle?.let {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
        }
        title = sectionNameLabel

        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        // Tapping a previous crumb returns to the full top-level list. It resets level and
        // innerlevel and removes every crumb and hides the bar, so the next group click is treated
        // as the first again.
        vDefaultBreadcrumbs.setOnPreviousItemClickListener {
            vDefaultBreadcrumbs.removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
            vDefaultBreadcrumbs.setVisibility(View.GONE)
            innerlevel = 0
            vDefaultBreadcrumbs.removeAllItems()
        }

    }

    // Applies the store's header colours, each passed through Helper.colorcodeverify before
    // Color.parseColor. The secondary colour goes to icons and text, and the primary colour to
    // backgrounds and the status bar. Nothing changes when base_style is null.
    private fun setUiColor() {
        baseStyle =
            SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (null != baseStyle) {
            var backIcon: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            backIcon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(backIcon)
            var searchIcon: Drawable = findViewById<ImageView>(R.id.search).drawable
            searchIcon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            var cartIcon: Drawable = findViewById<ImageView>(R.id.cart).drawable
            cartIcon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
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
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color

                    )
                )
            )
            text_toolbar!!.setText(title)
            // Setting the status bar colour needs API 21 or newer, and it takes effect only when
            // the window draws the system bar backgrounds and the translucent flag is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }

            // SRC_IN keeps the back icon's alpha and replaces its colour, so the arrow takes the
            // header secondary colour.
            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    // Reads the cached CategoryListData for categoryId on a separate thread, because Room rejects
    // main-thread queries by default. join() then blocks until the read finishes, so the result
    // can be used synchronously.
    private fun getSubCategories() {
        // Starts as a non-null empty object. If the query returns null, the let below is skipped
        // and the current list is kept.
        var categorylistdata: CategoryListData? = CategoryListData()
        try {
            val thread = Thread {
                categorylistdata = AppDataBase.getAppDatabase(this@CategoryListActivity)
                    .categorylist().getCategorydata(categoryId)
            }

            thread.start()

            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        categorylistdata?.let { subCategoriesArrayList = it.data }

        // An empty or missing cache falls back to the network, and the response arrives in
        // SuccessCallBack. Otherwise the list is shown straight away from the cached tree.
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // The POST method and empty JsonObject are passed along, but getAPIB builds the actual
            // request as a GET with a "category" query parameter.
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            progressBar.visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!.setAdapter(listAdapter)
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
        }
    }

    // Refreshes the cart badge each time the screen returns, for example after the cart screen
    // changed it. It also closes any open search field.
    override fun onResume() {
        super.onResume()
        setMarker()
        // A missing setting counts as 0 through the elvis operator, so the cart is shown. Any
        // other value hides it with INVISIBLE, which keeps its space in the layout.
        if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0) == 0) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    // Shows the cart item count in the badge, for example 3 products gives "3", and hides the
    // badge at 0. When the stored cart list is null, the badge is left as it was.
    private fun setMarker() {

        cartMarker = findViewById<TextView>(R.id.cartMarker)
        cartLay = findViewById<FrameLayout>(R.id.cartLay)
        val tempCart = SharedPreference.getInstance().getCartProductsArrayList()

        if (tempCart != null) {
            val count = tempCart.size
            if (count > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.setText("" + count)
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }

    }

    override
    // Supplies the Ion request for the categories API and returns null for any other apitype. The
    // params object is built only for logging and crash reporting and is not sent. The request
    // carries category=categoryId and a 15000 ms timeout.
    fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype.equals(api!!.API_GET_PRODUCT_CATEGORIES)) {
            val params = JsonObject()
            params.addProperty("type", "subcategories")
            params.addProperty("category_id", categoryId)
            request = params.toString()
            requestUrl = apitype
            Log.e("REQUEST", params.toString())

            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES).addQuery("category", categoryId)
                .setTimeout(15000)
        }


        return null
    }

    override
    @Throws(JSONException::class)
    fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // Helper.getGson supplies the Gson instance used to turn each array element into a Data.
        val gson: Gson = Helper.getGson(Data::class.java)

        if (apitype.equals(api!!.API_GET_PRODUCT_CATEGORIES)) {

            // A fresh list is started, so an earlier list is discarded even if parsing later
            // fails.
            subCategoriesArrayList = ArrayList<Data>()
            val len = jsonArray.length()
            if (len > 0) {
                for (i in 0 until len) {
                    try {
                        // Each array element is parsed on its own. The first JsonParseException
                        // records the request context in Crashlytics, opens ErrorActivity and
                        // returns, and nothing from this response is cached or shown.
                        subCategory = gson.fromJson(jsonArray[i].toString(), Data::class.java)
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        run {
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", requestUrl)
                            Crashlytics.setString("request", request)
                            Crashlytics.setString(
                                "reason",
                                e.message + "---->" + e.cause
                            )

                            Crashlytics.logException(e)
                            startErrorActivity()
                        }
                        return
                    }
                }
            }
            // An empty response is still cached. Because getSubCategories treats an empty cached
            // list as a miss, the next visit to this category calls the API again.
            val categorylist = CategoryListData()
            categorylist.data = subCategoriesArrayList
            categorylist.categoryId = categoryId
            // The parsed list is written under categoryId to the Room table that getSubCategories
            // reads. The next launch for this category then shows it without a network call.
            // join() holds the main thread until the insert finishes.
            val thread = Thread {
                AppDataBase.getAppDatabase(this@CategoryListActivity).categorylist()
                    .insert(categorylist)
            }

            thread.start()

            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Hides the progress bar, then setSubCategories builds a new adapter around the list
            // just parsed.
            progressBar.visibility = View.GONE
            setSubCategories()
        }
    }

    // finish() removes this screen, so going back from ErrorActivity skips the failed category
    // list.
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }


    // Does the same adapter setup as the cache branch of getSubCategories, but passes the activity
    // itself as the context to CustomDataProvider.
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!.setAdapter(listAdapter)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(
                this,
                subCategoriesArrayList
            )
        )
    }

    override
    // The error string is shown as is in a short toast, and the list stays empty with the progress
    // bar hidden.
    fun ErrorCallBack(jsonstring: String, apitype: String) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference when the activity is destroyed.
        listAdapter = null

    }

    // CustomDataProvider supplies the tree's children and expandability, so every object the list
    // passes here must be a BaseItem, or the casts throw ClassCastException. getViewForObject
    // styles each row by itemInfo.level.
    inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): MutableList<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }

        override
        fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        override
        fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            var holder: ViewHolder
            // A new row is inflated only when there is no view to recycle, and its child views are
            // cached in a ViewHolder stored as the tag. A recycled view keeps its old margins,
            // visibility and background, which is why every branch below sets them again.
            if (convertView == null) {
                holder = ViewHolder()

                // Inflating with a null parent means the item layout's root layout attributes are
                // not applied.
                convertView = LayoutInflater.from(this@CategoryListActivity)
                    .inflate(R.layout.category_list_item, null)
                holder.nameView = convertView!!.findViewById(R.id.dataItemName)
                holder.arrowView = convertView.findViewById(R.id.dataItemArrow)
                holder.imageView = convertView.findViewById(R.id.dataItemImage)
                holder.mainLay = convertView.findViewById(R.id.mainLay)
                holder.underlineLay = convertView.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById(R.id.dynamicMargin)
                holder.parentLayout = convertView.findViewById(R.id.parentLayout)

                convertView.setTag(holder)
            } else {
                holder = convertView.tag as ViewHolder
            }

            holder.nameView!!.text = (`object` as BaseItem).getName()
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.innerSecondaryTxtColor
                )
            )

            // Default colours are set first, and the level branches below override them.
            convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                // Level-0 rows are matched by exact name. MY ACCOUNT and MY ORDERS show an icon
                // for non-guests and are hidden (mainLay GONE) when IS_GUEST is true. ABOUT US,
                // SHARE APP, BLOG and LOGIN/REGISTER are hidden in every case.
                if (itemInfo.level == 0 && `object`.getName().equals("MY ACCOUNT")) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        val res =
                            ContextCompat.getDrawable(applicationContext, R.drawable.account)
                        holder.imageView!!.background = res
                    }
                } else if (itemInfo.level == 0 && `object`.getName()
                        .equals("MY ORDERS")
                ) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        val res = ContextCompat.getDrawable(applicationContext, R.drawable.order)
                        holder.imageView!!.background = res
                    }
                } else if (itemInfo.level == 0 && `object`.getName()
                        .equals("ABOUT US")
                ) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (itemInfo.level == 0 && `object`.getName()
                        .equals("SHARE APP")
                ) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (itemInfo.level == 0 && `object`.getName()
                        .equals("BLOG")
                ) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (itemInfo.level == 0 && `object`.getName()
                        .equals("LOGIN/REGISTER")
                ) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    }
                } else if (itemInfo.level == 0) {
                    // Other level-0 rows are indented by (0 + 1) * 10 dp converted to pixels. For
                    // example, at density 2.0 this is 20 px.
                    val dpValue = 10
                    val d = resources.displayMetrics.density
                    val margin = ((itemInfo.level + 1) * dpValue * d).toInt() // margin in pixels
                    var lp =
                        holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    lp.setMargins(margin, 0, 0, 0)
                    lp.marginStart = (0)
                    holder.dynamicMargin!!.layoutParams = (lp)
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )

                    holder.imageView!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                // Level 1 indents by (1 + 1) * 15 = 30 dp, so 90 px at density 3.0 in setMargins,
                // while marginStart receives the unconverted 30.
                var dpValue = 15;
                var margin = (itemInfo.level + 1) * dpValue;
                val d = resources.displayMetrics.density
                val marginPx = (margin * d).toInt() // margin in pixels
                var lp =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams

                lp.setMargins(marginPx, 0, 0, 0)
                lp.marginStart = (margin)
                holder.dynamicMargin!!.layoutParams = (lp)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                // Nested rows from level 1 through 5 show the hyphen drawable as their marker.
                val res = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
                holder.imageView!!.background = res
            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 pass (level + 1) * 15 straight to setMargins as pixels, without
                // density scaling. That gives 45, 60, 75 and 90 px for levels 2, 3, 4 and 5.
                var dpValue = 15;
                var margin = (itemInfo.level + 1) * dpValue;
                var lp =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams

                lp.setMargins(margin, 0, 0, 0)
                lp.marginStart = (margin)
                holder.dynamicMargin!!.layoutParams = (lp)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                val res = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
                holder.imageView!!.background = res
            } else if (itemInfo.level == 3) {
                var dpValue = 15;
                var margin = (itemInfo.level + 1) * dpValue;
                var lp =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams

                lp.setMargins(margin, 0, 0, 0)
                lp.marginStart = (margin)
                holder.dynamicMargin!!.layoutParams = (lp)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                val res = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
                holder.imageView!!.background = res
            } else if (itemInfo.level == 4) {
                var dpValue = 15;
                var margin = (itemInfo.level + 1) * dpValue;
                var lp =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams

                lp.setMargins(margin, 0, 0, 0)
                lp.marginStart = (margin)
                holder.dynamicMargin!!.layoutParams = (lp)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                val res = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
                holder.imageView!!.background = res
            } else if (itemInfo.level == 5) {
                var dpValue = 15;
                var margin = (itemInfo.level + 1) * dpValue;
                var lp =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams

                lp.setMargins(margin, 0, 0, 0)
                lp.marginStart = (margin)
                holder.dynamicMargin!!.layoutParams = (lp)
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                val res = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
                holder.imageView!!.background = res
            }

            // Expandable rows get the secondary text colour and an arrow that points down when
            // expanded and right when collapsed. The row equal to clickedObject is highlighted.
            if (itemInfo.isExpandable) {


                if (clickedObject != null && clickedObject == `object`) {
                    convertView.setBackgroundResource(R.color.callClr)
                }

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )

                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)

            } else {
                // Leaf rows hide the arrow. Top-level leaves use the secondary colour and deeper
                // leaves the theme colour.
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.appThemeColor
                        )
                    )
                }

                holder.arrowView!!.visibility = View.GONE
            }

            return convertView
        }

        /**
         * Holds the child views looked up once at inflation so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            var nameView: TextView? = null
            var infoView: TextView? = null
            var imageView: ImageView? = null
            var arrowView: ImageView? = null
            var levelBeamView: LevelBeamView? = null
            var underlineLay: LinearLayout? = null
            var mainLay: RelativeLayout? = null
            var dynamicMargin: TextView? = null
            var parentLayout: LinearLayout? = null

        }
    }

    // Binds the custom toolbar views and wires the back, cart and search controls. It also creates
    // api and nc, which getSubCategories and getAPIB rely on, so it must run before them.
    fun initView() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById(R.id.iv_cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        // title holds the section label that onCreate set just before this call.
        text_toolbar!!.setText(title)
        iv_cart!!.visibility = View.GONE

        iv_back!!
            .setOnClickListener({
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            })
        // Any touch that starts on ll_back finishes the screen on ACTION_DOWN. It then returns the
        // view's own onTouchEvent result, or true when the view is null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, e: MotionEvent?): Boolean {

                when (e?.action) {
                    MotionEvent.ACTION_DOWN -> finish()
                }

                return v?.onTouchEvent(e) ?: true
            }

        })

        api = API.getInstance()

        // NetworkCall gets this activity both as context and as callback, which routes responses
        // to SuccessCallBack and ErrorCallBack.
        nc = NetworkCall(this, this)

        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!.setAlwaysExpanded(false)

        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)


        // Opens the cart screen with an "extra" bundle whose "iv_back" is "yes".
        findViewById<ImageView>(R.id.cart)!!.setOnClickListener {

            val intent = Intent(this, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            intent.putExtra("extra", b)
            startActivity(intent)


        }

        // Replaces the normal toolbar row with the search field and raises the keyboard.
        // closeSearch reverses this, and onResume and group clicks trigger closeSearch.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this)
        }

        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(this)
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
        }

        // Only the keyboard's search action submits. Other actions return false so the default
        // editor handling still runs.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    // trim { it <= ' ' } strips leading and trailing characters with codes up to the space,
    // control characters included. "  shoes " becomes "shoes", and input made only of spaces
    // starts nothing.
    private fun performSearch() {
        if (findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {

            val intent = Intent(this, ProductsActivity::class.java)
            // The keyword travels as a top-level "searchKeyword" extra rather than inside the
            // "extra" bundle used for category launches.
            intent.putExtra("searchKeyword", findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow takes the same path as the back button and also closes the
            // keyboard.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    // finish() and the slide-out transition are applied before super.onBackPressed() runs.
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
