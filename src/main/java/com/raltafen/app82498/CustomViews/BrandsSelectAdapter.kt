/*
 * Lists brand names from a fixed array and reports each checkbox change to the Zoom presenter, "1"
 * when checked and "0" when unchecked. The row position isn't passed, so Zoom learns only the new
 * state.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.presenter.Zoom

class BrandsSelectAdapter(var context: Context, val list: Array<String?>, var zoom: Zoom) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
        // Set after bind on every bind, replacing a recycled row's listener; brandcheck must be
        // non-null.
        holder.brandcheck!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked)
                zoom.data("1")
            else
                zoom.data("0")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
