/*
 * Reuses the shared card binding for categories, then decides the name's visibility per row. A tap
 * becomes a ProductsActivity launch carrying the decoded category name and its numeric id under
 * "extra".
 */
package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.constants.Constants

/**
 * Dashboard cards of the product categories (cate_2xn): image, and the name when
 * show_product_category_name is 1. A tap lists the category's products.
 */
class SectionListDataAdapter_Categories(
    context: Context,
    itemsList: ArrayList<Product>,
    sectionName: String,
    shape: String,
    spanCount: Int,
    categoriesType: Int,
    private val showCategoryName: Int
) : SectionCardAdapter(context, itemsList) {

    override fun onBindViewHolder(holder: CardHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // This is set on every bind because holders are recycled. Any value other than 1 hides the
        // name.
        holder.name.visibility = if (showCategoryName == 1) View.VISIBLE else View.GONE
    }

    /**
     * An empty detail makes the base bind hide the detail line.
     */
    override fun detail(item: Product): String = ""

    override fun open(item: Product) {
        val bundle = Bundle()
        bundle.putString(Constants.TITLE, Html.fromHtml(item.name ?: "", 0).toString())
        bundle.putInt(Constants.CATEGORY_ID, item.id)
        mContext.startActivity(Intent(mContext, ProductsActivity::class.java).putExtra("extra", bundle))
    }
}
