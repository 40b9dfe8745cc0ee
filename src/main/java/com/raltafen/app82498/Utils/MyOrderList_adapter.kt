/*
 * Renders an order's line items as rows showing name, formatted price, quantity and image. Each
 * view holder's init reads the stored WooCommerce settings and sets the adapter-wide
 * currencyposition from the woocommerce_currency_pos entry. Since onCreateViewHolder builds the
 * holder before onBindViewHolder runs, the position is known by the first bind. onBindViewHolder
 * formats the price with English grouping and places Constants.currencySymbol according to that
 * position, while Glide loads the item image.
 */
package com.raltafen.app82498.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.ModelClasses.Orders.Line_items
import com.raltafen.app82498.ModelClasses.WooCommerceSettings
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Locale

class MyOrderList_adapter(internal var ctx: Context, val line_items: ArrayList<Line_items>) : RecyclerView.Adapter<MyOrderList_adapter.MyOrderListViewHolder>() {

    /**
     * English locale fixes the decimal point and comma grouping whatever the device locale, so
     * 1234.5 formats as "1,234.5".
     */
    private val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Replaced wholesale, not appended to, each time a holder is created.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Stays "left" unless a String-valued woocommerce_currency_pos setting is found; every holder
     * writes it, so all rows share one value.
     */
    internal var currencyposition:String="left"

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyOrderListViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_orderdetails, parent, false)
        return MyOrderListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return line_items.size
    }

    override fun onBindViewHolder(holder: MyOrderListViewHolder, position: Int) {

        holder.productName.text=line_items[position].name

        // WooCommerce's four positions: "left" gives "$12.5", "right" "12.5$", "right_space"
        // "12.5 $", "left_space" "$ 12.5"; any other value puts the symbol first. The price must be
        // non-null or the !! throws.
        if (currencyposition=="left")
        {
            holder.productPrice.text=Constants.currencySymbol+numberFormat.format(line_items[position].price!!)
        }
        else if (currencyposition=="right")
        {

            holder.productPrice.text=numberFormat.format(line_items[position].price!!)+Constants.currencySymbol
        }
        else if (currencyposition=="right_space")
        {
            holder.productPrice.text=numberFormat.format(line_items[position].price!!)+" "+Constants.currencySymbol
        }
        else if (currencyposition=="left_space")
        {
            holder.productPrice.text=Constants.currencySymbol+" "+numberFormat.format(line_items[position].price!!)
        }
        else
        {
            holder.productPrice.text=Constants.currencySymbol+numberFormat.format(line_items[position].price!!)
        }

        holder.productQty.text=line_items[position].quantity.toString()
        // The same drawable shows while loading and if the load fails; into() cancels any earlier
        // request on this ImageView, so recycled rows don't keep stale images.
        Glide.with(ctx).load(line_items[position].image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.productImage)

    }

    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        internal var productName : AppTextViewRegular = itemView.findViewById(R.id.productName)
        internal var productPrice : AppTextViewMedium = itemView.findViewById(R.id.productPrice)
        internal var productQty : TextView = itemView.findViewById(R.id.productQty)

        init {
            // Currency position is taken from the stored WooCommerce settings
            wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()

            // The loop has no break, so if several entries share the id, the last one with a
            // String value decides.
            for (settings in wooCommerceSettingsList) {
                if (settings.id.equals("woocommerce_currency_pos")) {
                    if (settings.value is String) {
                        // Lowercasing with Locale.ROOT makes, for example, "Right_Space" match
                        // "right_space" in onBindViewHolder on any device locale.
                        currencyposition = (settings.value as? String ?: "").lowercase(Locale.ROOT)
                    }
                }

            }
        }
    }
}
