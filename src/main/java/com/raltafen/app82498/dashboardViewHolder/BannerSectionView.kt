/*
 * Row holder that looks up the kidss image view once, when the holder is created.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

class BannerSectionView(itemView: View):RecyclerView.ViewHolder(itemView) {
    var kidss: ImageView =itemView.findViewById(R.id.kidss)

}
