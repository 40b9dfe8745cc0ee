/*
 * Feeds the dashboard RecyclerView. The constructor waits on a worker thread that loads the
 * section list from the Room database. It then appends a social-links row and a powered-by row,
 * sorts everything with DataCompare, and caches the store styling, the currency position and a
 * two-decimal number format. getItemViewType turns each section's enable flag, style.view_type,
 * store service_type and product list into one holder kind, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder first splits the stored language code, which the binders use
 * to make titles right-to-left, then calls the binder for that kind; plain rows get a second
 * dispatch on view_type and section name inside setNormalType. Both banner binders share one Timer
 * field for auto-sliding, and several tap handlers share HomeFragment.clickInProgress to drop
 * repeated taps for one second.
 */
package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.DashboardModel.Style
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.AppsSocialLinks
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.DataCompare
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.presenter.ScreenRemove
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.StoreModel.ProductSettings
import com.raltafen.app82498.ModelClasses.products.Title
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryReplacementActivity
import com.raltafen.app82498.Utils.CircularViewPagerHandler
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.TouchyWebView
import com.raltafen.app82498.Utils.ViewPagerAdapterBanner
import com.raltafen.app82498.Utils.ViewPagerAdapterBlogBanner
import com.raltafen.app82498.constants.Constants
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.util.ArrayList
import java.util.Collections

/**
 * The suppression covers the deprecated platform calls used below, such as the one-argument
 * Html.fromHtml, ViewPager.setOnPageChangeListener, Resources.getColor without a theme, and the
 * WebSettings plugin and render-priority settings.
 */
@Suppress("DEPRECATION")
class RecyclerViewDataAdapter(mContext: Context, var screenRemove: ScreenRemove) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Used to start activities, load images with Glide, read strings and colors, and open the
     * database. Several tap handlers cast it to Activity or HomeActivity, so those paths need an
     * activity context and throw ClassCastException with any other kind of context.
     */
    private val mContext: Context
    /**
     * The view-type codes run from 0 to 10 and must stay distinct, because onCreateViewHolder and
     * onBindViewHolder both switch on them. HIDE_TYPE has no case of its own in onCreateViewHolder
     * and falls to the blank layout there.
     */
    private var NORMAL_TYPE = 0
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var mCustomView: View? = null
    /**
     * These are the rows in display order, indexed by adapter position throughout. The constructor
     * and changeDataSet replace the whole list, and getItemCount reports its size.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private var sampledashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private val PAGE_TYPE = 3
    private val BLOG_BANNER_TYPE = 4
    private val FEATURED_TYPE = 5
    private val SALES_TYPE = 6
    private val CMS_TYPE = 7
    private val POPULAR_BLOG_TYPE = 8
    private val POWERD_BY_TYPE = 9
    /**
     * prod1xnRecentlyViews fills this on each bind of the recently-viewed row and hands it to that
     * row's list adapter.
     */
    internal var recentProductsLocal: ArrayList<Product>? = null
    /**
     * Created at the end of init. Every CmsItemRowHolder appends to these two lists and then
     * counts the enable flags equal to "1" to choose which of its web views to show.
     */
    internal lateinit var arrayListname: ArrayList<String>
    internal lateinit var arrayListenable: ArrayList<String>
    /**
     * Holds the product list of the banner or blog banner bound last. setBanner and setBlogBanner
     * each overwrite it just before building their pager adapter from it.
     */
    internal var imageUrls: ArrayList<Product>? = null
    /**
     * A single auto-slide timer serves the whole adapter. Each banner bind cancels the previous
     * timer before starting a new one, so only the banner bound most recently advances on its own.
     */
    internal var timer: Timer? = null
    /**
     * Assigned in the banner binders right before each schedule call, so it is never read before
     * it is set.
     */
    internal lateinit var timerTask: TimerTask
    /**
     * Maps a pager's tag to a page index; the binders set that tag to the row position. The code
     * shown here reads the map to restore a pager's page but never writes to it.
     */
    var viewPageStates: HashMap<Int, Int> = HashMap()
    private val SOCIAL_LINKS_TYPE = 10

    /**
     * An English-locale format that init fixes at exactly two decimals, so 5 prints as 5.00 and
     * 1234.5 as 1,234.50. Every price string in this adapter passes through it.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Starts as an empty BaseStyle and is replaced in init when the selected store has a theme.
     * The blog, category and cart rows take their button colors from it rather than from the
     * section style.
     */
    private var baseStyle = BaseStyle()
    /**
     * This and socialIcons fall back to a fresh default object at every null step in init. Later
     * code therefore reads their fields without first checking the objects themselves for null.
     */
    var subscription_add_ons = SubscriptionAddOns()
    var socialIcons = AppsSocialLinks()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * After init this holds the lowercased WooCommerce currency position. The price code handles
     * left, right, left_space and right_space, and prints any other value the same way as left.
     */
    internal var currencyposition = "left"

    /**
     * Re-read on every bind. lan holds the stored language code, first holds the part before the
     * first '-', and second holds the part after it.
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null
    /**
     * Hold the target of the CMS row bound last, plus the same text with a slash appended. Both
     * live on the adapter, so binding a second CMS row overwrites the values of the first.
     */
    var loadUrl: String? = null
    var finalloadUrl: String? = null

    init {
        this.mContext = mContext
        this.screenRemove = screenRemove
        // Store styling is read only when a selected store with a theme exists. Otherwise
        // baseStyle, subscription_add_ons and socialIcons keep the default objects from their
        // declarations.
        val selectedStore = SharedPreference.getInstance().selectedStore
        if (selectedStore != null && SharedPreference.getInstance().selectedStore!!.theme != null) {
            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style!!
            // Each ?: supplies an empty model where the store, theme or add-ons are missing, so
            // subscription_add_ons is never null after this line.
            subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                    ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
            socialIcons = (((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                    ?: Theme()).app_settings ?: AppSettings()).app_social_links ?: AppsSocialLinks()
        }

        // Both bounds are set to two, so 7.5 prints as 7.50 and 9.999 rounds up to 10.00.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // The whole settings list is scanned. Each woocommerce_currency_pos entry overwrites the
        // previous one, so with duplicates the last one wins. A value that is not a String leaves
        // the default, left.
        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (model in wooCommerceSettingsList) {
            if (model.id.equals("woocommerce_currency_pos")) {
                if (model.value is String) {
                    // Lowercasing with the root locale lets a stored RIGHT_SPACE still match the
                    // right_space branch in the price code, whatever the device language is.
                    currencyposition = (model.value as? String ?: "").lowercase(Locale.ROOT)
                }
            }
        }


        // The Room query runs on a worker thread while the constructor waits in join(), so the
        // code after it sees the loaded list. If the query or the cast throws, the list stays the
        // empty ArrayList it was declared with.
        val thread = Thread {
            try {

                // The cast expects the DAO to return an ArrayList. Any other list type throws
                // ClassCastException, which the catch below absorbs.
                dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", "" + Unit)
            }
        }
        thread.start()
        try {
            // If the wait is interrupted, the constructor goes on with whatever the list holds at
            // that moment.
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Read before the two synthetic rows are added, so it counts only the sections loaded from
        // the database.
        val sizeOfArray = dashboardItemsArrayList.size
        //      ---     Powered By
        val itemPoweredBy = DashboardItems()
        // The synthetic row carries only a style with its view_type, an enable flag, a position
        // and a name. getItemViewType recognises it by the view_type powered_by.
        val stylePoweredBy = Style()
        stylePoweredBy.view_type = "powered_by"
        itemPoweredBy.style = stylePoweredBy
        // The powered-by row is shown only when the white-label status is exactly 0. A missing
        // add-on, a null status or any other value hides it.
        if (subscription_add_ons.white_label_feature?.status != null
                && subscription_add_ons.white_label_feature?.status == 0) {
            itemPoweredBy.enable = 1
        } else {
            itemPoweredBy.enable = 0
        }
        // Positions are strings one and two past the database count: with 10 sections, the social
        // row gets "11" and powered-by gets "12". The DataCompare sort below decides where they
        // finally land.
        itemPoweredBy.position = (sizeOfArray + 2).toString()
        itemPoweredBy.name = "poweredby"

        //      ---     Social Icons
        val itemSocialLinks = DashboardItems()
        val stylesItemSocialLinks = Style()
        // Named sociallinks_type so that getItemViewType maps this row to SOCIAL_LINKS_TYPE.
        stylesItemSocialLinks.view_type = "sociallinks_type"
        itemSocialLinks.style = stylesItemSocialLinks

        // Taken together, the three branches set enable to 1 exactly when at least one of the
        // eight links contains http. A null link fails the all-empty test, because a null String's
        // equals("") is false, and it then does not count in the http test.
        if (socialIcons.facebook.equals("")
                && socialIcons.googlePlus.equals("")
                && socialIcons.linkedin.equals("")
                && socialIcons.instagram.equals("")
                && socialIcons.twitter.equals("")
                && socialIcons.youtube.equals("")
                && socialIcons.pintrest.equals("")
                && socialIcons.tumblr.equals("")) {
            itemSocialLinks.enable = 0
        } else if (socialIcons.facebook?.contains("http") == true ||
                socialIcons.googlePlus?.contains("http") == true ||
                socialIcons.linkedin?.contains("http") == true ||
                socialIcons.instagram?.contains("http") == true ||
                socialIcons.twitter?.contains("http") == true ||
                socialIcons.youtube?.contains("http") == true ||
                socialIcons.pintrest?.contains("http") == true ||
                socialIcons.tumblr?.contains("http") == true) {
            itemSocialLinks.enable = 1
        } else {
            itemSocialLinks.enable = 0
        }
        itemSocialLinks.position = (sizeOfArray + 1).toString()
        itemSocialLinks.name = "SocialLinks"

        //   --- Adding items to Local Array List
        dashboardItemsArrayList.add(itemSocialLinks)
        dashboardItemsArrayList.add(itemPoweredBy)
        dashboardItemsArrayList.sortWith(DataCompare)

        // These lists must exist before any CmsItemRowHolder is built, because its init appends to
        // them.
        arrayListname = ArrayList()
        arrayListenable = ArrayList()

    }

    /**
     * Holder for the page_nx1 row. setPageType gives bottomRecycler a vertical LinearLayoutManager
     * and, when there are pages, an adapter.
     */
    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView

        init {
            this.bottomRecycler = view.findViewById(R.id.bottomListRecycler)
        }

    }

    /**
     * Used for hidden rows and for any view type without a case of its own. It inflates
     * blank_layout, and onBindViewHolder binds nothing to it.
     */
    inner class BlankItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * The powered-by layout is shown exactly as inflated; onBindViewHolder has no branch for this
     * type.
     */
    inner class PowerdbyItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Once a plain-section holder is attached, it is marked not recyclable. RecyclerView then
     * never hands it to another position, so the banner pager tag and adapter set on its first
     * bind stay with that row.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemRowHolder) {
            holder.setIsRecyclable(false)
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Maps each code from getItemViewType to a layout and a holder. Inflating with a null parent
     * means the root view's layout_ attributes from the XML are not turned into layout params.
     */
    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
    ): RecyclerView.ViewHolder {
        when (i) {
            PATTERN_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_, null)
                return ItemRowHolderPattern(v)
            }
            NORMAL_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item, null)
                return ItemRowHolder(v)
            }

            // These three kinds share the featured layout and holder. They differ only in the
            // binder that onBindViewHolder calls for them.
            FEATURED_TYPE, SALES_TYPE, POPULAR_BLOG_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.featured_item_list, null)
                return ItemRowHolderFeatured(v)
            }

            PAGE_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_pages, null)
                return ItemRowHolderPages(v)
            }
            BLOG_BANNER_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_banner_item, null)
                return ItemBlogBannerHolder(v)
            }
            CMS_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.cms_layout, null)
                return CmsItemRowHolder(v)
            }
            POWERD_BY_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.powered_by_layout, null)
                return PowerdbyItemRowHolder(v)
            }
            SOCIAL_LINKS_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.bottom_social_buttons, null)
                return SocialLinksItemRowHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.blank_layout, null)
                return BlankItemRowHolder(v)
            }
        }

    }

    /**
     * Checks run in order and the first match wins. A row that is not enabled, has a null style,
     * or throws anywhere becomes HIDE_TYPE; one example is a missing store in the blog_2x2 check.
     * A recognised view_type whose product list is null or empty falls through to NORMAL_TYPE. A
     * prod_1_2 row with no products therefore reaches setNormalType, which has no branch for it
     * and leaves the row blank.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val enable = dashboardItemsArrayList[position].enable
            // Only an enable value of exactly 1 shows a row. Zero, null or any other number gives
            // HIDE_TYPE.
            if (enable == 1) {
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_1_2" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return PATTERN_TYPE
                // page_nx1 is matched without a product check; setPageType handles a null or empty
                // list itself.
                if (dashboardItemsArrayList[position].style!!.view_type == "page_nx1")
                    return PAGE_TYPE
                // prod_4x1 and prod_2x2 need a service_type of 3 or less, and a missing store or
                // service_type counts as 0. With service_type 4, such a row falls through to
                // NORMAL_TYPE and shows nothing.
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_4x1" && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return FEATURED_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_2x2" && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()

                )
                    return SALES_TYPE
                // Popular-blog rows are shown unless service_type is exactly 1. A null
                // selectedStore makes the !! throw, and the catch turns the row into HIDE_TYPE.
                if (dashboardItemsArrayList[position].style!!.view_type == "blog_2x2" && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1) && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return POPULAR_BLOG_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "blog_banner" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty())
                    return BLOG_BANNER_TYPE
                // The two synthetic rows from init are matched by the view_type strings that init
                // gave them.
                if (dashboardItemsArrayList[position].style!!.view_type == "powered_by")
                    return POWERD_BY_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "sociallinks_type")
                    return SOCIAL_LINKS_TYPE
                // web_view rows become CMS rows even with no products; setCmsType loads nothing in
                // that case.
                if (dashboardItemsArrayList[position].style!!.view_type == "web_view")
                    return CMS_TYPE
                // Every other enabled view_type, such as banner, cate_2xn, prod_1xn, blog_cat_2x2
                // and blog_1xn, is bound inside setNormalType.
                return NORMAL_TYPE

            } else {
                return HIDE_TYPE
            }
        } catch (e: Exception) {
            return HIDE_TYPE
        }
    }

    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, position: Int) {
        // The item is fetched once and passed to the binders, but several binders read
        // dashboardItemsArrayList[position] again themselves.
        val dashboardItems = dashboardItemsArrayList[position]

        // The code is split on '-'. "en-US" gives first "en" and second "US". A code without '-',
        // such as "ar", makes sub[1] throw, and the catch sets first to the whole code. A null
        // code makes lan!! throw and leaves first null, so every binder that uses first!! then
        // throws.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val sub = lan!!.split("-").toTypedArray()
            first = sub[0]
            second = sub[1]
        } catch (e: Exception) {
            first = lan
        }

        // getItemViewType is recomputed for each comparison. Only the NORMAL and PATTERN binders
        // are wrapped in try here; an exception from any other binder propagates out of
        // onBindViewHolder.
        if (getItemViewType(position) == NORMAL_TYPE) {
            try {
                setNormalType(itemRowHolder as ItemRowHolder, position, dashboardItems)
            } catch (e: Exception) {
            }
        } else if (getItemViewType(position) == BLOG_BANNER_TYPE)
            setBlogBanner(itemRowHolder as ItemBlogBannerHolder, position, dashboardItems)
        else if (getItemViewType(position) == FEATURED_TYPE)
            prod4x1Featured(itemRowHolder as ItemRowHolderFeatured, position, dashboardItems)
        else if (getItemViewType(position) == SALES_TYPE)
            prod2xnSaleItem(itemRowHolder as ItemRowHolderFeatured, position, dashboardItems)
        else if (getItemViewType(position) == POPULAR_BLOG_TYPE) {
            prod2xnBlog(itemRowHolder as ItemRowHolderFeatured, position, dashboardItems)
        } else if (getItemViewType(position) == PATTERN_TYPE) {
            try {
                setPatternType1Ratio2(itemRowHolder as ItemRowHolderPattern, position, dashboardItems)
            } catch (e: Exception) {
            }
        } else if (getItemViewType(position) == PAGE_TYPE)
            setPageType(itemRowHolder as ItemRowHolderPages, position, dashboardItems)
        else if (getItemViewType(position) == SOCIAL_LINKS_TYPE)
            // The social binder reads the adapter-level socialIcons from init, not anything stored
            // on the row.
            socialLinkType(itemRowHolder as SocialLinksItemRowHolder)
        else if (getItemViewType(position) == CMS_TYPE)
            setCmsType(itemRowHolder as CmsItemRowHolder, dashboardItems)
    }

    /**
     * Only the first product's target_url is used. It is loaded into both web views, whichever one
     * the holder shows, and a null target loads an empty string.
     */
    private fun setCmsType(itemRowHolder: CmsItemRowHolder, dashboardItems: DashboardItems) {

        if (dashboardItems.value != null) {
            if (dashboardItems.value!!.size > 0) {
                itemRowHolder.cmswebview.loadUrl(dashboardItems.value!![0].target_url ?: "")
                itemRowHolder.cmswebviewmain.loadUrl(dashboardItems.value!![0].target_url ?: "")
                // Kept on the adapter for CustomWebViewClient: a target T gives loadUrl T and
                // finalloadUrl T/.
                loadUrl = dashboardItems.value!![0].target_url ?: ""
                finalloadUrl = "$loadUrl/"
            }
        }
    }

    /**
     * First resets the margins and hides the title, list, pager, background and button, because
     * one holder layout serves every plain view_type. The per-type binder called at the end turns
     * back on what it needs, so a view_type with no binder stays blank.
     */
    @Throws(IOException::class)
    private fun setNormalType(itemRowHolder: ItemRowHolder, position: Int, dashboardItems: DashboardItems) {
        // The casts require txtbtn to carry RelativeLayout params and the list to carry
        // MarginLayoutParams. A mismatch throws, and the try in onBindViewHolder swallows it.
        val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        itemRowHolder.txtbtn.layoutParams = params

        val listParams = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
        listParams.setMargins(0, 0, 0, 0)
        itemRowHolder.recycler_view_list.layoutParams = listParams

        itemRowHolder.viewPager.visibility = View.GONE
        itemRowHolder.itemTitle.visibility = View.GONE
        itemRowHolder.recycler_view_list.visibility = View.GONE
        itemRowHolder.backgroundLay.visibility = View.GONE
        itemRowHolder.dashboard_btn_type.visibility = View.GONE

        //logic for view more button
        if (dashboardItemsArrayList[position].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.setOnClickListener { view ->

                if (HomeFragment.clickInProgress)
                    return@setOnClickListener

                HomeFragment.clickInProgress = true

                // Routing order: blog_cat_2x2 goes to the blog category screen. After that, any
                // section whose name contains blog goes to BlogActivity, cate_2xn goes to the
                // product category screen, and everything else goes to ProductsActivity. Each
                // screen receives the section name and label in a bundle.
                if (dashboardItems.style!!.view_type == "blog_cat_2x2") {
                    val intent = Intent(mContext, BlogCategoryReplacementActivity::class.java)
                    val bundle = Bundle()
                    // The category screens also get iv_back set to yes, under the extra key
                    // categories here and Constants.DASHBOARD for products.
                    bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                    bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("categories", bundle)
                    mContext.startActivity(intent)
                } else {

                    if (dashboardItems.name!!.contains("blog")) {
                        // Image_src is reset to "0" in shared preferences before the blog list
                        // opens; setBlogBanner and prod2xnBlog do the same.
                        SharedPreference.getInstance().putString("Image_src","0")
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        // STICKY is true only for a section named exactly sticky_blogs, and false
                        // for every other blog section.
                        if (dashboardItems.name == "sticky_blogs")
                            bundle.putBoolean(Constants.STICKY, true)
                        else
                            bundle.putBoolean(Constants.STICKY, false)
                        intent.putExtra("blogs", bundle)
                        mContext.startActivity(intent)

                    } else if (dashboardItems.style!!.view_type == "cate_2xn") {
                        val intent = Intent(mContext, ProductCategoryReplacementActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString("iv_back", "yes")
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)

                    } else {
                        val intent = Intent(mContext, ProductsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)
                    }
                }
                // The flag is cleared 1000 ms later on the Timer's own background thread, which
                // lets taps through again.
                java.util.Timer().schedule(object : java.util.TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }

        // Second dispatch for plain rows. recently_viewed_products and cart share the view_type
        // prod_1xn and are told apart by section name, so a prod_1xn row with any other name shows
        // nothing. blog_cat_2x2 and blog_1xn are skipped when service_type is exactly 1.
        if (dashboardItems.style!!.view_type == "banner") {
            try {
                setBanner(itemRowHolder, position)
            } catch (e: Exception) {
            }
        } else if (dashboardItems.style!!.view_type == "cate_2xn") {
            cat2xn(itemRowHolder, position, dashboardItems)
        } else if ((dashboardItems.style!!.view_type == "prod_1xn") && dashboardItemsArrayList[position].name == "recently_viewed_products") {
            try {
                prod1xnRecentlyViews(itemRowHolder, position)
            } catch (e: Exception) {
            }
        } else if ((dashboardItems.style!!.view_type == "prod_1xn") && dashboardItemsArrayList[position].name == "cart") {
            // setCart catches its own exceptions. The banner and recently-viewed calls are wrapped
            // here instead, while cat2xn and the blog binders are covered only by the try in
            // onBindViewHolder.
            setCart(itemRowHolder, position)
        } else if ((dashboardItems.style!!.view_type == "blog_cat_2x2") && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1)) {
            blogscat2xn(itemRowHolder, position)
        } else if ((dashboardItems.style!!.view_type == "blog_1xn") && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1)) {
            blogprod1xn(itemRowHolder, position)
        }

    }

    // Hides every icon whose link is empty or not a web address
    private fun socialLinkType(itemRowHolder: SocialLinksItemRowHolder) {
        // `or` evaluates both sides. A null link fails equals("") but becomes "" on the right,
        // does not contain http, and is hidden as well.
        if (socialIcons.facebook.equals("") or
                !(socialIcons.facebook?:"").contains("http")) itemRowHolder.facebook?.visibility =View.GONE
        if (socialIcons.googlePlus.equals("") or
                !(socialIcons.googlePlus?:"").contains("http")) itemRowHolder.googlePlus?.visibility =View.GONE
        if (socialIcons.linkedin.equals("") or
                !(socialIcons.linkedin?:"").contains("http")) itemRowHolder.linkdIn?.visibility =View.GONE
        if (socialIcons.instagram.equals("") or
                !(socialIcons.instagram?:"").contains("http")) itemRowHolder.instagram?.visibility =View.GONE
        if (socialIcons.twitter.equals("") or
                !(socialIcons.twitter?:"").contains("http")) itemRowHolder.twitter?.visibility =View.GONE
        if (socialIcons.pintrest.equals("") or
                !(socialIcons.pintrest?:"").contains("http")) itemRowHolder.pintrest?.visibility =View.GONE
        if (socialIcons.youtube.equals("") or
                !(socialIcons.youtube?:"").contains("http")) itemRowHolder.youtube?.visibility =View.GONE
        if (socialIcons.tumblr.equals("") or
                !(socialIcons.tumblr?:"").contains("http")) itemRowHolder.tumbLr?.visibility =View.GONE
        // Every icon gets a listener, hidden or not. A tap builds a fresh Custom Tab and opens the
        // link that socialIcons holds at the moment of the tap.
        itemRowHolder.facebook?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.facebook))
        }
        itemRowHolder.googlePlus?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.googlePlus))
        }
        itemRowHolder.linkdIn?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.linkedin))
        }
        itemRowHolder.instagram?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.instagram))
        }
        itemRowHolder.twitter?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.twitter))
        }
        itemRowHolder.pintrest?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.pintrest))
        }
        itemRowHolder.youtube?.setOnClickListener{
            var builder = CustomTabsIntent.Builder();
            var customTabsIntent = builder.build();
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.youtube))
        }
        itemRowHolder.tumbLr?.setOnClickListener{
            var builder = CustomTabsIntent.Builder();
            var customTabsIntent = builder.build();
            customTabsIntent.launchUrl(mContext, Uri.parse(socialIcons.tumblr))
        }
    }

    /**
     * Shows the page list row. With more than five pages, it shows a short list of five plus a
     * trailing more entry. With one to five pages, it shows them all. With none, it sets no
     * adapter, and the list keeps whatever adapter it had.
     */
    private fun setPageType(itemRowHolder: ItemRowHolderPages, i: Int, dashItems: DashboardItems) {

        var mList = ArrayList<Product>()
        var shortPageList = ArrayList<Product>()

        val sectionListDataAdapter: SectionListDataAdapter_BottomMenu_list
        val shortListAdapter: SectionListDataAdapter_BottomMenu_list

        sectionListDataAdapter = if (dashItems.value == null || dashItems.value!!.isEmpty()) SectionListDataAdapter_BottomMenu_list(mContext, ArrayList())
        else SectionListDataAdapter_BottomMenu_list(mContext, dashItems.value!!)

        // The short-list adapter is created with shortPageList before the loop below fills that
        // list; the loop adds to that same list object.
        shortListAdapter = SectionListDataAdapter_BottomMenu_list(mContext, shortPageList)

        itemRowHolder.bottomRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Requiring size > 5 guarantees that index 5 exists. With 6 pages, indices 1 to 5 go into
        // the short list and index 0 is left out.
        if (dashItems.value != null &&
                dashItems.value!!.size > 5) {
            // Items 1 to 5 make up the short list
            var j = 1
            // j runs from 1 to 5 inclusive, so exactly five pages are copied.
            while (j <= 5) {
                val page = dashItems.value!![j]
                shortPageList.add(page)

                j++
            }
            // The loop always adds five entries, so this test passes and the more entry is always
            // appended. For example, 8 pages show as 5 pages plus one more entry, 6 rows in all.
            if (  shortPageList.size>4 ) {

                // A product with quantity 0 and the localized more text as its title serves as the
                // more entry in the list.
                var product = Product(ArrayList(),"","")

                product.quantity = 0
                (product.title ?: Title()).rendered = mContext.getString(R.string._more)
                shortPageList.add(product)

            }

            itemRowHolder.bottomRecycler.adapter = shortListAdapter

        } else {
            // show the See All Pages entry
            if (dashItems.value != null && !dashItems.value!!.isEmpty()) {

                // Built as a See All Pages entry; the adapter attached below is the full page
                // list.
                var product = Product(ArrayList(),"","")
                product.quantity = 0
                (product.title ?: Title()).rendered = "See All Pages"
                mList.add(product)

                // Otherwise show the page list
                itemRowHolder.bottomRecycler.adapter = sectionListDataAdapter
            }
        }

    }

    // Binds a section of up to three products with names, images, prices, sale labels,
    // ratings and click handlers; any failure while binding leaves the rest unbound.
    private fun setPatternType1Ratio2(
        holder: RecyclerViewDataAdapter.ItemRowHolderPattern, position: Int,
        data: DashboardItems?
    ) {
        // A null section binds nothing. All other work sits in one try, so the first exception
        // stops the bind and leaves the remaining views as they were; a null onSale or a price
        // that is not a number are examples.
        if (data != null) {
            try {
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 10f
                // The button shape passes section_button_color straight to Color.parseColor, while
                // the text and background colors below go through Helper.colorcodeverify first.
                shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))
                // View-all appears only when view_more is set, the row is enabled and the list has
                // products. getItemViewType returns PATTERN_TYPE only for non-empty lists, so here
                // view_more decides.
                if (dashboardItemsArrayList!![position].style!!.view_more && dashboardItemsArrayList!![position].enable == 1
                    && !data.value!!.isEmpty()
                ) {
                    holder.newPro_Lay.visibility = View.VISIBLE
                    holder.dashboard_newlyPro_btn_type.visibility = View.VISIBLE
                    holder.dashboard_newlyPro_btn_type.text = mContext.resources.getString(R.string.viewAll)
                    holder.dashboard_newlyPro_btn_type.isAllCaps = false
                    // The text color is set twice; the colorcodeverify version a few lines down is
                    // the one that stays.
                    holder.dashboard_newlyPro_btn_type.setTextColor(
                        Color.parseColor(
                            dashboardItemsArrayList!![position].style!!.section_button_text_color
                        )
                    )
                    holder.newCard.background = shape
                    holder.dashboard_newlyPro_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
                    holder.newPro_Lay.setBackgroundColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!![position].style!!.section_bg_color
                            )
                        )
                    )
                    holder.newlyProduct_itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))
                    // The view-all tap opens RecycleViewAllActivity with the whole product list
                    // under newly_arrivals, the attributes under Product_Attri_newPro, and
                    // come_from set to New_Product.
                    holder.dashboard_newlyPro_btn_type.setOnClickListener { view: View? ->
                        val intent_newlypro =
                            Intent(mContext, RecycleViewAllActivity::class.java)
                        intent_newlypro.putExtra("come_from", "New_Product")
                        intent_newlypro.putExtra("Product_Attri_newPro", data.att_)
                        intent_newlypro.putParcelableArrayListExtra(
                            "newly_arrivals",
                            data.value
                        )
                        mContext.startActivity(intent_newlypro)
                    }
                } else {
                    holder.dashboard_newlyPro_btn_type.visibility = View.GONE
                }
                holder.newlyProduct_itemTitle.text = data.label
                // Titles are right-to-left for the language codes ar and fa. first!! throws when
                // no language code was stored, and the outer catch then ends the bind.
                if (first!! == "ar" || first!! == "fa") {
                    holder.newlyProduct_itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    holder.newlyProduct_itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }

                //Binding First product View
                holder.newly_product_productName_1.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                        data.value!![0].name,
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString() else Html.fromHtml(data.value!![0].name).toString()
                // The prodN_img values stay null when a product has no images. The tap handlers at
                // the end capture them and pass them on as product_image.
                var prod1_img: String? = null
                var prod2_img: String? = null
                var prod3_img: String? = null

                // The first image's src is used when it is non-empty. Otherwise the else branch
                // yields "", so prod1_img is null when there are no images and "" when the first
                // image is blank; Glide shows the placeholder for both.
                if (data.value!![0].images != null && !data.value!![0].images!!.isEmpty()) {
                    if (data.value!![0].images!![0].src != "") {
                        prod1_img = data.value!![0].images!![0].src
                    } else {
                        prod1_img = if (data.value!![0].images!![0].src != "") {
                            data.value!![0].images!![0].src
                        } else {
                            ""
                        }
                    }
                }
                // show_out_of_stock_bool decides stock display. Null or 1 marks an outofstock
                // product with its label and fades the layout to 20% opacity, and restores both
                // for products in stock. Any other value leaves the label and opacity as the
                // previous bind left them.
                val selectedArray = SharedPreference.getInstance().selectedStore
                val app_settings_arrayModel =
                    if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                val show_stock_status =
                    if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_out_of_stock_bool else null
                if (show_stock_status == null || show_stock_status == 1) {
                    if (data.value!![0].stock_status == "outofstock") {
                        holder.outofstock_product_one.visibility = View.VISIBLE
                        holder.lay_one.alpha = 0.2f
                    } else {
                        holder.outofstock_product_one.visibility = View.GONE
                        holder.lay_one.alpha = 1f
                    }
                }

                //Sale Price
                if (data.value!![0].product_type == "variation") {
                    if (data.value!![0].onSale!!) {
                        holder.saleRelate_1.visibility = View.VISIBLE
                        holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        if (data.value!![0].type == "simple") {
                            try {
                                // A null percentage makes !! throw, and the catch below shows the
                                // plain Sale label, the same result as "0" or "". Any other value
                                // shows a percentage badge only when show_discount_percentage_bool
                                // is 1.
                                if (data.value!![0].ams_product_discount_percentage!!.equals(null) || data.value!![0].ams_product_discount_percentage == "0" || data.value!![0].ams_product_discount_percentage == "") {
                                    holder.newly_Pord_SaleLabel_1.text =
                                        mContext.getString(R.string.sale)
                                    holder.offLabel_1.visibility = View.GONE
                                    holder.saleamt.visibility = View.GONE
                                    holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                                } else {
                                    val selectedArray = SharedPreference.getInstance().selectedStore
                                    val app_settings_arrayModel =
                                        if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                    val show_discount_percentage =
                                        if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                    when (show_discount_percentage) {
                                        1 -> try {
                                            val sale_ams =
                                                data.value!![0].ams_product_discount_percentage!!
                                                    .toDouble()
                                            // Rounds to a whole percent: "12.6" formats as "13",
                                            // parses back to 13.0, prints as "13.0" and loses
                                            // ".0", giving "13%" with the off label. A value that
                                            // does not parse throws, and the empty catch leaves
                                            // the labels as they were.
                                            var r = String.format("%.0f", sale_ams)
                                            val rounded = r.toDouble()
                                            r = rounded.toString()
                                            r = r.replace(".0", "")
                                            holder.saleamt.text = "$r%"
                                            holder.offLabel_1.visibility = View.VISIBLE
                                            holder.offLabel_1.text =
                                                mContext.getString(R.string.off)
                                            holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                                        } catch (e: Exception) {
                                        }

                                        else -> {
                                            holder.newly_Pord_SaleLabel_1.text =
                                                mContext.getString(R.string.sale)
                                            holder.offLabel_1.visibility = View.GONE
                                            holder.saleamt.visibility = View.GONE
                                            holder.newly_Pord_SaleLabel_1.visibility =
                                                View.VISIBLE
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                holder.newly_Pord_SaleLabel_1.text = mContext.getString(R.string.sale)
                                holder.offLabel_1.visibility = View.GONE
                                holder.saleamt.visibility = View.GONE
                                holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                            }
                        } else {
                            holder.newly_Pord_SaleLabel_1.text = mContext.getString(R.string.sale)
                            holder.offLabel_1.visibility = View.GONE
                            holder.saleamt.visibility = View.GONE
                            holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        }

                        holder.newly_productOriginalPrice_1.visibility = View.GONE
                        // The comparison uses toString, so a null min and a null max both read as
                        // "null" and count as equal, which selects the single price_ line.
                        if (data.value!![0].prod_min_price_.toString() == data.value!![0].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].price_?.toDouble()
                                    )
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            }
                        } else {
                            // A range with left placement, min 10 and max 25, prints as $10.00 -
                            // $25.00. Each end is formatted separately with its own symbol.
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + f.format(
                                        data.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + f.format(
                                        data.value!![0].prod_max_price_?.toDouble()
                                    )
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                            f.format(data.value!![0].prod_max_price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " +
                                            f.format(data.value!![0].prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " +
                                            Constants.currencySymbol + " " + f.format(data.value!![0].prod_max_price_?.toDouble())
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + f.format(
                                        data.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " +
                                            Constants.currencySymbol + f.format(data.value!![0].prod_max_price_?.toDouble())
                            }
                        }
                    } else {
                        // Not on sale: only the sale label is hidden. saleRelate_1 keeps whatever
                        // visibility an earlier bind gave it.
                        holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                        if (data.value!![0].prod_min_price_.toString() == data.value!![0].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].price_?.toDouble()
                                    )
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + f.format(
                                        data.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " + Constants.currencySymbol + f.format(
                                        data.value!![0].prod_max_price_?.toDouble()
                                    )
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                            f.format(data.value!![0].prod_max_price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " +
                                            f.format(data.value!![0].prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].prod_min_price_?.toDouble()
                                    ) + " - " +
                                            Constants.currencySymbol + " " + f.format(data.value!![0].prod_max_price_?.toDouble())
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].prod_min_price_?.toDouble()) + " - " +
                                            Constants.currencySymbol + f.format(data.value!![0].prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // Non-variation products on sale show the regular price struck through next to
                    // the sale price. A blank salePrice_ falls back to price_.
                    if (data.value!![0].onSale!!) {
                        holder.saleRelate_1.visibility = View.VISIBLE
                        holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        if (data.value!![0].type == "simple") {
                            try {
                                if (data.value!![0].ams_product_discount_percentage!!.equals(null) || data.value!![0].ams_product_discount_percentage == "0" || data.value!![0].ams_product_discount_percentage == "") {
                                    holder.newly_Pord_SaleLabel_1.text = mContext.getString(R.string.sale)
                                    holder.offLabel_1.visibility = View.GONE
                                    holder.saleamt.visibility = View.GONE
                                    holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                                } else {
                                    val selectedArray = SharedPreference.getInstance().selectedStore
                                    val app_settings_arrayModel =
                                        if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                    val show_discount_percentage =
                                        if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                    when (show_discount_percentage) {
                                        1 -> try {
                                            val sale_ams =
                                                data.value!![0].ams_product_discount_percentage!!.toDouble()
                                            var r = String.format("%.0f", sale_ams)
                                            val rounded = r.toDouble()
                                            r = rounded.toString()
                                            r = r.replace(".0", "")
                                            holder.saleamt.text = "$r%"
                                            holder.offLabel_1.visibility = View.VISIBLE
                                            holder.offLabel_1.text = mContext.getString(R.string.off)
                                            holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                                        } catch (e: Exception) {
                                        }

                                        else -> {
                                            holder.newly_Pord_SaleLabel_1.text =
                                                mContext.getString(R.string.sale)
                                            holder.offLabel_1.visibility = View.GONE
                                            holder.saleamt.visibility = View.GONE
                                            holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                holder.newly_Pord_SaleLabel_1.text = mContext.getString(R.string.sale)
                                holder.offLabel_1.visibility = View.GONE
                                holder.saleamt.visibility = View.GONE
                                holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                            }
                        } else {
                            holder.newly_Pord_SaleLabel_1.text = mContext.getString(R.string.sale)
                            holder.offLabel_1.visibility = View.GONE
                            holder.saleamt.visibility = View.GONE
                            holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        }
                        // STRIKE_THRU_TEXT_FLAG is OR-ed into the existing paint flags and never
                        // removed. The not-on-sale branch hides this view instead.
                        holder.newly_productOriginalPrice_1.visibility = View.VISIBLE
                        holder.newly_productOriginalPrice_1.paintFlags =
                            holder.newly_productOriginalPrice_1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // A blank regularPrice_ leaves the struck-through view showing whatever
                        // text it held from an earlier bind.
                        if (!data.value!![0].regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                holder.newly_productOriginalPrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].regularPrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productOriginalPrice_1.text =
                                    f.format(data.value!![0].regularPrice_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productOriginalPrice_1.text =
                                    f.format(data.value!![0].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productOriginalPrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].regularPrice_?.toDouble()
                                    )
                            } else {
                                holder.newly_productOriginalPrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].regularPrice_?.toDouble())
                            }
                        }
                        if (!data.value!![0].salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].salePrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].salePrice_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].salePrice_?.toDouble()
                                    )
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].price_?.toDouble()
                                    )
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            }
                        }
                    } else {
                        // Not on sale: only price_ is shown. A blank price_ gives empty text
                        // rather than a formatted zero.
                        holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                        holder.newly_productOriginalPrice_1.visibility = View.GONE
                        if (!data.value!![0].price_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + f.format(data.value!![0].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + Constants.currencySymbol
                            } else if (currencyposition == "right_space") {
                                holder.newly_productSalePrice_1.text =
                                    f.format(data.value!![0].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else if (currencyposition == "left_space") {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol.toString() + " " + f.format(
                                        data.value!![0].price_?.toDouble()
                                    )
                            } else {
                                holder.newly_productSalePrice_1.text =
                                    Constants.currencySymbol + f.format(data.value!![0].price_?.toDouble())
                            }
                        } else {
                            holder.newly_productSalePrice_1.text = ""
                        }
                    }
                }
                // Glide loads the first slot's image. A null source, or a load that fails, shows
                // R.drawable.placeholder.
                Glide.with(mContext)
                    .load(prod1_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(holder.newly_product_img_1)
                // averageRating!! throws when the rating is null. A blank rating hides the stars,
                // and "4.5" shows four and a half stars.
                if (data.value!![0].averageRating!!.isBlank()) {
                    holder.prodRating_1.visibility = View.GONE
                } else {
                    holder.prodRating_1.visibility = View.VISIBLE
                    holder.prodRating_1.rating = data.value!![0].averageRating!!.toFloat()
                }
                //Binding Second product View
                if (data.value!!.size > 1) {
                    holder.averageRatingLay.visibility = View.VISIBLE
                    // Names pass through Html.fromHtml so that markup and entities show as plain
                    // text, for example &amp; as &. Android N and later use the legacy mode flag,
                    // and earlier releases use the one-argument form.
                    val secondName =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                            data.value!![1].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString() else Html.fromHtml(data.value!![1].name).toString()

                    // run only scopes the repeated settings lookup. The stock rule is the same as
                    // for the first product, applied to lay_two.
                    run {
                        val selectedArray = SharedPreference.getInstance().selectedStore
                        val app_settings_arrayModel =
                            if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                        val show_stock_status =
                            if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_out_of_stock_bool else null
                        if (show_stock_status == null || show_stock_status == 1) {
                            if (data.value!![1].stock_status == "outofstock") {
                                holder.outofstock_product_two.visibility = View.VISIBLE
                                holder.lay_two.alpha = 0.2f
                            } else {
                                holder.outofstock_product_two.visibility = View.GONE
                                holder.lay_two.alpha = 1f
                            }
                        }
                    }
                    holder.newly_product_productName_2.text = secondName

                    // Same image rule as the first slot: null with no images, "" with a blank
                    // first src.
                    if (data.value!![1].images != null && !data.value!![1].images!!.isEmpty()) {
                        if (data.value!![1].images!![0].src != "") {
                            prod2_img = data.value!![1].images!![0].src
                        } else {
                            prod2_img = if (data.value!![1].images!![0].src != "") {
                                data.value!![1].images!![0].src
                            } else {
                                ""
                            }
                        }
                    }


                    //Sale Price
                    if (data.value!![1].product_type == "variation") {
                        if (data.value!![1].onSale!!) {
                            holder.saleRelate_2.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                            if (data.value!![1].type == "simple") {
                                try {
                                    if (data.value!![1].ams_product_discount_percentage!!.equals(null) || data.value!![1].ams_product_discount_percentage == "0" || data.value!![1].ams_product_discount_percentage == "") {
                                        holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                        holder.offLabel_2.visibility = View.GONE
                                        holder.saleamt1.visibility = View.GONE
                                        holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                                    } else {
                                        val selectedArray = SharedPreference.getInstance().selectedStore
                                        val app_settings_arrayModel =
                                            if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                        val show_discount_percentage =
                                            if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                        when (show_discount_percentage) {
                                            1 -> try {
                                                val sale_ams =
                                                    data.value!![1].ams_product_discount_percentage!!.toDouble()
                                                // Same rounding as the first slot: "30" becomes
                                                // "30%" and "7.5" becomes "8%".
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                holder.saleamt1.text = "$r%"
                                                holder.offLabel_2.visibility = View.VISIBLE
                                                holder.newly_Pord_SaleLabel_2.visibility = View.GONE
                                                holder.offLabel_2.text =
                                                    mContext.getString(R.string.off)
                                            } catch (e: Exception) {
                                            }

                                            else -> {
                                                holder.newly_Pord_SaleLabel_2.text =
                                                    mContext.getString(R.string.sale)
                                                holder.offLabel_2.visibility = View.GONE
                                                holder.saleamt1.visibility = View.GONE
                                                holder.newly_Pord_SaleLabel_2.visibility =
                                                    View.VISIBLE
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                    holder.offLabel_2.visibility = View.GONE
                                    holder.saleamt1.visibility = View.GONE
                                    holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                                }
                            } else {
                                holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                holder.offLabel_2.visibility = View.GONE
                                holder.saleamt1.visibility = View.GONE
                                holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                            }

                            holder.newly_productOriginalPrice_2.visibility = View.GONE
                            // A variation with min 5 and max 5 shows only price_; min 5 and max 9
                            // shows the range.
                            if (data.value!![1].prod_min_price_.toString() == data.value!![1].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                                f.format(data.value!![1].prod_max_price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + " " + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                }
                            }
                        } else {
                            holder.newly_Pord_SaleLabel_2.visibility = View.GONE
                            if (data.value!![1].prod_min_price_.toString() == data.value!![1].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                                f.format(data.value!![1].prod_max_price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + " " + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![1].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![1].prod_max_price_?.toDouble()
                                        )
                                }
                            }
                        }
                    } else {
                        // Non-variation product in the second slot: the sale and regular prices
                        // are chosen as for the first slot.
                        if (data.value!![1].onSale!!) {
                            holder.saleRelate_2.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                            if (data.value!![1].type == "simple") {
                                try {
                                    if (data.value!![1].ams_product_discount_percentage!!.equals(null) || data.value!![1].ams_product_discount_percentage == "0" || data.value!![1].ams_product_discount_percentage == "") {
                                        holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                        holder.offLabel_2.visibility = View.GONE
                                    } else {
                                        val selectedArray = SharedPreference.getInstance().selectedStore
                                        val app_settings_arrayModel =
                                            if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                        val show_discount_percentage =
                                            if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                        when (show_discount_percentage) {
                                            1 -> try {
                                                val sale_ams =
                                                    data.value!![1].ams_product_discount_percentage!!.toDouble()
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                holder.saleamt1.text = "$r%"
                                                holder.offLabel_2.visibility = View.VISIBLE
                                                holder.newly_Pord_SaleLabel_2.visibility = View.GONE
                                                holder.offLabel_2.text =
                                                    mContext.getString(R.string.off)
                                            } catch (e: Exception) {
                                            }

                                            else -> {
                                                holder.newly_Pord_SaleLabel_2.text =
                                                    mContext.getString(R.string.sale)
                                                holder.offLabel_2.visibility = View.GONE
                                                holder.offLabel_2.visibility = View.GONE
                                                holder.saleamt1.visibility = View.GONE
                                                holder.newly_Pord_SaleLabel_2.visibility =
                                                    View.VISIBLE
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                    holder.offLabel_2.visibility = View.GONE
                                }
                            } else {
                                holder.newly_Pord_SaleLabel_2.text = mContext.getString(R.string.sale)
                                holder.offLabel_2.visibility = View.GONE
                            }

                            holder.newly_productOriginalPrice_2.visibility = View.VISIBLE
                            holder.newly_productOriginalPrice_2.paintFlags =
                                holder.newly_productOriginalPrice_2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            // A blank regularPrice_ leaves the struck-through text from the
                            // previous bind.
                            if (!data.value!![1].regularPrice_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productOriginalPrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].regularPrice_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productOriginalPrice_2.text =
                                        f.format(data.value!![1].regularPrice_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productOriginalPrice_2.text =
                                        f.format(data.value!![1].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productOriginalPrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].regularPrice_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productOriginalPrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].regularPrice_?.toDouble())
                                }
                            }
                            // A blank salePrice_ falls back to price_ for the sale line.
                            if (!data.value!![1].salePrice_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].salePrice_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].salePrice_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].salePrice_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].salePrice_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                }
                            }
                        } else {
                            // Not on sale: both the sale label and the struck-through price are
                            // hidden.
                            holder.newly_Pord_SaleLabel_2.visibility = View.GONE
                            holder.newly_productOriginalPrice_2.visibility = View.GONE
                            if (!data.value!![1].price_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_2.text =
                                        f.format(data.value!![1].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![1].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_2.text =
                                        Constants.currencySymbol + f.format(data.value!![1].price_?.toDouble())
                                }
                            } else {
                                holder.newly_productSalePrice_2.text = ""
                            }
                        }
                    }
                    // Unlike the first slot, a price_ that parses to zero here replaces the price
                    // text with "0.00" without a currency symbol and hides the original price. A
                    // blank price_ empties the text, whatever the branches above wrote.
                    if (!data.value!![1].price_.isNullOrBlank()) {
                        if (data.value!![1].price_?.toFloat() == 0.0f) {
                            holder.newly_productSalePrice_2.text = "0.00"
                            holder.newly_productOriginalPrice_2.visibility = View.GONE
                        }
                    } else {
                        holder.newly_productSalePrice_2.text = ""
                    }
                    // Glide shows the placeholder when prod2_img is null or fails to load.
                    Glide.with(mContext)
                        .load(prod2_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(holder.newly_product_img_2)
                    // Same rating rule: null throws, blank hides, and any other text must parse as
                    // a float.
                    if (data.value!![1].averageRating!!.isBlank()) {
                        holder.prodRating_2.visibility = View.GONE
                    } else {
                        holder.prodRating_2.visibility = View.VISIBLE
                        holder.prodRating_2.rating = data.value!![1].averageRating!!.toFloat()
                    }
                } else {
                    holder.averageRatingLay.visibility = View.INVISIBLE
                }

                //Binding Third product View
                if (data.value!!.size > 2) {
                    holder.lay3.visibility = View.VISIBLE
                    val thirdName =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                            data.value!![2].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString() else Html.fromHtml(data.value!![2].name).toString()
                    val selectedArray = SharedPreference.getInstance().selectedStore
                    val app_settings_arrayModel =
                        if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                    val show_stock_status =
                        if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_out_of_stock_bool else null
                    if (show_stock_status == null || show_stock_status == 1) {
                        if (data.value!![2].stock_status == "outofstock") {
                            holder.outofstock_product_three.visibility = View.VISIBLE
                            holder.lay_three.alpha = 0.2f
                        } else {
                            holder.outofstock_product_three.visibility = View.GONE
                            holder.lay_three.alpha = 1f
                        }
                    }
                    holder.newly_product_productName_3.text = thirdName
                    // Same image rule as the other slots, stored in prod3_img for the third tap
                    // handler.
                    if (data.value!![2].images != null && !data.value!![2].images!!.isEmpty()) {
                        if (data.value!![2].images!![0].src != "") {
                            prod3_img = data.value!![2].images!![0].src
                        } else {
                            prod3_img = if (data.value!![2].images!![0].src != "") {
                                data.value!![2].images!![0].src
                            } else {
                                ""
                            }
                        }
                    }

                    //Sale Price
                    if (data.value!![2].product_type == "variation") {
                        if (data.value!![2].onSale!!) {
                            holder.saleRelate_3.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                            if (data.value!![2].type == "simple") {
                                try {
                                    if (data.value!![2].ams_product_discount_percentage!!.equals(null) || data.value!![2].ams_product_discount_percentage == "0" || data.value!![2].ams_product_discount_percentage == "") {
                                        holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                        holder.offLabel_3.visibility = View.GONE
                                        holder.saleamt3.visibility = View.GONE
                                        holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                    } else {
                                        val selectedArray = SharedPreference.getInstance().selectedStore
                                        val app_settings_arrayModel =
                                            if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                        val show_discount_percentage =
                                            if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                        when (show_discount_percentage) {
                                            1 -> try {
                                                val sale_ams =
                                                    data.value!![2].ams_product_discount_percentage!!.toDouble()
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                // The third slot's badge adds a line break and OFF,
                                                // for example "13% \n OFF", and shrinks the sale
                                                // label to 9 dp.
                                                holder.saleamt3.text = "$r% \n OFF"
                                                holder.newly_Pord_SaleLabel_3
                                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f)
                                                holder.offLabel_3.visibility = View.VISIBLE
                                                holder.offLabel_3.text = mContext.getString(R.string.off)
                                            } catch (e: Exception) {
                                            }

                                            else -> {
                                                holder.newly_Pord_SaleLabel_3.text =
                                                    mContext.getString(R.string.sale)
                                                holder.offLabel_3.visibility = View.GONE
                                                holder.saleamt3.visibility = View.GONE
                                                holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                    holder.offLabel_3.visibility = View.GONE
                                    holder.saleamt3.visibility = View.GONE
                                    holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                }
                            } else {
                                holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                holder.offLabel_3.visibility = View.GONE
                                holder.saleamt3.visibility = View.GONE
                                holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                            }

                            holder.newly_productOriginalPrice_3.visibility = View.GONE
                            // With equal min and max text, only price_ is shown; otherwise the
                            // range is built from both ends.
                            if (data.value!![2].prod_min_price_.toString() == data.value!![2].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        )
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                                f.format(data.value!![2].prod_max_price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + " " + f.format(
                                            data.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].prod_min_price_?.toDouble()) + " - " +
                                                Constants.currencySymbol + f.format(data.value!![2].prod_max_price_?.toDouble())
                                }
                            }
                        } else {
                            holder.newly_Pord_SaleLabel_3.visibility = View.GONE
                            if (data.value!![2].prod_min_price_.toString() == data.value!![2].prod_max_price_.toString()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + f.format(
                                            data.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        )
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].prod_min_price_?.toDouble()) + Constants.currencySymbol + " - " +
                                                f.format(data.value!![2].prod_max_price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        ) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + " " + f.format(
                                            data.value!![2].prod_min_price_?.toDouble()
                                        ) + " - " + Constants.currencySymbol + " " + f.format(
                                            data.value!![2].prod_max_price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].prod_min_price_?.toDouble()) + " - " +
                                                Constants.currencySymbol + f.format(data.value!![2].prod_max_price_?.toDouble())
                                }
                            }
                        }
                    } else {
                        // Non-variation product in the third slot: the regular price is struck
                        // through when on sale, and price_ is used alone otherwise.
                        if (data.value!![2].onSale!!) {
                            holder.saleRelate_3.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                            if (data.value!![2].type == "simple") {
                                try {
                                    if (data.value!![2].ams_product_discount_percentage!!.equals(null) || data.value!![2].ams_product_discount_percentage == "0" || data.value!![2].ams_product_discount_percentage == "") {
                                        holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                        holder.offLabel_3.visibility = View.GONE
                                        holder.saleamt3.visibility = View.GONE
                                        holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                    } else {
                                        val selectedArray = SharedPreference.getInstance().selectedStore
                                        val app_settings_arrayModel =
                                            if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                                        val show_discount_percentage =
                                            if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_discount_percentage_bool else null
                                        when (show_discount_percentage) {
                                            1 -> try {
                                                val sale_ams =
                                                    data.value!![2].ams_product_discount_percentage!!.toDouble()
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                // The same badge text with a line break as in the
                                                // variation branch above.
                                                holder.saleamt3.text = "$r% \n OFF"
                                                holder.newly_Pord_SaleLabel_3
                                                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f)
                                                holder.offLabel_3.visibility = View.VISIBLE
                                                holder.offLabel_3.text = mContext.getString(R.string.off)
                                            } catch (e: Exception) {
                                            }

                                            else -> {
                                                holder.newly_Pord_SaleLabel_3.text =
                                                    mContext.getString(R.string.sale)
                                                holder.offLabel_3.visibility = View.GONE
                                                holder.saleamt3.visibility = View.GONE
                                                holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                    holder.offLabel_3.visibility = View.GONE
                                    holder.saleamt3.visibility = View.GONE
                                    holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                                }
                            } else {
                                holder.newly_Pord_SaleLabel_3.text = mContext.getString(R.string.sale)
                                holder.offLabel_3.visibility = View.GONE
                                holder.saleamt3.visibility = View.GONE
                                holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                            }

                            // The strike-through flag is added to the third original-price view,
                            // as it is for the other slots.
                            holder.newly_productOriginalPrice_3.visibility = View.VISIBLE
                            holder.newly_productOriginalPrice_3.paintFlags =
                                holder.newly_productOriginalPrice_3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            if (!data.value!![2].regularPrice_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productOriginalPrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].regularPrice_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productOriginalPrice_3.text =
                                        f.format(data.value!![2].regularPrice_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productOriginalPrice_3.text =
                                        f.format(data.value!![2].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productOriginalPrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].regularPrice_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productOriginalPrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].regularPrice_?.toDouble())
                                }
                            }
                            // A blank salePrice_ falls back to price_ for the third slot.
                            if (!data.value!![2].salePrice_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].salePrice_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].salePrice_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].salePrice_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].salePrice_?.toDouble())
                                }
                            } else {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                }
                            }
                        } else {
                            // Not on sale: the sale label and the original price are hidden for
                            // the third slot.
                            holder.newly_Pord_SaleLabel_3.visibility = View.GONE
                            holder.newly_productOriginalPrice_3.visibility = View.GONE
                            if (!data.value!![2].price_.isNullOrBlank()) {
                                if (currencyposition == "left") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                } else if (currencyposition == "right") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + Constants.currencySymbol
                                } else if (currencyposition == "right_space") {
                                    holder.newly_productSalePrice_3.text =
                                        f.format(data.value!![2].price_?.toDouble()) + " " + Constants.currencySymbol
                                } else if (currencyposition == "left_space") {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol.toString() + " " + f.format(
                                            data.value!![2].price_?.toDouble()
                                        )
                                } else {
                                    holder.newly_productSalePrice_3.text =
                                        Constants.currencySymbol + f.format(data.value!![2].price_?.toDouble())
                                }
                            } else {
                                holder.newly_productSalePrice_3.text = ""
                            }
                        }
                    }
                    // The same zero-price and blank-price override as the second slot, applied to
                    // the third.
                    if (!data.value!![2].price_.isNullOrBlank()) {
                        if (data.value!![2].price_?.toFloat() == 0.0f) {
                            holder.newly_productSalePrice_3.text = "0.00"
                            holder.newly_productOriginalPrice_3.visibility = View.GONE
                        }
                    } else {
                        holder.newly_productSalePrice_3.text = ""
                    }
                    // The third image loads the same way, with the placeholder for a null or
                    // failed source.
                    Glide.with(mContext)
                        .load(prod3_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(holder.newly_product_img_3)
                    // Same rating rule as the other slots.
                    if (data.value!![2].averageRating!!.isBlank()) {
                        holder.prodRating_3.visibility = View.GONE
                    } else {
                        holder.prodRating_3.visibility = View.VISIBLE
                        holder.prodRating_3.rating = data.value!![2].averageRating!!.toFloat()
                    }
                } else {
                    holder.lay3.visibility = View.INVISIBLE
                }

                //Product Image Click
                // Click handlers are set again on every bind, so a recycled holder opens the
                // products of the section it now shows. The whole value list goes along with the
                // index. The index is sent as the text "0" rather than an Int, so it has to be
                // read back as a String extra.
                holder.newly_product_img_1.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    // The details screen receives the attributes and the image of this slot
                    // alongside the list.
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", prod1_img)
                    i.putExtra("pos", "0")
                    mContext.startActivity(i)
                }
                holder.newly_product_img_2.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", prod2_img)
                    i.putExtra("pos", "1")
                    mContext.startActivity(i)
                }
                holder.newly_product_img_3.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", prod3_img)
                    i.putExtra("pos", "2")
                    mContext.startActivity(i)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Another binder for the same holder that sets only tap handlers. Images come from each
     * product's productImageList, view-all opens ProductsActivity, and each product image opens
     * either the store's web view or the native details screen.
     */
    private fun setPatternType1Ratio2(itemRowHolder: ItemRowHolderPattern, dashboardItems: DashboardItems) {
        var image0: String? = null
        var image1: String? = null
        var image2: String? = null
        val items = dashboardItems.value!!
        // A slot's image is taken only when that many products exist and the product has at least
        // one image; otherwise it stays null.
        if (items.size > 0 && items[0].productImageList.size > 0) image0 = items[0].productImageList.get(0).src
        if (items.size > 1 && items[1].productImageList.size > 0) image1 = items[1].productImageList.get(0).src
        if (items.size > 2 && items[2].productImageList.size > 0) image2 = items[2].productImageList.get(0).src

        // Unlike the first overload, which opens RecycleViewAllActivity, this view-all goes to
        // ProductsActivity with the section name and label.
        itemRowHolder.dashboard_newlyPro_btn_type.setOnClickListener {
            val intent = Intent(mContext, ProductsActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
            intent.putExtra(Constants.DASHBOARD, bundle)
            mContext.startActivity(intent)
        }

        // Each product opens in the web view when the store enables it, otherwise in the details screen
        itemRowHolder.newly_product_img_1.setOnClickListener {
            // The tap needs the store, theme, app settings and product settings. If any of them is
            // null, !! throws inside the tap handler.
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            // Web view mode applies only when enable_web_view_interface_bool is exactly 1. It
            // opens the first product's permalink and returns before the double-tap guard, so
            // repeated taps each start the screen.
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    try {
                        val webIntent = Intent(mContext, CustomWebviewActivity::class.java)
                        val webBundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        webBundle.putString("link", products.get(0).permalink)
                        webIntent.putExtra("extra", webBundle)
                        ContextCompat.startActivity(mContext, Intent(webIntent), webBundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@setOnClickListener
                }
            }
            // The native path is guarded by HomeFragment.clickInProgress. It is set here and
            // cleared one second later from a Timer thread.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            // The product goes as a Serializable together with its image url. IMAGE_URL may be
            // null when the product had no images.
            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(0))
            bundle.putString(ProductsActivity.IMAGE_URL, image0)
            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            // The shared-element transition pairs the name view with
            // NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE. It needs mContext to be a
            // HomeActivity; the cast throws otherwise.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_1,
                                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            // A new Timer is created on each accepted tap just to clear the guard after 1000 ms.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }

        // Same flow as the first image, using index 1, image1 and the second name view for the
        // transition.
        itemRowHolder.newly_product_img_2.setOnClickListener {
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    try {
                        val webIntent = Intent(mContext, CustomWebviewActivity::class.java)
                        val webBundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        // The second product's permalink; get(1) throws when the list has fewer
                        // than two products, and the catch prints it.
                        webBundle.putString("link", products.get(1).permalink)
                        webIntent.putExtra("extra", webBundle)
                        ContextCompat.startActivity(mContext, Intent(webIntent), webBundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@setOnClickListener
                }
            }
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(1))
            bundle.putString(ProductsActivity.IMAGE_URL, image1)

            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_2,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }

        // Same flow as the first image, using index 2, image2 and the third name view.
        itemRowHolder.newly_product_img_3.setOnClickListener {
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    try {
                        val webIntent = Intent(mContext, CustomWebviewActivity::class.java)
                        val webBundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        webBundle.putString("link", products.get(2).permalink)
                        webIntent.putExtra("extra", webBundle)
                        ContextCompat.startActivity(mContext, Intent(webIntent), webBundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@setOnClickListener
                }
            }
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(2))
            bundle.putString(ProductsActivity.IMAGE_URL, image2)
            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_3,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }
    }

    // Styles the banner text, fills the view pager and restarts the auto-slide timer for a banner row.
    private fun setBanner(itemRowHolder: ItemRowHolder, position: Int) {
        // The whole body sits in one try, so any failure, such as a bad color or a font size that
        // is not a number, silently stops the banner bind.
        try {
            if (dashboardItemsArrayList!!.get(position).enable == 1) {
                // Banner rows hide the title bar txtbtn and zero its margins and the list's
                // margins.
                itemRowHolder.txtbtn.setVisibility(View.GONE)
                val params = itemRowHolder.txtbtn
                    .getLayoutParams() as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.setLayoutParams(params)
                val rParams = itemRowHolder.recycler_view_list
                    .getLayoutParams() as ViewGroup.MarginLayoutParams
                rParams.setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.setLayoutParams(rParams)
                // imageUrls is the adapter field and every banner bind overwrites it. The pager
                // adapter below is built from it.
                imageUrls = dashboardItemsArrayList!!.get(position).value
                itemRowHolder.viewPager.setVisibility(View.VISIBLE)
                itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                // With no products, the text also gets its direction and a solid background color.
                // With products, it gets the same text, color, size and alignment but keeps its
                // previous direction and background.
                if (dashboardItemsArrayList!!.get(position).value.isNullOrEmpty()) {
                    // Helper.checksystemfont receives the font name with .ttf appended; an empty
                    // name skips the call.
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.setVisibility(View.VISIBLE)
                    // ar and fa titles read right-to-left, and every other language inherits its
                    // direction.
                    if (first!!.equals("ar")) {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_RTL)
                    } else if (first!!.equals("fa")) {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_RTL)
                    } else {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_INHERIT)
                    }
                    itemRowHolder.bannername.setText(dashboardItemsArrayList!!.get(position).style!!.main_banner_text)
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!!.get(
                                    position
                                ).style!!.main_banner_font_color
                            )
                        )
                    )
                    // main_banner_solid_color is parsed without colorcodeverify, and only this
                    // no-products branch paints the banner text background.
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(
                            dashboardItemsArrayList!!.get(
                                position
                            ).style!!.main_banner_solid_color
                        )
                    )
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text != "") {
                        // main_banner_font_size is pixel text such as "18px". The px is stripped
                        // and the number applied as sp, so 18px becomes 18sp. The size is set only
                        // when there is banner text.
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_size.replace("px", "")
                                .toFloat()
                        )
                    }
                    // Alignment uses CSS flex names. center, flex-start and flex-end map to
                    // Gravity CENTER, START and END, the last two vertically centered. Any other
                    // value keeps the previous gravity.
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.setGravity(Gravity.CENTER)
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                    }
                } else {
                    // With products, the size and each alignment call get a try of their own, so a
                    // bad size no longer skips the alignment.
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.setVisibility(View.VISIBLE)
                    itemRowHolder.bannername.setText(dashboardItemsArrayList!!.get(position).style!!.main_banner_text)
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!!.get(
                                    position
                                ).style!!.main_banner_font_color
                            )
                        )
                    )
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text != "") {
                        try {
                            itemRowHolder.bannername.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                dashboardItemsArrayList!!.get(position).style!!.main_banner_font_size.replace("px", "")
                                    .toFloat()
                            )
                        } catch (e: Exception) {
                        }
                    }
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align == "center") {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.CENTER)
                        } catch (e: Exception) {
                        }
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-start")) {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-end")) {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The TimerTask runs on the Timer's background thread, so the page change is
                // posted to the pager's UI thread. It advances by one page; no wrap is done here.
                timerTask = object : TimerTask() {
                    override fun run() {
                        itemRowHolder.viewPager.post {
                            itemRowHolder.viewPager.setCurrentItem(itemRowHolder.viewPager.getCurrentItem() + 1, true)
                        }
                    }
                }
                // timer is adapter-wide and shared with setBlogBanner. The previous timer,
                // whichever banner it served, is cancelled before a new one starts. The first
                // slide comes after 4 s, then one every 4 s.
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                timer!!.schedule(timerTask, 4000, 4000)
                // A tagged pager was set up on an earlier bind. It only restores a saved page when
                // viewPageStates has one, and it keeps its existing adapter.
                if (itemRowHolder.viewPager.getTag() != null) {
                    if (viewPageStates.get(itemRowHolder.viewPager.getTag()) != null) {
                        itemRowHolder.viewPager.setCurrentItem(
                            viewPageStates.get(itemRowHolder.viewPager.getTag())!!
                        )
                    }
                } else {
                    // Here the tag is null, so the test asks for containsKey(null) and
                    // !containsKey(null) at once, which cannot both hold. The else branch
                    // therefore builds the adapter from imageUrls.
                    if (viewPageStates.containsKey(itemRowHolder.viewPager.getTag()) && !viewPageStates.containsKey(
                            null as Int?
                        )
                    ) {
                        itemRowHolder.viewPager.setCurrentItem(
                            viewPageStates.get(itemRowHolder.viewPager.getTag())!!
                        )
                    } else {
                        // imageUrls!! throws when the section's value is null, and the outer catch
                        // then ends the bind with no adapter.
                        itemRowHolder.viewPager.setAdapter(ViewPagerAdapterBanner(mContext, imageUrls!!))
                        itemRowHolder.viewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.viewPager))
                    }
                }
                // The banner row gets a white background and is shown.
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                // Tagging with the position after the adapter is set marks the pager as set up, so
                // later binds of this holder take the restore path above.
                itemRowHolder.viewPager.setTag(position)

                // for move with drag
                itemRowHolder.viewPager.setOnDragListener(View.OnDragListener { v, event ->
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    false
                })
                // The listener added here has empty callbacks.
                itemRowHolder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {}
                    override fun onPageScrollStateChanged(state: Int) {}
                })
            } else {
                // A disabled banner hides the pager and the title bar; the shared timer is left as
                // it was.
                itemRowHolder.viewPager.setVisibility(View.GONE)
                itemRowHolder.txtbtn.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds a blog banner row: a view-all button to BlogActivity, a black title, a pager over the
     * section's posts with one dot per page, and the shared auto-slide timer.
     */
    private fun setBlogBanner(holder: ItemBlogBannerHolder, pos: Int, section: DashboardItems?) {
        val drawableButton = GradientDrawable()
        drawableButton.shape = GradientDrawable.RECTANGLE
        drawableButton.cornerRadius = 10f
        // The button shape uses the store-wide baseStyle color, not the section style.
        drawableButton.setColor(Color.parseColor(baseStyle!!.button_color))
        val style = dashboardItemsArrayList!![pos].style!!
        // The button follows view_more, and a visible button gets the viewAll text and the rounded
        // card background.
        if (style.view_more) {
            holder.dashboard_btn_types.visibility = View.VISIBLE
            holder.dashboard_btn_types.text = mContext.resources.getString(R.string.viewAll)
            holder.blogBannerCard.background = drawableButton

        } else {
            holder.dashboard_btn_types.visibility = View.GONE
        }

        try {
            if (section != null) {
                imageUrls = section.value
                // View-all writes "0" under Image_src and opens BlogActivity, with STICKY true
                // only for sticky_blogs.
                holder.dashboard_btn_types.setOnClickListener(View.OnClickListener { view ->
                    SharedPreference.getInstance().putString("Image_src", "0")
                    val intent = Intent(mContext, BlogActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(Constants.SECTION_NAME, section.name)
                    bundle.putString(Constants.SECTION_NAME_LABEL, section.label)
                    if (section.name == "sticky_blogs") {
                        bundle.putBoolean(Constants.STICKY, true)
                    } else {
                        bundle.putBoolean(Constants.STICKY, false)
                    }
                                        intent.putExtra("blogs", bundle)
                    mContext.startActivity(intent)
                })
                // An empty or missing post list hides the whole blog background. The timer and
                // pager are left untouched in that case.
                if (imageUrls == null || imageUrls!!.isEmpty()) {
                    holder.blogBackground.visibility = View.GONE
                } else {
                    // The button text color goes through colorcodeverify, taken from baseStyle
                    // like the button color.
                    holder.dashboard_btn_types.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                                        holder.dashboard_btn_types.isAllCaps = false
                    holder.blogBackground.visibility = View.VISIBLE
                    holder.blogBannerTitle.visibility = View.VISIBLE
                    if (first!! == "ar" || first!! == "fa") {
                        holder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_RTL
                    } else {
                        holder.blogBannerTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                    }
                    holder.blogBannerTitle.text = dashboardItemsArrayList!![pos].label
                    holder.blogBannerTitle.setTextColor(Color.BLACK)

                    holder.blogBackground.setBackgroundResource(R.color.blog_banner_section_color)
                    timerTask = object : TimerTask() {
                        override fun run() {
                            // Advance the banner to its next page on the UI thread
                            holder.blogViewPager.post {
                                val count = holder.blogViewPager.adapter?.count ?: 0
                                if (count > 0) {
                                    // Wraps using the adapter count: with 3 pages, page 2 moves to
                                    // 0. A pager without an adapter reports 0 and is left alone.
                                    holder.blogViewPager.currentItem = (holder.blogViewPager.currentItem + 1) % count
                                }
                            }
                        }
                    }

                    // Cancelling here also stops the main banner's auto-slide, because both
                    // binders keep their timer in the same field.
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    timer = Timer()
                    timer!!.schedule(timerTask, 4000, 4000)
                    // Restore the page last shown for this row, or set up the pager and its dots
                    if (holder.blogViewPager.tag != null) {
                        // Restores the saved page only. The adapter and dots from the first bind
                        // of this holder stay in place.
                        if (viewPageStates[holder.blogViewPager.tag] != null) {
                            holder.blogViewPager.currentItem =
                                viewPageStates[holder.blogViewPager.tag]!!
                        }
                    } else {
                        // As in setBanner, the tag is null here, so the test requires the null key
                        // to be both present and absent. The else branch builds the adapter and
                        // the dots.
                        if (viewPageStates.containsKey(holder.blogViewPager.tag)
                            && !viewPageStates.containsKey(null as Int?)
                        ) {
                            holder.blogViewPager.currentItem =
                                viewPageStates[holder.blogViewPager.tag]!!
                        } else {
                            val adapterBlogBanner =
                                ViewPagerAdapterBlogBanner(mContext, imageUrls!!)
                            holder.blogViewPager.adapter = adapterBlogBanner
                            holder.blogViewPager.setOnPageChangeListener(
                                CircularViewPagerHandler(holder.blogViewPager)
                            )
                            // One post or fewer hides the dot panel. The left and right arrows
                            // stay hidden in both cases.
                            if (imageUrls!!.size <= 1) {
                                holder.sliderDotspanel.visibility = View.GONE
                                holder.left_right.visibility = View.GONE
                            } else {
                                holder.sliderDotspanel.visibility = View.VISIBLE
                                holder.left_right.visibility = View.GONE
                            }
                            // Dots are built only when the adapter is created. With 3 posts, three
                            // ImageViews are added, each with 4 px of horizontal padding, and the
                            // first is drawn as active.
                            holder.dotscount = adapterBlogBanner.count
                            holder.dots = arrayOfNulls(holder.dotscount)
                            if (holder.dotscount > 0) {
                                for (i in 0 until holder.dotscount) {
                                    holder.dots[i] = ImageView(
                                        mContext
                                    )
                                    holder.dots[i]?.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            mContext,
                                            R.drawable.non_active_dot
                                        )
                                    )
                                    val dotParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    dotParams.setMargins(0, 0, 0, 0)
                                    holder.dots[i]?.setPadding(4, 0, 4, 0)
                                    holder.sliderDotspanel.addView(holder.dots[i], dotParams)
                                }
                            }
                            // The first dot starts white because the new pager begins on page 0.
                            if (holder.dots != null && holder.dots.isNotEmpty()) {
                                holder.dots[0]?.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.white_dot
                                    )
                                )
                            }
                        }
                    }
                    // Tagging after setup sends later binds of this holder down the restore path.
                    holder.blogViewPager.tag = pos
                    // A drag event reaching the pager cancels the shared timer. Returning false
                    // leaves the event unconsumed.
                    holder.blogViewPager.setOnDragListener { view, dragEvent ->
                        if (timer != null) {
                            timer!!.cancel()
                            timer!!.purge()
                        }
                        false
                    }
                    // This listener repaints every dot as inactive and then paints the selected
                    // page's dot white.
                    holder.blogViewPager.addOnPageChangeListener(
                        object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            }

                            override fun onPageSelected(position: Int) {
                                // Highlight the dot of the selected page
                                for (dot in holder.dots) {
                                    dot?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot))
                                }
                                // Positions outside the dot array are skipped, so no dot is active
                                // for them.
                                if (position in holder.dots.indices) {
                                    holder.dots[position]?.setImageDrawable(
                                        ContextCompat.getDrawable(mContext, R.drawable.white_dot)
                                    )
                                }
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        }
                    )
                }
            } else {
                // A null section hides the blog pager.
                holder.blogViewPager.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows up to four posts of a popular-blog section in a two-column grid under a colored title.
     * getItemViewType sends only non-empty lists here, so singleSectionItems!! has data.
     */
    private fun prod2xnBlog(holder: ItemRowHolderFeatured, pos: Int, sectionItem: DashboardItems?) {
        if (sectionItem != null) {
            val drawableButton = GradientDrawable()
            drawableButton.shape = GradientDrawable.RECTANGLE
            drawableButton.cornerRadius = 10f
            drawableButton.setColor(Color.parseColor(dashboardItemsArrayList!![pos].style!!.section_button_color))
            var singleSectionItems = dashboardItemsArrayList!![pos].value
                        val style = dashboardItemsArrayList!![pos].style!!
            if (style.view_more) {
                holder.dashboard_btn_type.visibility = View.VISIBLE
                // The view-all tap does nothing unless the section name contains blog.
                holder.dashboard_btn_type.setOnClickListener(View.OnClickListener {
                    if (sectionItem.name!!.contains("blog")) {
                        SharedPreference.getInstance().putString("Image_src", "0")
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, sectionItem.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, sectionItem.label)
                        if (sectionItem.name == "sticky_blogs") {
                            bundle.putBoolean(Constants.STICKY, true)
                        } else {
                            bundle.putBoolean(Constants.STICKY, false)
                        }
                                                intent.putExtra("blogs", bundle)
                        mContext.startActivity(intent)
                    }
                })
            } else {
                holder.dashboard_btn_type.visibility = View.GONE
            }
            // The list is cut to a copy of its first four items: 7 posts show as 4, in two rows of
            // two.
            if (singleSectionItems!!.size > 4) {
                singleSectionItems = ArrayList(singleSectionItems.subList(0, 4))
            }
            if (singleSectionItems.size > 0) {
                val paramsTextViews = holder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                // Margins are in pixels: 30 on the left, top and right of the title bar.
                paramsTextViews.setMargins(30, 30, 30, 0)
                holder.txtbtn.layoutParams = paramsTextViews

                val listParams = holder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                holder.recycler_view_list.layoutParams = listParams
                holder.backgroundLay.visibility = View.VISIBLE
                holder.itemTitle.visibility = View.VISIBLE
                if (first!! == "ar" || first!! == "fa") {
                    holder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    holder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }
                // section_bg_color goes to Color.parseColor without colorcodeverify, unlike the
                // heading and button colors below.
                holder.backgroundLay.setBackgroundColor(
                    Color.parseColor(
                        dashboardItemsArrayList!![pos].style!!.section_bg_color
                    )
                )
                Log.e(
                    "backgroud color ",
                    dashboardItemsArrayList!![pos].style!!.section_bg_color
                )
                holder.itemTitle.text = dashboardItemsArrayList!![pos].label
                holder.itemTitle.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(dashboardItemsArrayList!![pos].style!!.section_heading_color)
                    )
                )
                holder.dashboard_btn_type.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(dashboardItemsArrayList!![pos].style!!.section_button_text_color)
                    )
                )
                holder.dashboard_btn_type.isAllCaps = false

                val adapter = SectionListDataAdapter_2x2_Blog(mContext, singleSectionItems)
                holder.recycler_view_list.visibility = View.VISIBLE
                holder.recycler_view_list.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
                holder.recycler_view_list.adapter = adapter
                // Button visibility is decided again from view_more, and a visible button gets the
                // rounded card background.
                if (dashboardItemsArrayList!![pos].style!!.view_more) {
                    holder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
                    holder.dashboard_btn_type.visibility = View.VISIBLE
                    holder.featuredButtonCard.background = drawableButton
                } else {
                    holder.dashboard_btn_type.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Binds up to four posts as a vertical list on the rounded sales-item background. The button
     * gets the viewAll text and a rounded background when view_more is set.
     */
    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, position: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        drawable.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))

        var salesList = dashboardItemsArrayList!![position].value
        // value!! throws for a null list, and a list longer than four is cut to its first four.
        if (salesList!!.size > 4) {
            salesList =
                ArrayList(salesList.subList(0, 4))
        }
        if (salesList.size > 0) {
            val params =  itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params_recyclerview = (itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams)
            // Margins in pixels: 6 on each side, 30 on top and 15 below.
            params_recyclerview.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview
            itemRowHolder.recycler_view_list.setBackgroundResource(R.drawable.courners_salesitem)

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
            itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_bg_color)))
            itemRowHolder.dashboard_btn_type.isAllCaps = false


            val itemListDataAdapter = SectionListDataAdapter_4x1_Blog(mContext, salesList)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

            // view_more!! throws when the flag is null. false hides the button.
            if (dashboardItemsArrayList!![position].style?.view_more!!) {
                itemRowHolder.dashboard_btn_type.text =
                    mContext.resources.getString(R.string.viewAll)
                itemRowHolder.dashboard_btn_type.background = drawable
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    /**
     * Binds a blog_1xn row: every post in a horizontal list on white, a black title, and a
     * view-all styled from baseStyle. A null or empty list leaves the state that setNormalType
     * reset.
     */
    private fun blogprod1xn(itemRowHolder: ItemRowHolder, position: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        drawable.setColor(Color.parseColor(baseStyle!!.button_color))
        val item = dashboardItemsArrayList!![position].value
        if (item != null && item.size > 0) {
            val params =  itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params_recyclerview = (itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams)
            // Negative margins of 5 px on the left and 14 px on the right pull the horizontal list
            // outward past the row edges.
            params_recyclerview.setMargins(-5, 30, -14, 0)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)

            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // right-to-left title for Arabic and Farsi
            if (first!! == "ar" || first!! == "fa") {
                // The language code must be non-null or the !! throws.
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                // Every language other than ar and fa inherits its text direction.
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
            }
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper
                        .colorcodeverify(baseStyle?.button_text_color)
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            val itemListDataAdapter =
                SectioListDataAdapter_Prod1xn_Blog(
                    mContext,
                    item
                )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            // view_more!! throws when the flag is null. true shows the button and puts the rounded
            // drawable on listCard.
            if (dashboardItemsArrayList!![position].style?.view_more!!) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.text =
                    mContext.resources.getString(R.string.viewAll)
                itemRowHolder.listCard.background = drawable
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }


    /**
     * Binds blog categories in a grid. It removes the uncategorized entries, maps the shape name
     * to a code, and picks the column count from the section style.
     */
    @Throws(IOException::class)
    private fun blogscat2xn(itemRowHolder: ItemRowHolder, position: Int) {
        val categories = dashboardItemsArrayList!![position].value
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        drawable.setColor(Color.parseColor(baseStyle!!.button_color))
        if (categories != null && categories.size > 0) {
            val params =
                itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params_recyclerview =
                (itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams)
            params_recyclerview.setMargins(-5, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview

            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE

            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // right-to-left title for Arabic and Farsi
            if (first!! == "ar" || first!! == "fa") {
                // ar and fa make the category title right-to-left.
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
            }
            // The store's header font is checked with .ttf appended before the title is set.
            Helper.checksystemfont(
                baseStyle!!.header_font_name + ".ttf",
                mContext
            )
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))

            // The button is made visible here, then shown or hidden again by view_more further
            // down.
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            itemRowHolder.dashboard_btn_type.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.listCard.background = drawable

            // drop the default "uncategorized" category from the list
            val uncategorizedItems: MutableList<Product> = ArrayList()
            // Both spellings are matched. removeAll edits the section's own list, so the entries
            // stay gone for later binds and for anything else holding that list.
            for (p in categories) {
                if (p.slug == "uncategorized" || p.slug == "uncategorised") {
                    uncategorizedItems.add(p)
                }
            }
            if (!uncategorizedItems.isEmpty()) categories.removeAll(uncategorizedItems)
            var columns = 0
            var shape = ""
            var type = "2"
            // If reading the style throws, shape stays "" and columns 0, which select type "2" and
            // a three-column grid.
            try {
                shape =
                    dashboardItemsArrayList!![position].style!!.blog_categories_shape
                columns =
                    dashboardItemsArrayList!![position].style!!.blog_categories_columns
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // round_corner maps to "1", sharp_corner to "2" and circular_corner to "3". Any other
            // name keeps the default "2".
            if (shape.equals("round_corner")) {
                type = "1"
            } else if (shape.equals("sharp_corner")) {
                type = "2"
            } else if (shape.equals("circular_corner")) {
                type = "3"
            }
            // A column count of 1 to 4 is used as given; 0 or anything above 4 gives 3. The
            // adapter still receives the raw columns, so with 6 the grid has 3 spans while the
            // adapter sees 6.
            when (columns) {
                1 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false)
                2 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                3 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
                4 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
                else -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
            }
            val itemListDataAdapter = SectionListDataAdapter_cate_2xn_Blogs(
                mContext,
                categories,
                type,
                columns,
                dashboardItemsArrayList!![position].style!!.blog_categories_bg_color,
                dashboardItemsArrayList!![position].style!!.blog_categories_text_color
            )
            if (dashboardItemsArrayList!![position].style?.view_more!!) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }

            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
        } else {
            // With no categories, only the title bar is hidden.
            itemRowHolder.txtbtn.visibility = View.GONE
        }
    }

    /**
     * Binds product categories in a grid: a button from baseStyle, a black title, a shape code and
     * span count from the style, and the uncategorized entries removed in place.
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, i: Int, itemsSingleRow: DashboardItems) {
        var singleSectionItems: ArrayList<Product>? =
            dashboardItemsArrayList!![i].value
        // The view-all button follows view_more even when there are no categories to show.
        if (dashboardItemsArrayList!![i].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        if (singleSectionItems != null && singleSectionItems!!.size > 0) {
            var shapeCode = "2"
            val btn = GradientDrawable()
            btn.shape = GradientDrawable.RECTANGLE
            btn.cornerRadius = 10f
            btn.setColor(Color.parseColor(baseStyle!!.button_color))
            var layoutParams = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = layoutParams
            var layouParam = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            layouParam.setMargins(0, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = layouParam
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            if (first!! == "ar" || first!! == "fa") {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
            }

            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.dashboard_btn_type.text = mContext.getResources().getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.listCard.background = btn
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
            var product_categories_type: Int
            var product_categories_columns: Int
            var product_shape: String?
            var show_cat: Int
            // If reading any style field throws, every value falls back together. The fallback
            // shape "1" matches none of the names below, so shapeCode stays "2".
            try {
                // The four style fields are read together, so one failure replaces all of them
                // with the fallbacks below.
                product_shape = dashboardItemsArrayList!![i].style!!.product_categories_shape
                product_categories_columns =
                    dashboardItemsArrayList!![i].style!!.product_categories_columns
                product_categories_type = dashboardItemsArrayList!![i].style!!.product_categories_type
                show_cat = dashboardItemsArrayList!![i].style!!.show_product_category_name
            } catch (e: Exception) {
                product_shape = "1"
                product_categories_columns = 3
                // The fallback reads product_categories_type again. If that read is what threw, it
                // throws again and leaves cat2xn.
                product_categories_type = dashboardItemsArrayList!![i].style!!.product_categories_type
                show_cat = 1
            }
            // Same mapping as the blog categories: round_corner to "1", sharp_corner to "2",
            // circular_corner to "3".
            if (product_shape == "round_corner") {
                shapeCode = "1"
            } else if (product_shape == "sharp_corner") {
                shapeCode = "2"
            } else if (product_shape == "circular_corner") {
                shapeCode = "3"
            }
            var span_count = 3




            // span_count repeats the column rule, keeping 1 to 4 and using 3 otherwise. Unlike in
            // blogscat2xn, the adapter receives this normalized value.
            when (product_categories_columns) {
                1 -> span_count = 1
                2 -> span_count = 2
                3 -> span_count = 3
                4 -> span_count = 4
                else -> {
                    span_count = 3
                }
            }

            // Filtering into a separate list first keeps the section list unchanged while it is
            // being iterated. removeAll then edits the section's own list.
            val uncategorizedItems: MutableList<Product> = singleSectionItems.filter { it.slug == "uncategorized" || it.slug == "uncategorised" }.toMutableList()
            if (uncategorizedItems.isNotEmpty()) {
                singleSectionItems.removeAll(uncategorizedItems)
            }
            // name!! requires the section to have a name. The adapter also receives the shape
            // code, span count, categories type and the show-name flag.
            val itemListDataAdapter = SectionListDataAdapter_Categories(mContext, singleSectionItems, dashboardItemsArrayList!!.get(i).name!!,shapeCode,span_count,product_categories_type,show_cat)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            when (product_categories_columns) {
                1 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(
                        mContext,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )

                2 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(
                        mContext,
                        2,
                        GridLayoutManager.VERTICAL,
                        false
                    )

                3 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(
                        mContext,
                        3,
                        GridLayoutManager.VERTICAL,
                        false
                    )

                4 -> itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(
                        mContext,
                        4,
                        GridLayoutManager.VERTICAL,
                        false
                    )

                else ->itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(
                        mContext,
                        3,
                        GridLayoutManager.VERTICAL,
                        false
                    )
            }
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
        }
    }

    /**
     * Binds up to four sale products in a two-column grid. View-all opens ProductsActivity with
     * the section name and label.
     */
    private fun prod2xnSaleItem(itemRowHolder: ItemRowHolderFeatured, i: Int, itemsSingleRow: DashboardItems?) {
        if (itemsSingleRow != null) {
            val btn = GradientDrawable()
            btn.shape = GradientDrawable.RECTANGLE
            btn.cornerRadius = 10f
            btn.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleSectionItems: ArrayList<Product>? =
                dashboardItemsArrayList!![i].value
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener { view ->
                    val intent = Intent(mContext, ProductsActivity::class.java)
                    val values = Bundle()
                    values.putString(Constants.SECTION_NAME, itemsSingleRow.name)
                    values.putString(Constants.SECTION_NAME_LABEL, itemsSingleRow.label)
                    intent.putExtra(Constants.DASHBOARD, values)
                    mContext.startActivity(intent)
                }
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
            // The list is capped at its first four items. getItemViewType guarantees at least one.
            if (singleSectionItems!!.size > 4)
                singleSectionItems = ArrayList(singleSectionItems.subList(0, 4))

            if (singleSectionItems != null && singleSectionItems.size > 0) {
                val layoutParams = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = layoutParams
                val layouParam = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                itemRowHolder.recycler_view_list.layoutParams = layouParam
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                if (first!! == "ar" || first!! == "fa") {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }

                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![i].style!!.section_heading_color)))
                itemRowHolder.dashboard_btn_type.text = mContext.getResources().getString(R.string.viewAll)
                itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![i].style!!.section_button_text_color)))
                itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_bg_color))
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                // The rounded shape in the section button color goes on the featured button card.
                itemRowHolder.featuredButtonCard.background = btn
                val itemListDataAdapter = SectionListDataAdapter_SaleItem(mContext, singleSectionItems)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                val manager: RecyclerView.LayoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = manager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

    /**
     * Binds up to four featured products as a vertical list under a styled title and button.
     */
    private fun prod4x1Featured(itemRowHolder: ItemRowHolderFeatured, i: Int, dashboardItems: DashboardItems?) {
        if (dashboardItems != null) {
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener {
                    val intent = Intent(mContext, ProductsActivity::class.java)
                    val extras = Bundle()
                    extras.putString(Constants.SECTION_NAME, dashboardItems.name)
                    extras.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                    intent.putExtra(Constants.DASHBOARD, extras)
                    mContext.startActivity(intent)
                }
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 10.0f

            shape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleItemFeaturedProducts = dashboardItemsArrayList!![i].value
            // The list is cut to its first four products. getItemViewType sends only non-empty
            // lists here.
            if (singleItemFeaturedProducts!!.size > 4) {
                singleItemFeaturedProducts = ArrayList(singleItemFeaturedProducts.subList(0, 4))
            }
            if (singleItemFeaturedProducts.size > 0) {
                val layoutParams =
                    itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = layoutParams
                val params = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                // 7 px margins on the left and right, none above or below.
                params.setMargins(7, 0, 7, 0)
                itemRowHolder.recycler_view_list.layoutParams = params

                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                if (first!! != "ar" && first!! != "fa") {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                } else {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                }
                itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
                itemRowHolder.itemTitle.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_heading_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.setText(mContext.resources.getString(R.string.viewAll))
                itemRowHolder.backgroundLay.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_bg_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_button_text_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                itemRowHolder.featuredButtonCard.background = shape
                val itemListDataAdapter =
                    SectionListDataAdapter_Featured_products(mContext, singleItemFeaturedProducts)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = layoutManager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

    /**
     * Shows the recently viewed products from the database in a horizontal list. The row is
     * skipped unless it is enabled and service_type is 3 or less, with a missing store counting as
     * 0.
     */
    private fun prod1xnRecentlyViews(itemRowHolder: ItemRowHolder, i: Int) {
        if (dashboardItemsArrayList!![i].enable == 1 &&
            (SharedPreference.getInstance().selectedStore?.service_type?:0) <= 3) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 5.0f

            shape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            // Reset before the query, so a null result leaves an empty list rather than the one
            // from an earlier bind.
            recentProductsLocal = ArrayList()
            // Reads the recently viewed products from the database and waits for the result
            val runnable = Runnable {
                // The products are read through the recently-viewed DAO; a null result keeps the
                // empty list.
                val products = AppDataBase.getAppDatabase(mContext)
                    .recentlyViewedDao().getRecentlyViewedProducts()
                if (products != null) {
                    recentProductsLocal = products.recentlyViewedProducts
                }
            }
            // The bind waits in join() for the worker thread, so the UI thread is blocked for the
            // length of the query.
            val thread = Thread(runnable)
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // With no products, only the title bar is hidden, and the rest stays as setNormalType
            // left it.
            if (recentProductsLocal != null && recentProductsLocal!!.size > 0) {
                val layoutParams =
                    itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                // A 60 px top margin, larger than the 30 used by the other rows.
                layoutParams.setMargins(30, 60, 30, 0)
                itemRowHolder.txtbtn.layoutParams = layoutParams
                val listParams =
                    itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                listParams.setMargins(0, 30, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = listParams
                itemRowHolder.txtbtn.visibility =
                    View.VISIBLE
                itemRowHolder.viewPager.visibility = View.GONE
                itemRowHolder.backgroundLay.visibility =
                    View.VISIBLE
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                if (first!! != "ar" && first!! != "fa") {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                } else {
                    itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                }
                itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
                itemRowHolder.itemTitle.setTextColor(mContext.resources.getColor(R.color.colorBlack))
                val itemListDataAdapter =
                    SectionListDataAdapter_RecentlyViewed(mContext, recentProductsLocal)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                val layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                itemRowHolder.recycler_view_list.layoutManager = layoutManager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            } else {
                itemRowHolder.txtbtn.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the cart products held in shared preferences as a horizontal list. The row must be
     * enabled, service_type must be 3 or less, and the login/signup module must not be disabled;
     * otherwise the background and button are hidden.
     */
    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            if (dashboardItemsArrayList!![i].enable == 1 &&
                (SharedPreference.getInstance().selectedStore?.service_type ?: 0) <= 3) {
                // A missing setting anywhere in the chain counts as 0, which keeps the cart row.
                if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0)==0){
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.cornerRadius = 10.0f


                        shape.setColor(
                            Color.parseColor(
                                baseStyle!!.button_color
                            )
                        )


                    // An empty cart hides only the title bar.
                    if (SharedPreference.getInstance().cartProductsArrayList != null && SharedPreference.getInstance().cartProductsArrayList.size > 0) {
                        val cartProducts = SharedPreference.getInstance().cartProductsArrayList
                        val layoutParams =
                            itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.setMargins(30, 30, 30, 0)
                        itemRowHolder.txtbtn.layoutParams = layoutParams
                        val params =
                            itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(0, 30, 0, 0)
                        itemRowHolder.recycler_view_list.layoutParams = params
                        itemRowHolder.txtbtn.visibility =
                            View.VISIBLE
                        itemRowHolder.backgroundLay.visibility = View.VISIBLE
                        itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                        itemRowHolder.itemTitle.visibility = View.VISIBLE
                        if (first!! != "ar" && first!! != "fa") {
                            itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                        } else {
                            itemRowHolder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                        }
                        itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
                        itemRowHolder.itemTitle.setTextColor(Color.BLACK)
                        itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                        // The later assignment of R.string.viewAll replaces this text, so the
                        // button shows that string. The text color is likewise set twice with the
                        // same value.
                        itemRowHolder.dashboard_btn_type.text="Go to Cart"
                        itemRowHolder.dashboard_btn_type.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    baseStyle!!.button_text_color
                                )
                            )
                        )
                        itemRowHolder.dashboard_btn_type.setBackgroundColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    baseStyle!!.button_color
                                )
                            )
                        )
                        itemRowHolder.dashboard_btn_type.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    baseStyle!!.button_text_color
                                )
                            )
                        )
                        itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                        itemRowHolder.dashboard_btn_type.text =
                            mContext.resources.getString(R.string.viewAll)
                        itemRowHolder.dashboard_btn_type.isAllCaps = false
                        itemRowHolder.listCard.background = shape
                        itemRowHolder.itemTitle.setTextColor(Color.BLACK)
                        val cartItemsDataAdapter =
                            SectionListDataAdapter_YourCart(mContext, cartProducts)
                        itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                        itemRowHolder.recycler_view_list.layoutManager =
                            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        itemRowHolder.recycler_view_list.adapter = cartItemsDataAdapter

                        // The tap opens the cart screen with iv_back set to yes. mContext must be
                        // an Activity both to start it and to close the keyboard.
                        itemRowHolder.dashboard_btn_type.setOnClickListener {
                            val cartIntent = Intent(mContext, CartReplacementActivity::class.java)
                            val extras = Bundle()
                            extras.putString("iv_back", "yes")
                            cartIntent.putExtra("extra", extras)
                            (mContext as Activity).startActivity(cartIntent)
                            Helper.closeKeyboard(mContext as Activity)
                        }

                    } else {
                        itemRowHolder.txtbtn.visibility = View.GONE

                    }
                }else{
                    itemRowHolder.backgroundLay.visibility = View.GONE
                    itemRowHolder.dashboard_btn_type.visibility =
                        View.GONE
                }
            } else {
                itemRowHolder.backgroundLay.visibility = View.GONE
                itemRowHolder.dashboard_btn_type.visibility =
                    View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds a generic product list horizontally, with fixed resource colors and the view_all
     * drawable as the button background.
     */
    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val singleSectionItems = dashboardItemsArrayList!![i].value
        if (singleSectionItems != null && singleSectionItems.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            // A 50 px top margin above the title bar.
            params.setMargins(30, 50, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val recyparams = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            recyparams.setMargins(0, 0, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = recyparams
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.innerPrimaryTxtColor)
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(mContext.resources.getColor(R.color.innerSecondaryTxtColor))
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(mContext.resources.getColor(R.color.innerPrimaryTxtColor))

            itemRowHolder.dashboard_btn_type.isAllCaps=false
            itemRowHolder.dashboard_btn_type.setBackgroundResource(R.drawable.view_all)
            val itemListDataAdapter = SectionListDataAdapter_Prod1xn(
                mContext,
                singleSectionItems
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list
                .setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
        }
    }

    /**
     * Returns a URL for the text, or null after printing the stack trace when the URL constructor
     * throws MalformedURLException.
     */
    protected fun stringToURL(urlString: String?): URL? {
        try {
            return URL(urlString)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The list is declared non-null, so this is its size, including the social-links and
     * powered-by rows when they came from init.
     */
    override fun getItemCount(): Int {
        return if (dashboardItemsArrayList != null) dashboardItemsArrayList!!.size else 0
    }

    /**
     * Looks up the eight icon views once. They are nullable, so an icon whose id is missing from
     * the layout is simply skipped by the ?. calls in socialLinkType.
     */
    inner class SocialLinksItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var facebook: ImageView? = null
        var googlePlus: ImageView? = null
        var linkdIn: ImageView? = null
        var instagram: ImageView? = null
        var twitter: ImageView? = null
        var pintrest: ImageView? = null
        var youtube: ImageView? = null
        var tumbLr: ImageView? = null


        init {
            facebook = itemView.findViewById<ImageView>(R.id.facebook)
            googlePlus = itemView.findViewById<ImageView>(R.id.googlePlus)
            linkdIn = itemView.findViewById<ImageView>(R.id.linkdIn)
            instagram = itemView.findViewById<ImageView>(R.id.instagram)
            twitter = itemView.findViewById<ImageView>(R.id.twitter)
            pintrest = itemView.findViewById<ImageView>(R.id.pintrest)
            youtube = itemView.findViewById<ImageView>(R.id.youtube)
            tumbLr = itemView.findViewById<ImageView>(R.id.tumbLr)
        }
    }

    /**
     * Reloads the section list from the database and blocks the caller until the worker thread
     * finishes. Unlike the constructor, it does not add the social-links and powered-by rows, does
     * not sort with DataCompare, and calls no notify method itself.
     */
    fun changeDataSet() {
        val thread = Thread {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext)!!.dashboardItemsDao()
                .getDashboardArrayList() as ArrayList<DashboardItems>
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps every link in the same WebView by loading it there and returning true, which cancels
     * the original navigation.
     */
    private class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            Log.e("wewew", url.toString())
            return true
        }
    }

    /**
     * Handles links from the CMS page. intent: links load their browser_fallback_url when one is
     * present, tel: opens the dialer, and sms: opens the messaging app. Every request returns
     * true, so the WebView itself never navigates.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
            Log.e("URL_OVERRIDE2", "Request" + webResourceRequest.url.toString())
            Log.e("URL_OVERRIDE2", "Request" + webResourceRequest.url.toString())
            Log.e("URL_OVERRIDE1", "YES Second")
            Log.e("Yes", "Its fake")

            if (finalloadUrl!!.toString().equals(webResourceRequest.url)) {
                Log.e("loadUrl", loadUrl)
                Log.e("Url", webResourceRequest.url.toString())
                Log.e("Yesno", "Its not match")
                if (loadUrl.toString().startsWith("http")) {
                    val i = Intent(mContext, CustomWebviewActivity::class.java)
                    var bundle: Bundle = Bundle()
                    bundle.putString("link",webResourceRequest.url.toString())
                    i.putExtra("extra",bundle)
                    ContextCompat.startActivity(mContext, Intent(i), bundle)
                    return false
                } else {
                    Log.e("Yes", "Its match")
                    Log.e("loadUrl", loadUrl)
                    Log.e("Url", webResourceRequest.url.toString())
                    val uri: Uri = Uri.parse(webResourceRequest.url.toString())
                    val viewIntent: Intent
                    val packageManager: PackageManager = mContext.getPackageManager()
                    viewIntent = Intent(Intent.ACTION_VIEW).setData(uri)
                    if (viewIntent.resolveActivity(packageManager) != null) {
                        mContext.startActivity(viewIntent)
                        return true
                    }
                }
            }
            // Intent.parseUri reads the extras encoded in the intent: link. Without a fallback
            // url, the request is dropped.
            if (webResourceRequest.url.toString().startsWith("intent:")) {
                try {
                    val intent: Intent = Intent.parseUri(webResourceRequest.url.toString(), Intent.URI_INTENT_SCHEME)
                    val fallbackUrl: String? = intent.getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null) {
                        webView.loadUrl(fallbackUrl)
                        return true
                    }
                } catch (e: URISyntaxException) {
                    //not an intent uri
                }
            }

            //Open Dialer
            if (webResourceRequest.url.toString().startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission.
                try {
                    val callIntent: Intent = Intent(Intent.ACTION_DIAL)
                    // The prefix is stripped and added back, so tel:123 stays tel:123.
                    callIntent.setData(Uri.parse("tel:" + webResourceRequest.url.toString().replace("tel:", "")))
                    mContext.startActivity(callIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            //Open messaging app
            if (webResourceRequest.url.toString().startsWith("sms:")) {
                try {
                    val msgIntent: Intent = Intent(Intent.ACTION_VIEW)
                    // The same strip-and-prefix is applied to sms: links, opened with ACTION_VIEW.
                    msgIntent.setData(Uri.parse("sms:" + webResourceRequest.url.toString().replace("sms:", "")))
                    mContext.startActivity(msgIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            return true
        }

        /**
         * The older String overload also returns true for every link without acting on it.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.e("URL_OVERRIDE1", "String" + url)
            Log.e("URL_OVERRIDE1", "YES First")
            Log.e("Yes", "Its fake")
            return true
        }



        override fun onPageFinished(view: WebView, url: String) {
            //Hide the page's header, footer and sidebar with Javascript when the store turns them off
try {


    // The scripts run only when show_web_view_header_footer is exactly 0. Null leaves the page as
    // it is, and a missing store, theme or dashboard screen throws into the empty catch.
    if ((SharedPreference.getInstance().selectedStore!!.theme!!.dashboard_screen!!.show_web_view_header_footer != null
                && SharedPreference.getInstance().selectedStore!!
            .theme!!.dashboard_screen!!.show_web_view_header_footer == 0)
    ) {
        Log.e(
            "Test", SharedPreference.getInstance()!!.selectedStore!!
                .theme!!.dashboard_screen!!.show_web_view_header_footer.toString()
        )
        // Each script is a separate javascript: load, so one that fails in the page does not stop
        // the ones after it.
        view.loadUrl("javascript:(function() { var slides = document.getElementsByClassName(MagicZoom);for(var i = 0; i < slides.length; i++){var old_element = slides.item(i);old_element.href = '#';                var new_element = old_element.cloneNode(true);told_element.parentNode.replaceChild(new_element, old_element);          }})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('sidebar')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('.header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('.footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('#header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('#footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);})()")
        // The sidebar scripts hide the element with display none instead of removing the node.
        view.loadUrl("javascript:(function() { document.getElementsByClassName('sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('sidebar').style.display='none';})()")
        view.loadUrl("javascript:(function() { document.getElementsByClassName('.sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('.sidebar').style.display='none';})()")
        view.loadUrl("javascript:(function() { document.getElementsByClassName('#sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('#sidebar').style.display='none';})()")
    }
}
catch (e: Exception) {

}

        }

    }

    /*BLOG
    * */
    inner class ItemBlogBannerHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        /**
         * The dot panel for the pager. setBlogBanner adds one ImageView per page when it builds
         * the adapter.
         */
        internal lateinit var sliderDotspanel : LinearLayout
        var dotscount: Int = 0
        /**
         * lateinit: setBlogBanner fills it on the first bind with posts, and the page-change
         * listener reads it.
         */
        lateinit var dots: Array<ImageView?>
        private var selectedViewPagerPosition: Int = 0
        var txtbtn : RelativeLayout
        var dashboard_btn_types : TextView
        var blogBannerTitle: TextView = view!!.findViewById<View>(R.id.itemTitle) as TextView
        var blogBannerCard: CardView = view!!.findViewById<View>(R.id.featuredAllViews) as CardView
        var blogViewPager: ViewPager = view!!.findViewById<View>(R.id.blogViewPager) as ViewPager
        var blogBackground: RelativeLayout = view!!.findViewById<View>(R.id.blogBackLayout) as RelativeLayout
        var leftImage: TextView = view!!.findViewById<View>(R.id.left) as TextView
        var rightImage: TextView = view!!.findViewById<View>(R.id.right) as TextView
        var left_right: RelativeLayout = view!!.findViewById<View>(R.id.left_right) as RelativeLayout
        init {
            dashboard_btn_types = view!!.findViewById<View>(R.id.dashboard_btn_types) as TextView
            sliderDotspanel = view.findViewById<View>(R.id.blogSliderDots) as LinearLayout
            txtbtn = view.findViewById<View>(R.id.txtbtn) as RelativeLayout
        }


        override fun onClick(v: View?) {

        }

    }


    /* This is for CMS
    * */

    inner class CmsItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        var rv_first: RelativeLayout = view.findViewById<View>(R.id.rv_first) as RelativeLayout
        var cmswebview: WebView = view.findViewById<View>(R.id.cmswebview) as WebView
        var cmswebviewmain: TouchyWebView = view.findViewById<View>(R.id.cmswebviewmain) as TouchyWebView
        var customViewContainer: FrameLayout?
        var progressBar1: ProgressBar

        init {
            // The cast is to a nullable FrameLayout, so a layout without this id leaves the field
            // null.
            customViewContainer = view.findViewById<View>(R.id.customViewContainer) as FrameLayout?

            for (i in 0 until dashboardItemsArrayList.size) {
                // arrayListname and arrayListenable are adapter fields that are never cleared, so
                // each CMS holder built adds another full copy of every row's name and enable
                // flag.
                try {
                    arrayListname!!.add(dashboardItemsArrayList.get(i).name.toString())
                    arrayListenable!!.add(dashboardItemsArrayList.get(i).enable.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Counts the "1" entries across every copy so far. With 2 enabled rows, the first CMS
            // holder sees 2 and a second one sees 4.
            var enabledCount = Collections.frequency(arrayListenable, "1")
            Log.e("Value", enabledCount.toString())
            Log.e("Size", dashboardItemsArrayList.size.toString())
            // One or three enabled entries give the full-height TouchyWebView, sized to the stored
            // screenSize minus 180 px, so 1920 becomes 1740. Two entries with row 13 enabled give
            // screenSize minus 280. Anything else shows the plain cmswebview at its layout height.
            if (Integer.valueOf(enabledCount)!!.equals(1)) {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE

                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if (Integer.valueOf(enabledCount)!!.equals(3))
            {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if (Integer.valueOf(enabledCount)!!.equals(3))
            {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if(Integer.valueOf(enabledCount)!!.equals(2) && dashboardItemsArrayList.size > 13 && Integer.valueOf(dashboardItemsArrayList.get(13).enable)!!.equals(1)){
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-280)
            }
            else{
                cmswebviewmain.visibility = View.GONE
                cmswebview.visibility = View.VISIBLE
            }
            // The plain WebViewClient assigned a few lines below replaces this one, so it is the
            // client cmswebview ends up with.
            cmswebview.webViewClient = CustomWebViewClient()
            cmswebview.setWebViewClient(CustomWebViewClient())
            cmswebview!!.settings.loadWithOverviewMode = true
            cmswebview!!.settings.builtInZoomControls = true
            cmswebview!!.settings.displayZoomControls = true
            cmswebview!!.settings.setSupportMultipleWindows(true)
            cmswebview!!.settings.javaScriptEnabled = true
            cmswebview!!.settings.domStorageEnabled = true
            cmswebview!!.settings.loadsImagesAutomatically = true

            cmswebview.webViewClient = WebViewClient()
            cmswebviewmain.webViewClient = WebViewClient()

            // Never allowing mixed content blocks http resources on an https page.
            cmswebview?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cmswebview!!.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            cmswebview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            cmswebview?.settings!!.userAgentString = "Android"
            cmswebview.requestLayout()
            cmswebview!!.settings.defaultTextEncodingName = "utf-8";
            cmswebview!!.isVerticalScrollBarEnabled = true
            cmswebview!!.isHorizontalScrollBarEnabled = true
            // The second assignment, ON_DEMAND, is the one that stays.
            cmswebview!!.settings.pluginState = WebSettings.PluginState.ON
            cmswebview!!.settings.pluginState = WebSettings.PluginState.ON_DEMAND
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to
            // the network.
            cmswebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
            cmswebview.settings.useWideViewPort=true;
            // An initial scale of 0 leaves the zoom to the WebView default, which together with
            // useWideViewPort and loadWithOverviewMode fits the page to the view width.
            cmswebview.setInitialScale(0);
            // Both views get the same fixed user-agent string; for cmswebview it replaces the
            // "Android" value set above.
            cmswebviewmain.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            cmswebview.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            progressBar1 = view.findViewById<View>(R.id.progressBar1) as ProgressBar
            cmswebviewmain.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebviewmain.isVerticalScrollBarEnabled = true
            cmswebviewmain.isHorizontalScrollBarEnabled = true
            cmswebviewmain.requestLayout()
            progressBar1 = view.findViewById<View>(R.id.progressBar1) as ProgressBar

            cmswebviewmain.settings.javaScriptEnabled = true
            cmswebviewmain.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            // Nested scrolling lets the main web view scroll together with the outer RecyclerView.
            cmswebviewmain.isNestedScrollingEnabled = true

            // check browser caching and history options
            cmswebviewmain.settings.domStorageEnabled = true
            // Database storage is switched on for the main web view alongside DOM storage.
            cmswebviewmain.settings.databaseEnabled = true
            cmswebviewmain.settings.pluginState = WebSettings.PluginState.ON

            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            // Both views get an empty WebChromeClient, which keeps the base handling for dialogs,
            // progress and full-screen requests.
            cmswebviewmain.setWebChromeClient(object : WebChromeClient() {})
            cmswebview.webChromeClient = (object : WebChromeClient() {})
        }
    }

    /**
     * The shared holder for every plain section. setNormalType resets these views and the per-type
     * binders fill them, and onViewAttachedToWindow marks the holder as not recyclable.
     */
    inner class ItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        override fun onClick(view: View) {

        }
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        var dashboard_btn_type: TextView
        var listCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var viewPager: ViewPager
        var bannername: TextView

        init {
            itemTitle = view!!.findViewById(R.id.itemTitle)
            recycler_view_list = view.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            listCard = view.findViewById(R.id.listcard)
            backgroundLay = view.findViewById(R.id.backgroundLay)
            txtbtn = view.findViewById(R.id.txtbtn)
            viewPager = view.findViewById(R.id.viewPager)
            bannername = view.findViewById(R.id.bannername)

        }
    }

    /**
     * Holder for the featured, sale and popular-blog layouts. featuredButtonCard receives the
     * rounded button background that those binders build.
     */
    inner class ItemRowHolderFeatured(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        override fun onClick(view: View) {

        }
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        var dashboard_btn_type: TextView
        var featuredButtonCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var viewPager: ViewPager
        var bannername: TextView

        init {
            itemTitle = view!!.findViewById(R.id.itemTitle)
            recycler_view_list = view.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            featuredButtonCard = view.findViewById(R.id.featuredAllViews)
            backgroundLay = view.findViewById(R.id.backgroundLay)
            txtbtn = view.findViewById(R.id.txtbtn)
            viewPager = view.findViewById(R.id.viewPager)
            bannername = view.findViewById(R.id.bannername)

        }
    }

    /**
     * Holder for the pattern row (list_item_); its fields are looked up at construction and
     * setPatternType1Ratio2 fills them.
     */
    inner class ItemRowHolderPattern(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        internal var saleamt: TextView = view.findViewById(R.id.saleamt)
        internal var newlyRelate: RelativeLayout = view.findViewById(R.id.newlyRelate)
        internal var lay_one: RelativeLayout = view.findViewById(R.id.lay_one)
        internal var lay_two: RelativeLayout = view.findViewById(R.id.lay_two)
        internal var lay_three: RelativeLayout = view.findViewById(R.id.lay_three)
        internal var saleamt3: TextView = view.findViewById(R.id.saleamt3)
        internal var saleamt1: TextView = view.findViewById(R.id.saleamt1)
        internal var newly_product_img_1: ImageView = view.findViewById(R.id.newly_product_img_1)
        internal var newly_product_img_2: ImageView = view.findViewById(R.id.newly_product_img_2)
        internal var newly_product_img_3: ImageView = view.findViewById(R.id.newly_product_img_3)
        internal var outofstock_product_one: TextView = view.findViewById(R.id.outofstock_product_one)
        internal var outofstock_product_two: TextView = view.findViewById(R.id.outofstock_product_two)
        internal var outofstock_product_three: TextView = view.findViewById(R.id.outofstock_product_three)
        internal var newly_product_productName_1: TextView = view.findViewById(R.id.newly_product_productName_1)
        internal var newly_product_productName_2: TextView = view.findViewById(R.id.newly_product_productName_2)
        internal var newly_product_productName_3: TextView = view.findViewById(R.id.newly_product_productName_3)
        internal var newly_productSalePrice_1: TextView = view.findViewById(R.id.newly_productSalePrice_1)
        internal var newly_productSalePrice_2: TextView = view.findViewById(R.id.newly_productSalePrice_2)
        internal var newly_productSalePrice_3: TextView = view.findViewById(R.id.newly_productSalePrice_3)
        internal var newly_productOriginalPrice_1: TextView = view.findViewById(R.id.newly_productOriginalPrice_1)
        internal var newly_productOriginalPrice_2: TextView = view.findViewById(R.id.newly_productOriginalPrice_2)
        internal var newly_productOriginalPrice_3: TextView = view.findViewById(R.id.newly_productOriginalPrice_3)
        internal var newlyProduct_itemTitle: TextView = view.findViewById(R.id.newlyProduct_itemTitle)
        internal var dashboard_newlyPro_btn_type: TextView = view.findViewById(R.id.dashboard_newlyPro_btn_type)
        internal var newCard: CardView = view.findViewById(R.id.newCard)
        internal var newPro_Lay: RelativeLayout = view.findViewById(R.id.newPro_Lay)
        internal var newly_Pord_SaleLabel_1: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_1)
        internal var saleRelate_1: RelativeLayout = view.findViewById(R.id.saleLabelRelate_1)
        internal var offLabel_1: TextView = view.findViewById(R.id.offLabel_1)
        internal var newly_Pord_SaleLabel_2: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_2)
        internal var saleRelate_2: RelativeLayout = view.findViewById(R.id.saleLabelRelate_2)
        internal var offLabel_2: TextView = view.findViewById(R.id.offLabel_2)
        internal var newly_Pord_SaleLabel_3: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_3)
        internal var saleRelate_3: RelativeLayout = view.findViewById(R.id.saleLabelRelate_3)
        internal var offLabel_3: TextView = view.findViewById(R.id.offLabel_3)

        internal var prodRating_1: RatingBar = view.findViewById(R.id.prodRating_1)
        internal var prodRating_2: RatingBar = view.findViewById(R.id.prodRating_2)
        internal var prodRating_3: RatingBar = view.findViewById(R.id.prodRating_3)
        internal var progressBar_first: ProgressBar = view.findViewById(R.id.progress_bar)
        internal var progressBar_second: ProgressBar = view.findViewById(R.id.progress_bar_second)
        internal var progressBar_third: ProgressBar = view.findViewById(R.id.progress_bar_third)
        internal var averageRatingLay: RelativeLayout = view.findViewById(R.id.averageRatingLay)
        internal var lay3: RelativeLayout = view.findViewById(R.id.lay3)

        init {
            // setPatternType1Ratio2 replaces this listener on every bind with one that opens the
            // product screen.
            newly_product_img_1.setOnClickListener(this)
        }

        override fun onClick(view: View) {

        }

    }
}
