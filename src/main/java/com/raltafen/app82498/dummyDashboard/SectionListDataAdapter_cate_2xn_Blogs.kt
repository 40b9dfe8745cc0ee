/*
 * Binds blog category cards through the shared card code, then paints each card's background and
 * name with the section colours. A tap starts BlogActivity with the decoded category name, its id
 * as a string and sticky off, bundled under "blogs".
 */
package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.constants.Constants

/**
 * Dashboard cards of the blog categories (blog_cat_2x2) in the section's colours. A tap lists the
 * category's posts in BlogActivity.
 */
class SectionListDataAdapter_cate_2xn_Blogs(
    context: Context,
    itemsList: ArrayList<Product>,
    type: String,
    columns: Int,
    private val bgColor: String?,
    private val textColor: String?
) : SectionCardAdapter(context, itemsList) {

    override fun onBindViewHolder(holder: CardHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // The whole card takes the background, not only the text.
        holder.itemView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(bgColor)))
        holder.name.setTextColor(Color.parseColor(Helper.colorcodeverify(textColor)))
    }

    /**
     * There is no detail line, since empty text makes the base bind hide it.
     */
    override fun detail(item: Product): String = ""

    override fun open(item: Product) {
        val name = Html.fromHtml(item.name ?: "", 0).toString()
        val bundle = Bundle()
        bundle.putString(Constants.SECTION_NAME, name)
        // The same decoded name serves as both the section name and its label.
        bundle.putString(Constants.SECTION_NAME_LABEL, name)
        bundle.putString(Constants.CATEGORIES_ID, item.id.toString())
        bundle.putBoolean(Constants.STICKY, false)
        mContext.startActivity(Intent(mContext, BlogActivity::class.java).putExtra("blogs", bundle))
    }
}
