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

@Suppress("DEPRECATION")
class RecyclerViewDataAdapter(mContext: Context, var screenRemove: ScreenRemove) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context
    private var NORMAL_TYPE = 0
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var mCustomView: View? = null
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private var sampledashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private val PAGE_TYPE = 3
    private val BLOG_BANNER_TYPE = 4
    private val FEATURED_TYPE = 5
    private val SALES_TYPE = 6
    private val CMS_TYPE = 7
    private val POPULAR_BLOG_TYPE = 8
    private val POWERD_BY_TYPE = 9
    internal var recentProductsLocal: ArrayList<Product>? = null
    internal lateinit var arrayListname: ArrayList<String>
    internal lateinit var arrayListenable: ArrayList<String>
    internal var imageUrls: ArrayList<Product>? = null
    internal var timer: Timer? = null
    internal lateinit var timerTask: TimerTask
    var viewPageStates: HashMap<Int, Int> = HashMap()
    private val SOCIAL_LINKS_TYPE = 10

    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    private var baseStyle = BaseStyle()
    var subscription_add_ons = SubscriptionAddOns()
    var socialIcons = AppsSocialLinks()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal var currencyposition = "left"

    var lan: String? = null
    var first: String? = null
    var second: String? = null
    var loadUrl: String? = null
    var finalloadUrl: String? = null

    init {
        this.mContext = mContext
        this.screenRemove = screenRemove
        val sharedPreference = SharedPreference.getInstance().selectedStore
        // Without a selected store or theme, the defaults created at declaration are kept.
        if (sharedPreference != null && SharedPreference.getInstance().selectedStore!!.theme != null) {
            baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style!!
            subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                    ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
            socialIcons = (((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                    ?: Theme()).app_settings ?: AppSettings()).app_social_links ?: AppsSocialLinks()
        }

        // Prices always show two decimals in English format, for example 5 becomes "5.00" and
        // 1234.5 becomes "1,234.50".
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (model in wooCommerceSettingsList) {
            // If several settings carry this id, the last string value wins. Non-string values
            // keep the "left" default.
            if (model.id.equals("woocommerce_currency_pos")) {
                if (model.value is String) {
                    // Lower-cased with Locale.ROOT so the result does not depend on the device
                    // language.
                    currencyposition = (model.value as? String ?: "").lowercase(Locale.ROOT)
                }
            }
        }


        // Room queries are run on a worker thread, but join() blocks this constructor until the
        // read finishes, so the list is filled before its size is used below. If the query throws,
        // the list stays empty and sizeOfArray is 0.
        val thread = Thread {
            try {

                dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", "" + Unit)
            }
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val sizeOfArray = dashboardItemsArrayList.size
        //      ---     Powered By
        val itemPowerdBy = DashboardItems()
        val styleItem_ = Style()
        styleItem_.view_type = "powered_by"
        itemPowerdBy.style = styleItem_
        // The powered-by row is shown only when the white-label status is exactly 0. A missing
        // feature or a null status hides it.
        if (subscription_add_ons.white_label_feature?.status != null
                && subscription_add_ons.white_label_feature?.status == 0) {
            itemPowerdBy.enable = 1
        } else {
            itemPowerdBy.enable = 0
        }
        // The two synthetic rows get positions past the loaded count. With 5 loaded items, social
        // links get "6" and powered-by gets "7". Their final place depends on DataCompare at the
        // sort below.
        itemPowerdBy.position = (sizeOfArray + 2).toString()
        itemPowerdBy.name = "poweredby"

        //      ---     Social Icons
        val itemSocailLinks = DashboardItems()
        val stylesItemSocialLinks = Style()
        stylesItemSocialLinks.view_type = "sociallinks_type"
        itemSocailLinks.style = stylesItemSocialLinks

        // Every link must equal "" for this branch. A null link makes the nullable equals() false,
        // so checking falls through to the "http" test.
        if (socialIcons.facebook.equals("")
                && socialIcons.googlePlus.equals("")
                && socialIcons.linkedin.equals("")
                && socialIcons.instagram.equals("")
                && socialIcons.twitter.equals("")
                && socialIcons.youtube.equals("")
                && socialIcons.pintrest.equals("")
                && socialIcons.tumblr.equals("")) {
            itemSocailLinks.enable = 0
        } else if (socialIcons.facebook?.contains("http") == true ||
                socialIcons.googlePlus?.contains("http") == true ||
                socialIcons.linkedin?.contains("http") == true ||
                socialIcons.instagram?.contains("http") == true ||
                socialIcons.twitter?.contains("http") == true ||
                socialIcons.youtube?.contains("http") == true ||
                socialIcons.pintrest?.contains("http") == true ||
                socialIcons.tumblr?.contains("http") == true) {
            itemSocailLinks.enable = 1
        } else {
            itemSocailLinks.enable = 0
        }
        itemSocailLinks.position = (sizeOfArray + 1).toString()
        itemSocailLinks.name = "SocialLinks"

        //   --- Adding items to Local Array List
        dashboardItemsArrayList.add(itemSocailLinks)
        dashboardItemsArrayList.add(itemPowerdBy)
        // The sort runs after both synthetic rows are added, so they are ordered together with the
        // loaded items.
        dashboardItemsArrayList.sortWith(DataCompare)

        arrayListname = ArrayList()
        arrayListenable = ArrayList()

    }

    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView

        init {
            this.bottomRecycler = view.findViewById(R.id.bottomListRecycler)
        }

    }

    inner class BlankItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    inner class PowerdbyItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Once attached, an ItemRowHolder is marked non-recyclable, so its views are not reused for
     * another position.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemRowHolder) {
            holder.setIsRecyclable(false)
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
    ): RecyclerView.ViewHolder {
        // Any type not listed here, including HIDE_TYPE, falls through to the blank layout.
        when (i) {
            PATTERN_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_, null)
                return ItemRowHolder_(v)
            }
            NORMAL_TYPE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item, null)
                return ItemRowHolder(v)
            }

            // Featured, sales and popular-blog rows share one layout and holder type.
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
}
