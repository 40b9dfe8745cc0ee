package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import java.io.IOException

/**
 * Binds dashboard sections into ItemRowHolder rows. Before any bind, dashboardItemsArrayList,
 * baseStyle and first must be non-null and every section's style must be present.
 */
class RecyclerViewDataAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var first: String? = null
    private var baseStyle: BaseStyle? = null
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private val mContext: Context

    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, position: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        // This colour goes to parseColor without colorcodeverify, so a malformed string throws
        // IllegalArgumentException.
        drawable.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))

        var salesList = dashboardItemsArrayList!![position].value
        // Only the first four entries are shown, so 7 entries become entries 0 to 3. The ArrayList
        // copy means the section's stored list keeps all of its entries. The value must be
        // non-null here.
        if (salesList!!.size > 4) {
            salesList =
                ArrayList(salesList.subList(0, 4))
        }
        // An empty list leaves the row exactly as it was bound before; nothing is hidden.
        if (salesList.size > 0) {
            val params =  itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params_recyclerview = (itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams)
            params_recyclerview.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview
            itemRowHolder.recycler_view_list.setBackgroundResource(R.drawable.courners_salesitem)

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
            itemRowHolder.backgroundLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_bg_color)))
            // Keeps the button label in its given case rather than the button's default all caps.
            itemRowHolder.dashboard_btn_type.isAllCaps = false


            // A vertical list of at most four entries, each row stacked under the title.
            val itemListDataAdapter = SectionListDataAdapter_4x1_Blog(mContext, salesList)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter

            // view_more must be non-null, or the !! throws. Here the rounded drawable goes on the
            // button itself.
            if (dashboardItemsArrayList!![position].style?.view_more!!) {
                itemRowHolder.dashboard_btn_type.text =
                    mContext.resources.getString(R.string.viewAll)
                itemRowHolder.dashboard_btn_type.background = drawable
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    private fun blogprod1xn(itemRowHolder: ItemRowHolder, position: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 10f
        // baseStyle must be set before binding, or the !! throws.
        drawable.setColor(Color.parseColor(baseStyle!!.button_color))
        val item = dashboardItemsArrayList!![position].value
        if (item != null && item.size > 0) {
            val params =  itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params_recyclerview = (itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams)
            // The negative side margins let the horizontal list extend past the parent's edges.
            params_recyclerview.setMargins(-5, 30, -14, 0)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)

            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // right-to-left title for Arabic and Farsi
            if (first!! == "ar" || first!! == "fa") {
                // 4 is View.TEXT_DIRECTION_RTL and 0 is View.TEXT_DIRECTION_INHERIT. The language
                // code must be non-null or the !! throws.
                itemRowHolder.itemTitle.textDirection = 4
            } else {
                itemRowHolder.itemTitle.textDirection = 0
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
            // Items scroll sideways in a single row.
            itemRowHolder.recycler_view_list.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            // Unlike the 4x1 section, the rounded drawable is applied to listCard, not to the
            // button.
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
            // Only the left edge is pulled out here, by 5.
            params_recyclerview.setMargins(-5, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params_recyclerview

            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE

            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // right-to-left title for Arabic and Farsi
            if (first!! == "ar" || first!! == "fa") {
                // Same constants as in blogprod1xn: 4 forces right-to-left, and 0 inherits from
                // the parent.
                itemRowHolder.itemTitle.textDirection = 4
            } else {
                itemRowHolder.itemTitle.textDirection = 0
            }
            Helper.checksystemfont(
                baseStyle!!.header_font_name + ".ttf",
                mContext
            )
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))

            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            itemRowHolder.dashboard_btn_type.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_color)))
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.listCard.background = drawable

            // drop the default "uncategorized" category from the list
            val categoryName: MutableList<Product> = ArrayList()
            for (p in categories) {
                if (p.slug == "uncategorized" || p.slug == "uncategorised") {
                    categoryName.add(p)
                }
            }
            // The matches are gathered first and removed afterwards, because removing from a list
            // while a for-each loop walks it throws ConcurrentModificationException. This removes
            // them from the section's own list, so rebinding the row finds nothing left to remove.
            if (!categoryName.isEmpty()) categories.removeAll(categoryName)
            var columns = 0
            var shape = ""
            var type = "2"
            // If reading the style fails, shape stays "" and columns stays 0. That gives type "2"
            // and a 3-column grid, but the adapter still receives 0 columns.
            try {
                shape =
                    dashboardItemsArrayList!![position].style!!.blog_categories_shape
                columns =
                    dashboardItemsArrayList!![position].style!!.blog_categories_columns
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An unknown or empty shape keeps type "2", the same as "sharp_corner".
            if (shape.equals("round_corner")) {
                type = "1"
            } else if (shape.equals("sharp_corner")) {
                type = "2"
            } else if (shape.equals("circular_corner")) {
                type = "3"
            }
            // Any column count outside 1 to 4, including the default 0, falls back to 3 spans. The
            // raw value is still what the adapter receives.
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
            // This overrides the VISIBLE set above, so the button shows only when view_more is
            // true. A null view_more throws.
            if (dashboardItemsArrayList!![position].style?.view_more!!) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }

            itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
        } else {
            // With no categories only txtbtn is hidden. Views set up by an earlier bind of this
            // holder are left as they were.
            itemRowHolder.txtbtn.visibility = View.GONE
        }
    }

    init {
        mContext = context
    }
}
