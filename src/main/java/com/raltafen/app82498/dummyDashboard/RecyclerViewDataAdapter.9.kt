package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.constants.Constants
import java.util.ArrayList

/**
 * Dashboard adapter that binds each section row. The two private binders read the section's style
 * and product list from dashboardItemsArrayList at the given position.
 */
class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private var baseStyle: BaseStyle? = null
    private var first: String? = null

    /**
     * Binds a category section. The row is filled only when the section has at least one product;
     * otherwise the holder's views keep whatever state they already had.
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, i: Int, itemsSingleRow: DashboardItems) {
        var singleSectionItems: ArrayList<Product>? =
            dashboardItemsArrayList!![i].value as ArrayList<Product>?
        if (dashboardItemsArrayList!![i].style!!.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        if (singleSectionItems != null && singleSectionItems!!.size > 0) {
            var _shape = "2"
            val btn = GradientDrawable()
            btn.shape = GradientDrawable.RECTANGLE
            btn.cornerRadius = 10f
            btn.setColor(Color.parseColor(baseStyle!!.button_color))
            var layoutParams = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            // setMargins takes raw pixels, so these gaps vary in size with screen density.
            layoutParams.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = layoutParams
            var layouParam = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            layouParam.setMargins(0, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = layouParam
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // Titles are forced right-to-left only when first is "ar" or "fa"; any other value
            // inherits the parent's direction.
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
            // shape "1" matches none of the names below, so _shape stays "2".
            try {
                product_shape = dashboardItemsArrayList!![i].style!!.product_categories_shape
                product_categories_columns =
                    dashboardItemsArrayList!![i].style!!.product_categories_columns
                product_categories_type = dashboardItemsArrayList!![i].style!!.product_categories_type
                show_cat = dashboardItemsArrayList!![i].style!!.show_product_category_name
            } catch (e: Exception) {
                product_shape = "1"
                product_categories_columns = 3
                product_categories_type = dashboardItemsArrayList!![1].style!!.product_categories_type
                show_cat = 1
            }
            // Shape names map to codes "1", "2" and "3". An unrecognised name leaves the default
            // "2".
            if (product_shape == "round_corner") {
                _shape = "1"
            } else if (product_shape == "sharp_corner") {
                _shape = "2"
            } else if (product_shape == "circular_corner") {
                _shape = "3"
            }
            var span_count = 3




            // Column counts outside 1..4 become 3. For example, 6 gives span_count 3, which
            // matches the grid built below.
            when (product_categories_columns) {
                1 -> span_count = 1
                2 -> span_count = 2
                3 -> span_count = 3
                4 -> span_count = 4
                else -> {
                    span_count = 3
                }
            }

            // Products whose slug is "uncategorized" or "uncategorised" are dropped. Because the
            // cast list is the same object held in the model, removeAll also changes the stored
            // section. If every product is dropped, the child adapter receives an empty list while
            // the row stays visible.
            val single: MutableList<Product> = singleSectionItems.filter { it.slug == "uncategorized" || it.slug == "uncategorised" }.toMutableList()
            if (single.isNotEmpty()) {
                singleSectionItems.removeAll(single)
            }
            val itemListDataAdapter = SectionListDataAdapter_Categories(mContext, singleSectionItems, dashboardItemsArrayList!!.get(i).name!!,_shape,span_count,product_categories_type,show_cat)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // The grid width must equal span_count, which was handed to the child adapter above.
            // The two when blocks must keep the same mapping.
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
     * Binds a sale-item section as a two-column grid of at most four products. Nothing is bound
     * when itemsSingleRow is null.
     */
    private fun prod2xnSaleItem(itemRowHolder: ItemRowHolderFeatured, i: Int, itemsSingleRow: DashboardItems?) {
        if (itemsSingleRow != null) {
            val btn = GradientDrawable()
            btn.shape = GradientDrawable.RECTANGLE
            btn.cornerRadius = 10f
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            btn.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleSectionItems: ArrayList<Product>? =
                dashboardItemsArrayList!![i].value
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                // View all opens ProductsActivity. The section name and label travel in a Bundle
                // stored under Constants.DASHBOARD.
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
            // Only the first four products are shown. subList is a view, so it is copied into a
            // new ArrayList and the model list is left unchanged; for example, 7 items become
            // items 0 to 3.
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
                itemRowHolder.featuredButtonCard.background = btn
                val itemListDataAdapter = SectionListDataAdapter_SaleItem(mContext, singleSectionItems)
                itemRowHolder.recycler_view_list.visibility = View.VISIBLE
                // Two columns with at most four items gives at most a 2x2 block.
                val manager: RecyclerView.LayoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = manager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

}
