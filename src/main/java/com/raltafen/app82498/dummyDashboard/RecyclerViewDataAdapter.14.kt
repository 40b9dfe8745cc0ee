package com.raltafen.app82498.dummyDashboard

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inner class, so every holder keeps a reference to the adapter instance that created it.
     */
    inner class ItemRowHolder_(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * None of these views is assigned in the constructor. Each one must be set before it is
         * first read, or Kotlin throws UninitializedPropertyAccessException.
         */
        internal lateinit var saleamt: TextView
        internal lateinit var newlyRelate: RelativeLayout
        internal lateinit var lay_one: RelativeLayout
        internal lateinit var lay_two: RelativeLayout
        internal lateinit var lay_three: RelativeLayout
        internal lateinit var saleamt3: TextView
        internal lateinit var saleamt1: TextView
        internal lateinit var newly_product_img_1: ImageView
        internal lateinit var newly_product_img_2: ImageView
        internal lateinit var newly_product_img_3: ImageView
        internal lateinit var outofstock_product_one: TextView
        internal lateinit var outofstock_product_two: TextView
        internal lateinit var outofstock_product_three: TextView
        internal lateinit var newly_product_productName_1: TextView
        internal lateinit var newly_product_productName_2: TextView
        internal lateinit var newly_product_productName_3: TextView
        internal lateinit var newly_productSalePrice_1: TextView
        internal lateinit var newly_productSalePrice_2: TextView
        internal lateinit var newly_productSalePrice_3: TextView
        internal lateinit var newly_productOriginalPrice_1: TextView
        internal lateinit var newly_productOriginalPrice_2: TextView
        internal lateinit var newly_productOriginalPrice_3: TextView
        internal lateinit var newlyProduct_itemTitle: TextView
        internal lateinit var dashboard_newlyPro_btn_type: TextView

        internal lateinit var newCard: CardView
        internal lateinit var newPro_Lay: RelativeLayout

        /**
         * The suffixes _1, _2 and _3 group a sale label, sale layout and off label into three
         * matching sets. Keep the sets in step when one changes.
         */
        internal lateinit var newly_Pord_SaleLabel_1: TextView
        internal lateinit var saleRelate_1: RelativeLayout
        internal lateinit var offLabel_1: TextView

        internal lateinit var newly_Pord_SaleLabel_2: TextView
        internal lateinit var saleRelate_2: RelativeLayout
        internal lateinit var offLabel_2: TextView

        internal lateinit var newly_Pord_SaleLabel_3: TextView
        internal lateinit var saleRelate_3: RelativeLayout
        internal lateinit var offLabel_3: TextView

        /**
         * The rating bar and progress bar indices line up with the numbered product fields above.
         */
        internal lateinit var prodRating_1: RatingBar
        internal lateinit var prodRating_2: RatingBar
        internal lateinit var prodRating_3: RatingBar

        internal lateinit var progressBar_first: ProgressBar
        internal lateinit var progressBar_second: ProgressBar
        internal lateinit var progressBar_third: ProgressBar

        internal lateinit var averageRatingLay: RelativeLayout
        internal lateinit var lay3: RelativeLayout

        /**
         * A click delivered here has no effect.
         */
        override fun onClick(view: View) {}
    }

}
