/*
 * Row holder caching a view-all text and a nested sale list; it binds nothing itself.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

class SaleItemView(itemView: View):RecyclerView.ViewHolder(itemView) {
    var viewAllSaleItem:TextView=itemView.findViewById(R.id.viewAllSaleItem)
    var saleItemRecyclerView:RecyclerView=itemView.findViewById(R.id.saleItemRecyclerView)
    /**
     * Starts null and is never set here; its element type is left open.
     */
    internal var arrayList:ArrayList<*>? = null
}
