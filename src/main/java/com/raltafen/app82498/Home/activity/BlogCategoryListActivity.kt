/*
 * Shows blog categories as a tappable multi-level list, reading the category tree from a Room
 * table first and fetching it over the network only when that read gives an empty or missing list,
 * then saving the fetched list back to Room. onCreate reads the incoming "categories" bundle and
 * builds views through initView before getSubCategories needs the NetworkCall it creates, then
 * styles the header. Every tap opens BlogActivity; a tap on a group row may also replace the
 * adapter's data with a deeper level and updates the breadcrumb bar. innerlevel, level,
 * parentPosition and childPosition are shared between the group-tap handler and the breadcrumb
 * click, which puts them all back to zero. ListAdapter draws each row, indenting and colouring it
 * by its level.
 */
package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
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
import com.raltafen.app82498.ModelClasses.GenericFilter.BlogCategoryListData
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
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
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BlogCategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    var card_toolbar: CardView? = null
    internal var b: Bundle? = null
    var iv_back: ImageView? = null
    /**
     * Counts group taps since the last breadcrumb reset; its value 1, 2 or 3 decides how deep into
     * subCategoriesArrayList the tapped index is looked up, and only the breadcrumb click sets it
     * back to 0.
     */
    var innerlevel = 0
    var title: String? = ""
    /**
     * Last group item tapped; getViewForObject compares every expandable row against it with == to
     * paint that row with callClr.
     */
    internal var clickedObject: Any? = null
    private var baseStyle: BaseStyle? = null
    private var levelposition: Int = 0
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""
    /**
     * Full top-level category tree. It comes from Room in getSubCategories or is rebuilt by
     * SuccessCallBack, and the index paths in onGroupItemClicked walk into it, so it must match
     * what the adapter showed at level 0.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    private var subCategory: Data? = null
    /**
     * Sent as Crashlytics keys, together with request, when a category fails to parse.
     */
    private var requestUrl = ""
    private var request: String? = ""

    private var listAdapter: ListAdapter? = null
    /**
     * How many times the adapter data has been swapped: 0 is the full tree, 1 after a swap. It is
     * only incremented while 0, so it never goes past 1.
     */
    private var level: Int = 0
    var cart_image: ImageView? = null
    var text_toolbar: TextView? = null
    /**
     * Tapped indices remembered at innerlevel 1 and 2, used as the first and second steps of the
     * path for deeper lookups.
     */
    var parentPosition: Int = 0
    var childPosition: Int = 0
    /**
     * Stored language code; onResume splits it on "-" into first_ and second_.
     */
    var lan: String? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    var first_: String? = null
    var second_: String? = null

    /**
     * Both callbacks open BlogActivity for the tapped item; a group tap first updates the depth
     * state, the list data and the breadcrumbs.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        // A leaf row has no children, so only the blog screen is opened and the keyboard closed.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {

            // clickedObject is set before any list change, so rows redrawn from this point are
            // highlighted against the new item.
            clickedObject = item
            innerlevel++

            val subCategorySize: Int
            // The depth picks the path to the tapped item's children. Example: a first tap on
            // index 2 stores parentPosition 2 and reads list[2].sub_categories; a second tap on
            // index 0 stores childPosition 0 and reads list[2].sub_categories[0].sub_categories.
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel

                subCategorySize = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size

            } else if (innerlevel == 2) {
                childPosition = itemInfo.idxInLevel
                subCategorySize = subCategoriesArrayList!![parentPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                subCategorySize = subCategoriesArrayList!![parentPosition].sub_categories!![childPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size

            } else {
                // From the fourth tap on, the size is 0, so neither swap branch runs.
                subCategorySize = 0
            }


            // The list is only swapped at level 0 and level 1, and level only rises from 0. So a
            // first tap with children shows that item's children, and a second tap shows the
            // grandchildren found through parentPosition, and a third tap the next level through
            // childPosition. Deeper taps only open the blog screen.
            if (subCategorySize > 0 && level == 0) {
                listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext,
                        subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories))
                level++
                levelposition = itemInfo.idxInLevel
            } else if (subCategorySize > 0 && level == 1) {
                // With parentPosition 2 and childPosition 0, a third tap on index 1 shows list[2]
                // → child 0 → child 1's sub_categories; on the second tap the base is list[2]
                // itself.
                listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext,
                        (if (innerlevel == 3) subCategoriesArrayList!![parentPosition].sub_categories!![childPosition] else subCategoriesArrayList!![parentPosition]).sub_categories!![itemInfo.idxInLevel].sub_categories))

            }

            // The blog screen is opened even for group rows, after the list has been swapped, and
            // breadcrumbs are updated afterwards.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // Writes "0" under "Image_src" before starting BlogActivity. The item must be a BaseItem
        // with a non-null data_subCat, whose title and id go into the "blogs" bundle next to the
        // item's name; STICKY is always false here.
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            SharedPreference.getInstance().putString("Image_src", "0")
            val intent = Intent(this@BlogCategoryListActivity, BlogActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Constants.SECTION_NAME, (obj as BaseItem).name)
            bundle.putString(Constants.SECTION_NAME_LABEL, obj.data_subCat!!.title)
            bundle.putString(Constants.CATEGORIES_ID, obj.data_subCat!!.id.toString())
            bundle.putBoolean(Constants.STICKY, false)
            intent.putExtra("blogs", bundle)
            startActivity(intent)

        }


    }

    /**
     * Updates the breadcrumb bar for a tapped group row. The bar is made visible first, and crumbs
     * change only when the row is expanded, carries data_subCat and the bar holds between 0 and 20
     * crumbs. With no crumbs or one crumb, a "Categories" root and the item's name are appended.
     * Otherwise the last crumb is replaced by the name, so later taps change the trail's end
     * instead of making it longer.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {

        val breadcrumbs = findViewById<View>(R.id.vDefaultBreadcrumbs) as KrumbsView ;
        breadcrumbs.visibility = View.VISIBLE



        if (itemInfo.isExpanded) {

            if ((obj as BaseItem).data_subCat != null)
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0 && (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20)) {
                    val name=obj.name!!
                    val crumbs = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items
                    if (crumbs.isNullOrEmpty()||findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size<=1){

                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))

                    }
                    else{
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))
                    }

                }


        }

    }

    /**
     * The order matters: the layout must be set before any findViewById, title must be set before
     * initView writes it into the toolbar, initView must create nc and api before getSubCategories
     * uses them, and setUiColor needs the views that initView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.category_list_activity)
        MobileAds.initialize(this) { }
        // Only the first entry of blog_categories_page_ads is used, and only when
        // blog_categories_page_toggle is 1; its ad_position "top" or "bottom" picks the container.
        // Any missing piece of this configuration throws and is caught, so the page then shows no
        // banner.
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle == 1) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("top")) {
                    val mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id)
                    val layout = findViewById<View>(R.id.adViewTop) as RelativeLayout
                    layout.addView(mAdView)
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("bottom")) {
                    val mAdView = AdView(this)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.setAdUnitId(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id)
                    val layout = findViewById<View>(R.id.adViewBottom) as RelativeLayout
                    layout.addView(mAdView)
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }



        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Without this bundle, categoryId and sectionNameLabel keep their initial "", and the
        // toolbar title is empty.
        val bundle = intent.getBundleExtra("categories")
        if (bundle != null) {
            categoryId = bundle.getString(Constants.CATEGORY_ID)
            sectionNameLabel = bundle.getString(Constants.SECTION_NAME_LABEL)


        }

        title = sectionNameLabel

        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        // Any tap on a previous crumb goes back to the top level: both depth counters and
        // levelposition return to 0, the adapter gets the full tree again, and the bar is cleared
        // and hidden.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {

            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList))
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
            innerlevel = 0
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

        }
    }

    /**
     * Applies store theme colours: header_secondary_color tints the icons and the toolbar text,
     * and header_primary_color fills the toolbar, the card and, from Lollipop on, the status bar.
     * Without a base_style nothing changes. Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            val drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(drawable)
            val drawableSearch = findViewById<ImageView>(R.id.search).drawable
            drawableSearch.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val drawableCart = findViewById<ImageView>(R.id.cart).drawable
            drawableCart.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            (findViewById<Toolbar>(R.id.toolbar)).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val drawableback = iv_back!!.drawable
            drawableback.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            val drawableCartImage = cart_image!!.drawable
            drawableCartImage.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }


    /**
     * Fills the list from the cached Room copy, or starts the network request when there is none.
     * join() blocks the calling thread until the query finishes, so categoryListData holds the
     * query's result when it is checked below. A null result leaves subCategoriesArrayList as it
     * was, which is the empty list it starts with.
     */
    private fun getSubCategories() {
        var categoryListData: BlogCategoryListData? = BlogCategoryListData()
        try {
            // Room must not be queried on the main thread
            val thread = Thread(Runnable {
                categoryListData = AppDataBase
                        .getAppDatabase(this@BlogCategoryListActivity)
                        .blogcategorylist().getCategorydata()
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
        }
        if (categoryListData != null) {
            subCategoriesArrayList = categoryListData!!.data
        }
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // getAPIB answers this api type with a GET of the categories URL and a 15-second
            // timeout; the result arrives in SuccessCallBack or ErrorCallBack.
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // Cached data is shown at once, so the progress bar is hidden here instead of in
            // SuccessCallBack.
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)

            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext,
                    subCategoriesArrayList))


        }
    }

    /**
     * The stored code is split on "-": "en-US" gives first_ "en" and second_ "US". A code without
     * "-", such as "fr", fails on parts.get(1), and the catch sets first_ to the whole code.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val parts = lan!!.split("-");
            first_ = parts.get(0);
            second_ = parts.get(1);


        } catch (e: java.lang.Exception) {
            first_ = lan

        }

        // The language is applied on every resume and the cart badge is refreshed, so changes made
        // on other screens show up when the user returns.
        applyLanguage(this, first_!!)
        setMarker()
        val store = SharedPreference.getInstance().selectedStore
                ?: StoreData()
        val storeTheme = store.theme ?: Theme()
        val appSettings = storeTheme.app_settings ?: AppSettings()
        val generalSettings = appSettings.general_settings
                ?: GeneralSettings()
        // The cart stays visible when disable_login_signup_module is 0 or null. Any other value
        // makes it INVISIBLE, which keeps its space in the toolbar. Missing store, theme or
        // settings objects fall back to new default instances.
        @Suppress("SENSELESS_COMPARISON") if (generalSettings.disable_login_signup_module == 0 || generalSettings.disable_login_signup_module == null) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }


    }

    /**
     * Sets the process default locale and updates this Activity's resources configuration, then
     * runs initView again. That finds the views again, makes a new NetworkCall and writes the
     * title once more.
     */
    private fun applyLanguage(activity: Activity, code: String) {

        val locale = Locale(code)
        val res = resources
        val dm = res.displayMetrics
        Locale.setDefault(locale)
        val conf = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
        this.initView()

    }

    /**
     * The badge shows the number of cart products and is hidden at zero; when the cart list is
     * null the badge is left as it was.
     */
    private fun setMarker() {
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        val list = SharedPreference.getInstance().cartProductsArrayList
        if (list != null) {
            val cartCount = list.size
            if (cartCount > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + cartCount
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up the header views, creates api and nc, and sets list behaviour: rows are not kept
     * expanded and several levels can nest. The search bar is hidden. The cart icon opens
     * CartReplacementActivity with "iv_back" set to "yes" in the "extra" bundle.
     */
    private fun initView() {
        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { onBackPressed() }
        cart_image = findViewById(R.id.cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)


        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = title
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)
        findViewById<View>(R.id.searchEditTextLay).visibility = View.GONE
        findViewById<View>(R.id.cart).setOnClickListener {
            val intent = Intent(this, CartReplacementActivity::class.java)
            val b = Bundle()
            b.putString("iv_back", "yes")
            intent.putExtra("extra", b)
            startActivity(intent)
        }
    }


    /**
     * Trims characters up to ' ' (spaces and control characters) from both ends. Blank input does
     * nothing; otherwise the text goes to ProductsActivity as "searchKeyword".
     */
    private fun performSearch() {
        val searchText = findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }
        if (searchText != "") {
            val intent = Intent(this@BlogCategoryListActivity, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter so it no longer holds on to this Activity after destruction.
        listAdapter = null
    }

    /**
     * Builds the Ion request only for the blog categories api and returns null for any other type.
     * The 15000 value is the timeout in milliseconds.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            Ion.with(this@BlogCategoryListActivity)
                    .load(Const.GET, api!!.API_GET_BLOG_CATEGORIES)
                    .setTimeout(15000)
        } else null
    }

    /**
     * Turns each element of jsonArray into a Data, so an array of 3 objects gives 3 top-level
     * categories. The first parse failure is logged to Crashlytics and opens ErrorActivity;
     * nothing is saved or shown after that. An empty array skips the loop, and an empty list is
     * saved and shown. The jsonstring argument is not read.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()
            var i = 0
            val size = jsonArray.length()
            if (size > 0) {
                do {
                    try {
                        subCategory = gson!!.fromJson(jsonArray.get(i).toString(), Data::class.java)
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        // Send the crash logs to crashlytics
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                    i++
                } while (i < size)
            }
            // Saving the list lets the next getSubCategories read it from Room without a network
            // call. join() makes the insert finish before the list is drawn.
            val categoryList = BlogCategoryListData()
            categoryList.data = subCategoriesArrayList!!
            val thread = Thread(Runnable {
                AppDataBase.getAppDatabase(this@BlogCategoryListActivity)
                        .blogcategorylist().insert(categoryList)
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            findViewById<View>(R.id.progressBar).visibility = View.GONE
            setSubCategories()

        }
    }

    /**
     * finish() removes this screen, so going back from the error screen skips it.
     */
    private fun startErrorActivity() {
        val intent = Intent(this@BlogCategoryListActivity, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Each call makes a new adapter and binds the click listener again, so the list starts at the
     * top level.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()

        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider
                .getBlogSubcategoriesForListing(this, subCategoriesArrayList))


    }

    /**
     * Shows the error string from the callback as a toast; the list stays empty because no adapter
     * is set.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this@BlogCategoryListActivity, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The toolbar's up arrow acts like back, and the keyboard is also closed.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The slide animation is set right after finish() so that it is used for this exit.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * Gets children and expandability for each row from CustomDataProvider, and draws rows itself.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem?)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem?)
        }

        /**
         * Reuses convertView through a ViewHolder stored in its tag, so every style is set again
         * for each bind. Otherwise a recycled row would keep the margin, colour or hyphen of the
         * row it last showed.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View? {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@BlogCategoryListActivity)
                        .inflate(R.layout.category_list_item, null)
                holder.nameView = view.findViewById(R.id.dataItemName)

                holder.arrowView = view.findViewById(R.id.dataItemArrow)
                holder.imageView = view.findViewById(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE

                holder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                holder.parentLayout = view.findViewById(R.id.parentLayout)

                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            holder.nameView!!.text = (`object` as BaseItem).name
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)

            // Indentation grows with depth. Level 0 uses (0+1)*10 = 10dp, which is 20px at density
            // 2, with marginStart 0. Level 1 uses 30dp, so 60px at density 2, but marginStart gets
            // the raw 30. Levels 2 to 5 use (level+1)*15 raw pixels, so level 2 gets 45px. Only
            // level 0 rows have no hyphen image.
            if (itemInfo.level == 0) {

                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo.level == 0) {
                    val marginPx = (itemInfo.level + 1).times(10) * resources.displayMetrics.density
                    val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(marginPx.toInt(), 0, 0, 0)
                    params.marginStart = 0
                    holder.dynamicMargin!!.layoutParams = params
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                    holder.imageView!!.background = null

                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                val dynamicMargin = (itemInfo.level + 1) * 15
                val marginPx = dynamicMargin * resources.displayMetrics.density
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(marginPx.toInt(), 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 2) {
                var dynamicMargin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dynamicMargin, 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 3) {
                var dynamicMargin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dynamicMargin, 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 4) {
                var dynamicMargin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dynamicMargin, 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 5) {
                var dynamicMargin = (itemInfo.level + 1) * 15
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dynamicMargin, 0, 0, 0)
                params.marginStart = dynamicMargin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }



            // Expandable rows show an arrow that points down when the row is expanded and right
            // when it is not. The row that equals clickedObject is painted callClr. Leaf rows hide
            // the arrow and use the secondary colour at level 0 and the theme colour deeper.
            if (itemInfo.isExpandable) {


                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        view.setBackgroundResource(R.color.callClr)
                    }
                }
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                } else {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                }
                holder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        private inner class ViewHolder {

            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var imageView: ImageView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var underlineLay: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var parentLayout: LinearLayout? = null

        }

    }
}
