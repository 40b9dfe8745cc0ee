/*
 * Shows sort labels as RecyclerView rows and sends the user's pick back to the hosting
 * ActivityShorting. onCreateViewHolder inflates a row, and onBindViewHolder writes the label and
 * attaches a click listener. That listener calls setTimeSlot with the row's displayed text and a
 * key chosen by its index: 0 rating, 1 menu_order, 2 popularity, 3 date, 4 price, 5 price-desc.
 * The label list must be ordered to match those keys.
 */
package com.raltafen.app82498.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.Home.activity.ActivityShorting
import com.raltafen.app82498.R

/**
 * The list is read directly by getItemCount and binding, so edits to it appear only after the
 * adapter is notified.
 */
class MyAdapter_sortTypes(internal var context: Context, internal var sortingResultArrayList: ArrayList<String>) : RecyclerView.Adapter<MyAdapter_sortTypes.MyViewHolder>() {

    internal var arrayList: ArrayList<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_sort_types, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        // Each listener below reads this label back from the TextView at click time, so it must be
        // set first.
        holder.header_id.text=sortingResultArrayList[position]

        // Each row position maps to a fixed sort key passed to the activity
        when (position) {
            0 -> {
                // Each click casts the context, so the adapter must be built with an
                // ActivityShorting as its context.
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "rating")

                }
            }
            1 -> {
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "menu_order")


                }
            }
            2 -> {
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "popularity")

                }
            }
            3 -> {
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "date")

                }
            }
            4 -> {
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "price")

                }
            }
            5 -> {
                holder.ll_shorting.setOnClickListener {
                    (context as ActivityShorting).setTimeSlot(holder.header_id.text.toString(), "price-desc")

                }
            }
        }

    }

    override fun getItemCount(): Int
    {
        return  sortingResultArrayList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        internal var header_id:TextView=itemView.findViewById(R.id.header_id)
        internal var ll_shorting:RelativeLayout=itemView.findViewById(R.id.ll_shorting)

    }
}
