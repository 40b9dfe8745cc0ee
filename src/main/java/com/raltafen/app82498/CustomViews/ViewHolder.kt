/*
 * Inflates one brand row and keeps its views; bind sets only the name, while brandcheck is public
 * and nullable, so callers set its state and listener themselves.
 */
package com.raltafen.app82498.CustomViews

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R

/** A BrandsSelectAdapter row: a brand name and its check box. */
class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.brands_listview_item, parent, false)) {

    var brandcheck: CheckBox? = itemView.findViewById(R.id.brandcheck)
    private val name: TextView = itemView.findViewById(R.id.model_name)

    /**
     * A null brand leaves the name text empty.
     */
    fun bind(brand: String?) {
        name.text = brand
    }
}
