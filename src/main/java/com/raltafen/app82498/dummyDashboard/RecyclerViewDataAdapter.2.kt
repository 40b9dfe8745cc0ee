package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import java.io.IOException

class RecyclerViewDataAdapter(protected val mContext: Context, private var dashboardItemsArrayList: ArrayList<DashboardItems>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null
    private var loadUrl: String? = null
    private var finalloadUrl: String? = null

    private val PAGE_TYPE = 0
    private var HIDE_TYPE = -1
    private var PATTERN_TYPE = 1
    private var NORMAL_TYPE = 2
    private val BLOG_BANNER_TYPE = 3
    private val FEATURED_TYPE = 4
    private val SALES_TYPE = 5
    private val POPULAR_BLOG_TYPE = 6
    private val POWERD_BY_TYPE = 7
    private val SOCIAL_LINKS_TYPE = 9
    private val CMS_TYPE = 10

    inner class ItemRowHolderPages(item: View) : RecyclerView.ViewHolder(item) {
        internal var bottomRecycler: RecyclerView = item.findViewById(R.id.bottomListRecycler)
    }

    /**
     * The order of checks decides the type. A prod_1_2, prod_4x1, prod_2x2, blog_2x2 or
     * blog_banner section with a null or empty value, or failing the store check, falls through to
     * NORMAL_TYPE. Any exception, such as a null style or a bad position, hides the row.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            val enable = dashboardItemsArrayList[position].enable
            if (enable == 1) {
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_1_2" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return PATTERN_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "page_nx1")
                    return PAGE_TYPE
                // A missing selected store counts as a default StoreData whose null service_type
                // is read as 0, so the section still shows. Any service_type above 3 sends it to
                // NORMAL_TYPE.
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_4x1" && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return FEATURED_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "prod_2x2" && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()

                )
                    return SALES_TYPE
                // Unlike the product checks, a missing selected store throws here and the row
                // becomes HIDE_TYPE. Stores with service_type 1 never get this type.
                if (dashboardItemsArrayList[position].style!!.view_type == "blog_2x2" && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1) && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty()
                )
                    return POPULAR_BLOG_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "blog_banner" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.isNotEmpty())
                    return BLOG_BANNER_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "powered_by")
                    return POWERD_BY_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "sociallinks_type")
                    return SOCIAL_LINKS_TYPE
                if (dashboardItemsArrayList[position].style!!.view_type == "web_view")
                    return CMS_TYPE
                return NORMAL_TYPE

            } else {
                return HIDE_TYPE
            }
        } catch (e: Exception) {
            return HIDE_TYPE
        }
    }

    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, position: Int) {
        val dashboardItems = dashboardItemsArrayList[position]

        // Splits a code like "en-US" into first "en" and second "US". With no hyphen, sub[1]
        // throws, so first becomes the whole code and second keeps its value from the previous
        // bind.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val sub = lan!!.split("-").toTypedArray()
            first = sub[0]
            second = sub[1]
        } catch (e: Exception) {
            first = lan
        }

        // Each cast assumes the holder was built for this same view type. HIDE_TYPE and
        // POWERD_BY_TYPE rows bind nothing here.
        if (getItemViewType(position) == NORMAL_TYPE) {
            try {
                // Any exception in setNormalType is swallowed, leaving whatever it had already
                // hidden.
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
                setPatternType1Ratio2(itemRowHolder as ItemRowHolder_, position, dashboardItems)
            } catch (e: Exception) {
            }
        } else if (getItemViewType(position) == PAGE_TYPE)
            setPageType(itemRowHolder as ItemRowHolderPages, position, dashboardItems)
        else if (getItemViewType(position) == SOCIAL_LINKS_TYPE)
            socialLinkType(itemRowHolder as SocialLinksItemRowHolder)
        else if (getItemViewType(position) == CMS_TYPE)
            WEB_VIEW(itemRowHolder as CmsItemRowHolder, dashboardItems)
    }

    private fun WEB_VIEW(itemRowHolder: CmsItemRowHolder, dashboardItems: DashboardItems) {

        // Only the first value is used. A null target_url loads an empty string in both web views.
        if (dashboardItems.value != null) {
            if (dashboardItems.value!!.size > 0) {
                itemRowHolder.cmswebview.loadUrl(dashboardItems.value!![0].target_url ?: "")
                itemRowHolder.cmswebviewmain.loadUrl(dashboardItems.value!![0].target_url ?: "")
                loadUrl = dashboardItems.value!![0].target_url ?: ""
                // For example, "page" gives "page/".
                finalloadUrl = "$loadUrl/"
            }
        }
    }

    @Throws(IOException::class)
    private fun setNormalType(itemRowHolder: ItemRowHolder, position: Int, dashboardItems: DashboardItems) {
        // Holders are recycled, so margins and visibility are reset before the section-specific
        // setters show only what they need.
        val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        itemRowHolder.txtbtn.layoutParams = params

        val params_1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
        params_1.setMargins(0, 0, 0, 0)
        itemRowHolder.recycler_view_list.layoutParams = params_1

        itemRowHolder.viewPager.visibility = View.GONE
        itemRowHolder.itemTitle.visibility = View.GONE
        itemRowHolder.recycler_view_list.visibility = View.GONE
        itemRowHolder.backgroundLay.visibility = View.GONE
        // The button stays hidden here even when view_more is set. Only its click listener is
        // attached below.
        itemRowHolder.dashboard_btn_type.visibility = View.GONE

        //logic for view more button
        if (dashboardItemsArrayList[position].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.setOnClickListener { view ->

                if (HomeFragment.getClickInProgress())
                    return@setOnClickListener

                HomeFragment.setClickInProgress(true)

                // This check must come before the name check, because blog_cat_2x2 sections must
                // open the category screen, not BlogActivity.
                if (dashboardItems.style!!.view_type == "blog_cat_2x2") {
                    val intent = Intent(mContext, BlogCategoryReplacementActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                    bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("categories", bundle)
                    mContext.startActivity(intent)
                } else {

                    if (dashboardItems.name!!.contains("blog")) {
                        SharedPreference.getInstance().putString("Image_src","0")
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        // Only the section named exactly "sticky_blogs" is marked sticky. Other
                        // blog sections pass false.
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
                // Clears the flag after 1000 ms on a Timer thread, not the main thread. Each tap
                // creates its own Timer.
                java.util.Timer().schedule(object : java.util.TimerTask() {
                    override fun run() {
                        HomeFragment.setClickInProgress(false)
                    }
                }, 1000)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }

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
            setCart(itemRowHolder, position)
        } else if ((dashboardItems.style!!.view_type == "blog_cat_2x2") && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1)) {
            blogscat2xn(itemRowHolder, position)
        } else if ((dashboardItems.style!!.view_type == "blog_1xn") && (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1)) {
            blogprod1xn(itemRowHolder, position)
        }

    }

}
