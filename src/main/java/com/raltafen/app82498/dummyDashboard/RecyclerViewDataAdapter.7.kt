package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.CircularViewPagerHandler
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.ViewPagerAdapterBlogBanner
import com.raltafen.app82498.constants.Constants
import java.util.Timer
import java.util.TimerTask

/**
 * Binds dashboard sections into rows. dashboardItemsArrayList, baseStyle and first are read with
 * !!, so they must be set before a blog row is bound.
 */
class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private var baseStyle: BaseStyle? = null
    private var imageUrls: ArrayList<Product>? = null
    internal var timer: Timer? = null
    /**
     * Maps a pager's tag, which is the row position it was last bound to, to the page index to
     * restore.
     */
    private var viewPageStates: HashMap<Int, Int> = HashMap()
    internal var first: String? = null

    private fun setBlogBanner(holder: ItemBlogBannerHolder, pos: Int, section: DashboardItems?) {
        val drawableButton = GradientDrawable()
        drawableButton.shape = GradientDrawable.RECTANGLE
        drawableButton.cornerRadius = 10f
        // This sits outside the try below, so a missing baseStyle or a malformed colour string
        // throws to the caller.
        drawableButton.setColor(Color.parseColor(baseStyle!!.button_color))
        val style = dashboardItemsArrayList!![pos].style!!
        if (style.view_more) {
            holder.dashboard_btn_types.visibility = View.VISIBLE
            holder.dashboard_btn_types.text = mContext.resources.getString(R.string.viewAll)
            holder.blogBannerCard.background = drawableButton

        } else {
            holder.dashboard_btn_types.visibility = View.GONE
        }

        // Any exception while binding this row is swallowed, which can leave the row partly bound.
        try {
            if (section != null) {
                imageUrls = section.value
                holder.dashboard_btn_types.setOnClickListener(View.OnClickListener { view ->
                    SharedPreference.getInstance().putString("Image_src", "0")
                    val intent = Intent(mContext, BlogActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(Constants.SECTION_NAME, section.name)
                    bundle.putString(Constants.SECTION_NAME_LABEL, section.label)
                    // Only the "sticky_blogs" section opens BlogActivity in sticky mode. Every
                    // other name passes false.
                    if (section.name == "sticky_blogs") {
                        bundle.putBoolean(Constants.STICKY, true)
                    } else {
                        bundle.putBoolean(Constants.STICKY, false)
                    }
                                        intent.putExtra("blogs", bundle)
                    mContext.startActivity(intent)
                })
                // An empty or null list hides the banner background, but the button keeps the
                // listener set above.
                if (imageUrls == null || imageUrls!!.isEmpty()) {
                    holder.blogBackground.visibility = View.GONE
                } else {
                    holder.dashboard_btn_types.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
                                        holder.dashboard_btn_types.isAllCaps = false
                    holder.blogBackground.visibility = View.VISIBLE
                    holder.blogBannerTitle.visibility = View.VISIBLE
                    // "ar" and "fa" force a right-to-left title. A null first throws here and is
                    // swallowed by the catch.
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
                                    // Wraps to the first page after the last one. With 3 pages,
                                    // current 2 becomes (2 + 1) % 3 = 0. The count check avoids a
                                    // modulo by zero before an adapter is attached.
                                    holder.blogViewPager.currentItem = (holder.blogViewPager.currentItem + 1) % count
                                }
                            }
                        }
                    }

                    // One Timer is shared by every blog row. Binding any row cancels the previous
                    // timer and drops its pending tasks before a new one replaces it.
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    timer = Timer()
                    // Restore the page last shown for this row, or set up the pager and its dots
                    if (holder.blogViewPager.tag != null) {
                        if (viewPageStates[holder.blogViewPager.tag] != null) {
                            holder.blogViewPager.currentItem =
                                viewPageStates[holder.blogViewPager.tag]!!
                        }
                    } else {
                        // The tag is null here, so both checks test the null key. The pager and
                        // dots are built in the branch below.
                        if (viewPageStates.containsKey(holder.blogViewPager.tag)
                            && !viewPageStates.containsKey(null)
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
                            // A single banner gets no dots. The arrows stay hidden either way.
                            if (imageUrls!!.size <= 1) {
                                holder.sliderDotspanel.visibility = View.GONE
                                holder.left_right.visibility = View.GONE
                            } else {
                                holder.sliderDotspanel.visibility = View.VISIBLE
                                holder.left_right.visibility = View.GONE
                            }
                            // One dot per adapter page, appended to the panel. This runs only on a
                            // holder's first bind, because the tag is set afterwards.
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
                                    val paramss: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    paramss.setMargins(0, 0, 0, 0)
                                    holder.dots[i]?.setPadding(4, 0, 4, 0)
                                    holder.sliderDotspanel.addView(holder.dots[i], paramss)
                                }
                            }
                            // A fresh pager starts on page 0, so the first dot is the highlighted
                            // one.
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
                    // Marks the holder as bound and gives the key used with viewPageStates.
                    holder.blogViewPager.tag = pos
                    // Dragging the pager stops the shared timer. Returning false leaves the event
                    // unconsumed.
                    holder.blogViewPager.setOnDragListener { view, dragEvent ->
                        if (timer != null) {
                            timer!!.cancel()
                            timer!!.purge()
                        }
                        false
                    }
                    holder.blogViewPager.addOnPageChangeListener(
                        object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            }

                            // Every dot is reset first so at most one stays white. A position
                            // outside the dot array leaves all dots inactive.
                            override fun onPageSelected(position: Int) {
                                // Highlight the dot of the selected page
                                for (dot in holder.dots) {
                                    dot?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot))
                                }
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
                // A null section hides only the pager. The button and title keep whatever state
                // the recycled holder had.
                holder.blogViewPager.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows up to four items of a blog section in a two-column grid. A null section leaves the
     * recycled holder unchanged.
     */
    private fun prod2xnBlog(holder: ItemRowHolderFeatured, pos: Int, sectionItem: DashboardItems?) {
        if (sectionItem != null) {
            val drawableButton = GradientDrawable()
            drawableButton.shape = GradientDrawable.RECTANGLE
            drawableButton.cornerRadius = 10f
            // There is no try here, so a malformed colour string or a null style throws to the
            // caller.
            drawableButton.setColor(Color.parseColor(dashboardItemsArrayList!![pos].style!!.section_button_color))
            var singleSectionItems = dashboardItemsArrayList!![pos].value
                        val style = dashboardItemsArrayList!![pos].style!!
            if (style.view_more) {
                holder.dashboard_btn_type.visibility = View.VISIBLE
                holder.dashboard_btn_type.setOnClickListener(View.OnClickListener {
                    // Only section names containing "blog" open BlogActivity. For other names the
                    // click does nothing, and a null name throws on click.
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
            // Copies the first four items into a new list rather than keeping a subList view. For
            // example, 7 items become 4, which fill two grid rows.
            if (singleSectionItems!!.size > 4) {
                singleSectionItems = ArrayList(singleSectionItems.subList(0, 4))
            }
            // An empty section skips all of the binding below. Visibility, colours and the adapter
            // stay as the previous bind left them.
            if (singleSectionItems.size > 0) {
                val paramsTextViews = holder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                paramsTextViews.setMargins(30, 30, 30, 0)
                holder.txtbtn.layoutParams = paramsTextViews

                val ItemOffers = holder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                holder.recycler_view_list.layoutParams = ItemOffers
                holder.backgroundLay.visibility = View.VISIBLE
                holder.itemTitle.visibility = View.VISIBLE
                // A null first throws here, and nothing in this method catches it.
                if (first!! == "ar" || first!! == "fa") {
                    holder.itemTitle.textDirection = View.TEXT_DIRECTION_RTL
                } else {
                    holder.itemTitle.textDirection = View.TEXT_DIRECTION_INHERIT
                }
                holder.backgroundLay.setBackgroundColor(
                    Color.parseColor(
                        dashboardItemsArrayList!![pos].style!!.section_bg_color
                    )
                )
                // Logs the background colour at error level on every bind of this row.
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
                // The button text and rounded background are applied only when the section has
                // items, even though visibility was already set above.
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
}
