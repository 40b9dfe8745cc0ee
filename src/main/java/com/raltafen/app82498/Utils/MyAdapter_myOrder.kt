package com.raltafen.app82498.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.Orders.Data
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants

/**
 * The customer's orders, one row each (number, date, status, total); tapping a row shows the
 * order's line items through MyOrderList_adapter in a dialog.
 */
class MyAdapter_myOrder(internal var ctx: Context, val orders: ArrayList<Data>) : RecyclerView.Adapter<MyAdapter_myOrder.MyOrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_myorders, parent, false)
        return MyOrderViewHolder(v)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: MyOrderViewHolder, position: Int) {
        val order = orders[position]
        holder.orderNumber.text = "#" + order.id
        // "2026-05-06T11:00:00" shows as "2026-05-06".
        holder.orderDate.text = order.date_created?.substringBefore("T")
        holder.orderStatus.text = order.status
        holder.orderTotal.text = Constants.currencySymbol + order.total
        holder.itemView.setOnClickListener {
            val list = RecyclerView(ctx)
            list.layoutManager = LinearLayoutManager(ctx)
            list.adapter = MyOrderList_adapter(ctx, order.line_items ?: ArrayList())
            AlertDialog.Builder(ctx).setTitle("#" + order.id).setView(list).setPositiveButton(R.string.ok, null).show()
        }
    }

    inner class MyOrderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var orderNumber: TextView = itemView.findViewById(R.id.orderNumber)
        internal var orderDate: TextView = itemView.findViewById(R.id.orderDate)
        internal var orderStatus: TextView = itemView.findViewById(R.id.orderStatus)
        internal var orderTotal: TextView = itemView.findViewById(R.id.orderTotal)
    }
}
