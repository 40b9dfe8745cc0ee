/*
 * Shows a list of sample models, one code-built TextView per item. onCreateViewHolder makes a
 * padded plain view, and onBindViewHolder sets its text, places the model's drawable above it and
 * paints the model's colour behind it.
 */
package com.raltafen.app82498.dashboardAdapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.dashboardDemoModel.SaleItemModel

/** The demo dashboard's recently viewed row: each model's text over its drawable, on its colour. */
class RecentlyViewAdapter(private val mContext: Context, private val arrayList: ArrayList<SaleItemModel>) :
    RecyclerView.Adapter<RecentlyViewAdapter.ItemHolder>() {

    class ItemHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val text = TextView(mContext)
        /**
         * Padding is 16 raw pixels, not scaled by density.
         */
        text.setPadding(16, 16, 16, 16)
        return ItemHolder(text)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = arrayList[position]
        holder.text.text = item.text
        // Only the top slot gets a drawable, and a resource id of 0 leaves it empty.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, item.drawable, 0, 0)
        holder.text.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(item.color)))
    }

    override fun getItemCount(): Int = arrayList.size
}
