package com.raltafen.app82498.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.Fragments.CartReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

class RecyclerViewDataAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private var first: String? = null
    private var baseStyle: BaseStyle? = null
    private var recentProductsLocal: ArrayList<Product>? = null

    /**
     * Does nothing when dashboardItems is null. Style values are read from the list at index i,
     * while the click extras use dashboardItems, so both must refer to the same entry.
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

            // Unlike the other colors, this value is not passed through Helper.colorcodeverify. It
            // must already be a valid color string, or Color.parseColor throws
            // IllegalArgumentException.
            shape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleItemFeaturedProducts = dashboardItemsArrayList!![i].value
            // Caps the featured list at four. For example, 7 products become a new list of items 0
            // to 3. Copying detaches it from the backing list, which a subList view would not.
            if (singleItemFeaturedProducts!!.size > 4) {
                singleItemFeaturedProducts = ArrayList(singleItemFeaturedProducts.subList(0, 4))
            }
            // With no products, nothing on the holder is changed, so the row keeps whatever it
            // showed before.
            if (singleItemFeaturedProducts.size > 0) {
                val layoutParams =
                    itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                // setMargins takes pixels, not dp.
                layoutParams.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = layoutParams
                val params = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(7, 0, 7, 0)
                itemRowHolder.recycler_view_list.layoutParams = params

                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                itemRowHolder.itemTitle.visibility = View.VISIBLE
                // Titles are forced right-to-left only for the "ar" and "fa" values of first.
                // first must be set before any row binds, or the !! throws.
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
                // Featured products stack vertically, while recently viewed and cart items scroll
                // horizontally.
                val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                itemRowHolder.recycler_view_list.layoutManager = layoutManager
                itemRowHolder.recycler_view_list.adapter = itemListDataAdapter
            }
        }
    }

    /**
     * Shown only when the section is enabled (1) and the store's service_type is 3 or lower. A
     * missing store counts as 0 and passes.
     */
    private fun prod1xnRecentlyViews(itemRowHolder: ItemRowHolder, i: Int) {
        if (dashboardItemsArrayList!![i].enable == 1 &&
            (SharedPreference.getInstance().selectedStore?.service_type?:0) <= 3) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 5.0f

            shape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            // Reset before each read so products from an earlier bind are never shown when the
            // query returns nothing.
            recentProductsLocal = ArrayList()
            // Reads the recently viewed products from the database and waits for the result
            val runnable = Runnable {
                val products = AppDataBase.getAppDatabase(mContext)
                    .recentlyViewedDao().recentlyViewedProducts
                if (products != null) {
                    setRecentProductsLocal(products.recentlyViewedProducts)
                }
            }
            // The query runs on its own thread, but join() blocks the binding thread until it
            // ends, so recentProductsLocal is filled before the check below. If the wait is
            // interrupted, the list may still be empty and the section is hidden.
            val thread = Thread(runnable)
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // With no recently viewed products, only txtbtn is hidden, and the other views keep
            // their previous state.
            if (recentProductsLocal != null && recentProductsLocal!!.size > 0) {
                val layoutParams =
                    itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(30, 60, 30, 0)
                itemRowHolder.txtbtn.layoutParams = layoutParams
                val layoutParams1 =
                    itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.setMargins(0, 30, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = layoutParams1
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
     * Every exception here is swallowed, so a bad color string or a null baseStyle leaves the row
     * only partly bound instead of crashing.
     */
    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            if (dashboardItemsArrayList!![i].enable == 1 &&
                (SharedPreference.getInstance().selectedStore?.service_type ?: 0) <= 3) {
                // A non-zero disable_login_signup_module hides the cart section. Missing settings
                // count as 0 and keep it shown.
                if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0)==0){
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.cornerRadius = 10.0f


                        // baseStyle must be set before binding. A null value throws here and is
                        // swallowed by the catch below.
                        shape.setColor(
                            Color.parseColor(
                                baseStyle!!.button_color
                            )
                        )


                    // A null or empty cart hides the header button but leaves the rest of the row
                    // as it was.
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
                        // This replaces the text set above, so the button shows R.string.viewAll.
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

                        // The listener runs after the try block has returned, so a
                        // ClassCastException from a non-Activity context is not caught there. This
                        // adapter must be created with an Activity for the cart button to work.
                        itemRowHolder.dashboard_btn_type.setOnClickListener {
                            val in_cart = Intent(mContext, CartReplacementActivity::class.java)
                            val extras = Bundle()
                            // The extras bundle is stored under the key "extra", and
                            // CartReplacementActivity reads "iv_back" from it.
                            extras.putString("iv_back", "yes")
                            in_cart.putExtra("extra", extras)
                            (mContext as Activity).startActivity(in_cart)
                            Helper.closeKeyboard(mContext as Activity)
                        }

                    } else {
                        itemRowHolder.txtbtn.visibility = View.GONE

                    }
                }else{
                    // When login and signup are disabled, both the background and the button are
                    // hidden.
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
}
