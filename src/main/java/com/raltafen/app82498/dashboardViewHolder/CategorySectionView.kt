/*
 * Row holder that caches the men image view from its layout when it is constructed.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

class CategorySectionView(itemView: View):RecyclerView.ViewHolder(itemView) {
    var men:ImageView=itemView.findViewById(R.id.men)
}
