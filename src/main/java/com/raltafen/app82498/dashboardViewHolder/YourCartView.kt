/*
 * Row holder whose cart list is found under the dashboard_horizontal_RecyclerView id, the same id
 * the horizontal row uses.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

class YourCartView(itemView: View):RecyclerView.ViewHolder(itemView) {
    var yourCartItemRecyclerView:RecyclerView=itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
}
