/*
 * Binds a dashboard row that shows a title over a nested horizontal list of sale items. The
 * constructor stores the context and the item list, the property initializers look up four views
 * from itemView, and bindData fills them only for the recently viewed section type, handing the
 * stored list to a RecentlyViewAdapter.
 */
package com.raltafen.app82498.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.Dashboard_Item_Type
import com.raltafen.app82498.R
import com.raltafen.app82498.dashboardAdapter.RecentlyViewAdapter
import com.raltafen.app82498.dashboardDemoModel.SaleItemModel

class DashboardHorizontalRecyclerView(itemView: View,mContext: Context,saleItems:ArrayList<SaleItemModel>): RecyclerView.ViewHolder(itemView) {
    /**
     * Used for the Toast and for building the layout manager and adapter in bindData.
     */
    internal var mContext: Context
    internal var saleItems: ArrayList<SaleItemModel>
    init {
        this.mContext=mContext
        this.saleItems=saleItems
    }
    var dashboard_horizontal_RecyclerView:RecyclerView=itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    var dashboardItemType: TextView =itemView.findViewById(R.id.dashboardItemType)
    var dashboardItemTypeBtn: TextView =itemView.findViewById(R.id.dashboardItemTypeBtn)
    var horizontalViewLay: ConstraintLayout =itemView.findViewById(R.id.horizontalViewLay)


    /**
     * Only RECENTLY_VIEWED_SECTION updates the views. Other item_type values leave them as they
     * were.
     */
    fun bindData(saleItemModel:SaleItemModel, item_type:Int){
        if (item_type== Dashboard_Item_Type.RECENTLY_VIEWED_SECTION){
            dashboardItemType.text=saleItemModel.text
            // setOnClickListener replaces any earlier listener, so rebinding the holder does not
            // stack listeners.
            dashboardItemType.setOnClickListener {
                Toast.makeText(mContext,"dashboard is clicked",Toast.LENGTH_SHORT).show()
            }
            // A new adapter is built on every bind, always over the same saleItems.
            dashboard_horizontal_RecyclerView.setHasFixedSize(true)
            // Horizontal and not reversed, so items appear in list order.
            dashboard_horizontal_RecyclerView.layoutManager=LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
            dashboard_horizontal_RecyclerView.adapter=RecentlyViewAdapter(mContext,saleItems)
            // Nested scrolling is turned off, so this inner list does not take part in its
            // parent's nested scrolling.
            dashboard_horizontal_RecyclerView.isNestedScrollingEnabled=false
        }
    }
}
