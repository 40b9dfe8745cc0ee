/*
 * Row holder exposing the nested newlyAddedItemRecyclerView list; it sets no adapter or layout
 * manager itself.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

class NewlyAddedProductsView(itemView: View):RecyclerView.ViewHolder(itemView) {
    var newlyAddedItemRecyclerView:RecyclerView=itemView.findViewById(R.id.newlyAddedItemRecyclerView)
}
