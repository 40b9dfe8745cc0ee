package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat

/**
 * Adapter for the dashboard sections. The binder shown places at most the first three products of
 * a section into fixed slots.
 */
class RecyclerViewDataAdapter(
    context: Context,
    dashboardItemsArrayList: ArrayList<DashboardItems>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by the position passed to the binder for style and enable. That position must index
     * into this list, or !! and the index lookup throw inside the try.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    val mContext: Context
    /**
     * Locale.ENGLISH fixes the output to a dot decimal point and comma grouping, whatever the
     * device locale. The default number instance drops trailing zeros and keeps at most three
     * fraction digits. So "1234.5" shows as 1,234.5, "19.50" as 19.5, and 9.99999 rounds to 10.
     * Every price in this adapter goes through this one formatter.
     */
    private val f = NumberFormat.getNumberInstance(java.util.Locale.ENGLISH)
    /**
     * Expected values are left, right, right_space and left_space. Any other value, including
     * null, formats like left.
     */
    private var currencyposition: String? = null
    /**
     * Compared with "ar" and "fa" to choose the title direction. It must be non-null when binding,
     * since !! on null ends the bind.
     */
    private var first: String? = null

    // Binds a section of up to three products with names, images, prices, sale labels,
    // ratings and click handlers; any failure while binding leaves the rest unbound.
    private fun setPatternType1Ratio2(
        holder: RecyclerViewDataAdapter.ItemRowHolder_, position: Int,
        data: DashboardItems?
    ) {
        if (data != null) {
            // Any exception inside this block ends the whole bind without a trace. Causes include
            // a null hit by !!, an index past the end of value, an unparsable color, and a
            // non-numeric price. Views set before the failure keep their new values. The rest keep
            // whatever the recycled holder showed last.
            try {
                // Each bind builds its own GradientDrawable, so cards never share one mutable
                // background.
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                // cornerRadius is in pixels, not dp, so the same 10 looks smaller on denser
                // screens.
                shape.cornerRadius = 10f
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise. This value is parsed as given, so a bad
                // color ends the bind before any product is shown.
                shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))
                // The view-all button needs all three conditions: view_more set, enable equal to
                // 1, and a non-empty value list. data.value must be non-null here or !! throws. An
                // empty list skips the button, but then the first product read below fails on
                // index 0 and the catch ends the bind.
                if (dashboardItemsArrayList!![position].style!!.view_more && dashboardItemsArrayList!![position].enable == 1
                    && !data.value!!.isEmpty()
                ) {
                    holder.newPro_Lay.visibility = View.VISIBLE
                    holder.dashboard_newlyPro_btn_type.visibility = View.VISIBLE
                    holder.dashboard_newlyPro_btn_type.text = mContext.resources.getString(R.string.viewAll)
                    // With all-caps off, the view-all string shows in its own casing rather than
                    // the button default.
                    holder.dashboard_newlyPro_btn_type.isAllCaps = false
                    holder.dashboard_newlyPro_btn_type.setTextColor(
                        Color.parseColor(
                            dashboardItemsArrayList!![position].style!!.section_button_text_color
                        )
                    )
                    holder.newCard.background = shape
                    // This later call sets the final text color, with the value passed through
                    // Helper.colorcodeverify first.
                    holder.dashboard_newlyPro_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
                    holder.newPro_Lay.setBackgroundColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!![position].style!!.section_bg_color
                            )
                        )
                    )
                    holder.newlyProduct_itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))
                    // The listener captures data from this bind. Setting it on each bind keeps a
                    // recycled button pointing at the current section.
                    holder.dashboard_newlyPro_btn_type.setOnClickListener { view: View? ->
                        val intent_newlypro =
                            Intent(mContext, RecycleViewAllActivity::class.java)
                        // These extra keys form the contract with RecycleViewAllActivity. A key
                        // renamed here alone leaves that extra unread on the other side.
                        intent_newlypro.putExtra("come_from", "New_Product")
                        intent_newlypro.putExtra("Product_Attri_newPro", data.att_)
                        // The full value list is passed, so the view-all screen receives every
                        // product, not just the three bound in this section.
                        intent_newlypro.putParcelableArrayListExtra(
                            "newly_arrivals",
                            data.value
                        )
                        mContext.startActivity(intent_newlypro)
                    }
                } else {
                    // Only the button is hidden here; newPro_Lay keeps whatever visibility and
                    // background it had.
                    holder.dashboard_newlyPro_btn_type.visibility = View.GONE
                }
                // The section title is set whether or not the view-all button is shown.
                holder.newlyProduct_itemTitle.text = data.label
                // Only "ar" and "fa" switch the title to right-to-left; any other value inherits
                // the direction from the parent. If first is null, !! throws and the rest of the
                // bind is skipped.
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
                // A path stays null when a product has no images. Glide then shows the placeholder
                // drawable, because error is set to the same drawable.
                var prod1_img: String? = null
                var prod2_img: String? = null
                var prod3_img: String? = null

                // Only the first image of each product is used. An empty src leaves the path as an
                // empty string, which fails to load and also ends in the placeholder.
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
                val selectedArray = SharedPreference.getInstance().selectedStore
                val app_settings_arrayModel =
                    if (selectedArray != null && selectedArray.theme != null) selectedArray.theme!!.app_settings else null
                val show_stock_status =
                    if (app_settings_arrayModel != null && app_settings_arrayModel.product_settings != null) app_settings_arrayModel.product_settings!!.show_out_of_stock_bool else null
                // A missing store, theme or product settings yields null, which counts the same as
                // 1 and turns the out-of-stock overlay on. Any other value leaves the overlay and
                // the dimming exactly as the holder last had them.
                if (show_stock_status == null || show_stock_status == 1) {
                    // Only the exact text "outofstock" counts. Both branches set the overlay
                    // visibility and the alpha, so a recycled cell that was dimmed to 0.2 returns
                    // to full opacity.
                    if (data.value!![0].stock_status == "outofstock") {
                        holder.outofstock_product_one.visibility = View.VISIBLE
                        // An alpha of 0.2 dims the whole first cell while the out-of-stock overlay
                        // shows on it.
                        holder.lay_one.alpha = 0.2f
                    } else {
                        holder.outofstock_product_one.visibility = View.GONE
                        holder.lay_one.alpha = 1f
                    }
                }

                //Sale Price
                if (data.value!![0].product_type == "variation") {
                    // onSale is unwrapped with !!, so a null flag throws and ends the bind. A
                    // variation on sale shows no struck-through original price, only the single
                    // price or the range below.
                    if (data.value!![0].onSale!!) {
                        holder.saleRelate_1.visibility = View.VISIBLE
                        holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        // The percentage path is taken only for type "simple". Any other type gets
                        // the plain Sale label, with the off label and amount hidden. type and
                        // product_type are separate fields and are checked independently.
                        if (data.value!![0].type == "simple") {
                            try {
                                if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                                    // Only the value 1 shows the rounded percentage. Null, 0 or
                                    // any other value falls to the plain Sale label. If the
                                    // percentage text does not parse, the empty catch leaves the
                                    // labels as they were set just above.
                                    when (show_discount_percentage) {
                                        1 -> try {
                                            val sale_ams =
                                                data.value!![0].ams_product_discount_percentage!!
                                                    .toDouble()
                                            // Rounds half up to a whole number, then strips the
                                            // fraction with a Double round trip. For 33.6 the
                                            // steps give "34", then 34.0, then "34.0", then "34",
                                            // shown as 34%. For 12.5 the result is 13%.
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

                        // Variations never show an original price, so it is hidden before the
                        // single price or range is written.
                        holder.newly_productOriginalPrice_1.visibility = View.GONE
                        // Minimum and maximum are compared as text, not as numbers. Equal text,
                        // including both being null, shows the single price_. "10" against "10.0"
                        // counts as different and shows a range.
                        if (data.value!![0].prod_min_price_.toString() == data.value!![0].prod_max_price_.toString()) {
                            // currencyposition decides where Constants.currencySymbol goes. With
                            // symbol € and price "1234.5": left gives €1,234.5, right gives
                            // 1,234.5€, right_space gives 1,234.5 €, and left_space gives €
                            // 1,234.5. Any other value, null included, falls back to the left
                            // form.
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
                            // Ranges repeat the symbol on both ends in the chosen position. Min
                            // "10" and max "25.5" with left and € give €10 - €25.5.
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
                        holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                        // Variations not on sale use the same single-or-range rule, without a sale
                        // label.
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
                    // Non-variation products on sale show a struck-through regular price next to
                    // the sale price. When not on sale, only price_ is shown.
                    if (data.value!![0].onSale!!) {
                        holder.saleRelate_1.visibility = View.VISIBLE
                        holder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE
                        if (data.value!![0].type == "simple") {
                            try {
                                if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                        // OR-ing the flag adds the strike-through and keeps any paint flags
                        // already on the view.
                        holder.newly_productOriginalPrice_1.visibility = View.VISIBLE
                        holder.newly_productOriginalPrice_1.paintFlags =
                            holder.newly_productOriginalPrice_1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // The original price text is written only when regularPrice_ is non-blank.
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
                        // A blank salePrice_ falls back to price_ for the sale price text.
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
                        holder.newly_Pord_SaleLabel_1.visibility = View.GONE
                        holder.newly_productOriginalPrice_1.visibility = View.GONE
                        // A blank price_ leaves the price text empty rather than showing only a
                        // symbol.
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
                // into() on a recycled ImageView replaces any earlier request for that view, so an
                // older image cannot land on this cell after it is rebound.
                Glide.with(mContext)
                    .load(prod1_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(holder.newly_product_img_1)
                // averageRating must be non-null or !! throws. Blank text hides the bar. Text like
                // "4.50" becomes a rating of 4.5. Non-numeric text throws and ends the bind.
                if (data.value!![0].averageRating!!.isBlank()) {
                    holder.prodRating_1.visibility = View.GONE
                } else {
                    holder.prodRating_1.visibility = View.VISIBLE
                    holder.prodRating_1.rating = data.value!![0].averageRating!!.toFloat()
                }
                //Binding Second product View
                if (data.value!!.size > 1) {
                    holder.averageRatingLay.visibility = View.VISIBLE
                    val dashboard_newlyPro_title22 =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                            data.value!![1].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString() else Html.fromHtml(data.value!![1].name).toString()

                    // run keeps these locals inside the stock check, so they do not clash with
                    // names declared later in the second slot.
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
                    holder.newly_product_productName_2.text = dashboard_newlyPro_title22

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
                            if (data.value!![0].type == "simple") {
                                try {
                                    if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                                                    data.value!![0].ams_product_discount_percentage!!.toDouble()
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

                            // As in the first slot, variations hide the original price and show a
                            // single price or range.
                            holder.newly_productOriginalPrice_2.visibility = View.GONE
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
                        if (data.value!![1].onSale!!) {
                            holder.saleRelate_2.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                            if (data.value!![0].type == "simple") {
                                try {
                                    if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                                                    data.value!![0].ams_product_discount_percentage!!.toDouble()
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

                            // Same strike-through handling as the first slot; OR keeps the
                            // existing paint flags.
                            holder.newly_productOriginalPrice_2.visibility = View.VISIBLE
                            holder.newly_productOriginalPrice_2.paintFlags =
                                holder.newly_productOriginalPrice_2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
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
                    // This runs after the sale and price branches, so it overrides them. If price_
                    // parses to zero, the text becomes the fixed 0.00, with no symbol and no
                    // formatter, and the struck-through price is hidden. If price_ is blank, the
                    // text is cleared, even when a sale or range price was set above. A
                    // non-numeric price_ throws here and stops the bind.
                    if (!data.value!![1].price_.isNullOrBlank()) {
                        if (data.value!![1].price_?.toFloat() == 0.0f) {
                            holder.newly_productSalePrice_2.text = "0.00"
                            holder.newly_productOriginalPrice_2.visibility = View.GONE
                        }
                    } else {
                        holder.newly_productSalePrice_2.text = ""
                    }
                    Glide.with(mContext)
                        .load(prod2_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(holder.newly_product_img_2)
                    if (data.value!![1].averageRating!!.isBlank()) {
                        holder.prodRating_2.visibility = View.GONE
                    } else {
                        holder.prodRating_2.visibility = View.VISIBLE
                        holder.prodRating_2.rating = data.value!![1].averageRating!!.toFloat()
                    }
                } else {
                    // INVISIBLE keeps the hidden view's space, so a section with one product keeps
                    // its layout.
                    holder.averageRatingLay.visibility = View.INVISIBLE
                }

                //Binding Third product View
                if (data.value!!.size > 2) {
                    // The third cell is made visible here because a recycled holder may have
                    // hidden it for a shorter section.
                    holder.lay3.visibility = View.VISIBLE
                    val dashboard_newlyPro_title3 =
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
                    holder.newly_product_productName_3.text = dashboard_newlyPro_title3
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
                            if (data.value!![0].type == "simple") {
                                try {
                                    if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                                                    data.value!![0].ams_product_discount_percentage!!.toDouble()
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                // In the third slot the amount text carries its own
                                                // line break and the word OFF, so 34 reads "34% "
                                                // with " OFF" on the next line. The sale label's
                                                // size is set to 9 and, unlike the first two slots,
                                                // it stays visible. COMPLEX_UNIT_DIP scales that
                                                // size with screen density.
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
                        if (data.value!![2].onSale!!) {
                            holder.saleRelate_3.visibility = View.VISIBLE
                            holder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                            if (data.value!![0].type == "simple") {
                                try {
                                    if (data.value!![0].ams_product_discount_percentage!!.equals(null) && data.value!![0].ams_product_discount_percentage == "0" && data.value!![0].ams_product_discount_percentage == "") {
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
                                                    data.value!![0].ams_product_discount_percentage!!.toDouble()
                                                var r = String.format("%.0f", sale_ams)
                                                val rounded = r.toDouble()
                                                r = rounded.toString()
                                                r = r.replace(".0", "")
                                                // Same two-line amount and 9 size as in the
                                                // variation branch of this slot.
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

                            // Same strike-through handling as the first slot.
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
                    // Same zero and blank override as the second slot; it must stay after the
                    // price branches to take effect.
                    if (!data.value!![2].price_.isNullOrBlank()) {
                        if (data.value!![2].price_?.toFloat() == 0.0f) {
                            holder.newly_productSalePrice_3.text = "0.00"
                            holder.newly_productOriginalPrice_3.visibility = View.GONE
                        }
                    } else {
                        holder.newly_productSalePrice_3.text = ""
                    }
                    Glide.with(mContext)
                        .load(prod3_img).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(holder.newly_product_img_3)
                    if (data.value!![2].averageRating!!.isBlank()) {
                        holder.prodRating_3.visibility = View.GONE
                    } else {
                        holder.prodRating_3.visibility = View.VISIBLE
                        holder.prodRating_3.rating = data.value!![2].averageRating!!.toFloat()
                    }
                } else {
                    // INVISIBLE keeps the third cell's space, so the first two cells keep their
                    // size and position.
                    holder.lay3.visibility = View.INVISIBLE
                }

                //Product Image Click
                val dashboard_newlyPro_img1_Path = prod1_img
                val dashboard_newlyPro_img22_Path = prod2_img
                val dashboard_newlyPro_img33_Path = prod3_img
                // Click handlers are set again on every bind, so a recycled holder opens the
                // products of the section it now shows. The whole value list goes along with the
                // index. The index is sent as the text "0" rather than an Int, so it has to be
                // read back as a String extra.
                holder.newly_product_img_1.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    // Every image handler passes the same list; only the product image path and
                    // the index text differ between the three slots.
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", dashboard_newlyPro_img1_Path)
                    i.putExtra("pos", "0")
                    mContext.startActivity(i)
                }
                holder.newly_product_img_2.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", dashboard_newlyPro_img22_Path)
                    i.putExtra("pos", "1")
                    mContext.startActivity(i)
                }
                holder.newly_product_img_3.setOnClickListener { view: View? ->
                    val i = Intent(mContext, ProductDescriptionActivity::class.java)
                    i.putParcelableArrayListExtra("data", data.value)
                    i.putExtra("Product_Attri", data.att_)
                    i.putExtra("product_image", dashboard_newlyPro_img33_Path)
                    i.putExtra("pos", "2")
                    mContext.startActivity(i)
                }
            } catch (e: Exception) {
            }
        }
    }

}
