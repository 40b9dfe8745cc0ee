/*
 * Feeds an AdapterView from a list of Galaxy items, filling the model layout's three text fields
 * and its image for each position. getView inflates a row only when no view is given to reuse,
 * then finds the child views on every call. Item ids are simply the positions, so they change when
 * the list changes.
 */
package com.raltafen.app82498.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.raltafen.app82498.ModelClasses.Galaxy
import com.raltafen.app82498.R

class CustomAdapter(internal var context: Context, internal var galaxies: ArrayList<Galaxy>): BaseAdapter() {
    override fun getCount(): Int {
        return galaxies.size
    }

    override fun getItem(i: Int): Any {
        return galaxies[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {

        @SuppressLint("ViewHolder") var view = view
        // A recycled view skips inflation; all four fields are overwritten below, so no stale
        // values remain.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.model, viewGroup, false)
        }

        val nameTxt = view!!.findViewById<TextView>(R.id.nameTxt)
        val descTxt = view.findViewById<TextView>(R.id.descTxt)
        val categoryTxt = view.findViewById<TextView>(R.id.categoryTxt)
        val galaxyImageview = view.findViewById<ImageView>(R.id.galaxyImageview)

        val galaxy = this.getItem(i) as Galaxy

        nameTxt.text = galaxy.name
        descTxt.text = galaxy.description
        categoryTxt.text = galaxy.category
        // galaxy.image is used as a drawable resource id.
        galaxyImageview.setImageResource(galaxy.image)

        return view   }
}
