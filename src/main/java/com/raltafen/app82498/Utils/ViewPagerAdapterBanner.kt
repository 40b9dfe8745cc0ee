/*
 * Feeds a ViewPager with banner pages built on demand. instantiateItem inflates banner_page for a
 * product, loads the product's first image with Glide and adds the page to the pager. destroyItem
 * removes that same page, since the page view also serves as the pager's key object.
 */
package com.raltafen.app82498.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R

/** The dashboard banner slider: one page per product of the section, showing its first image. */
class ViewPagerAdapterBanner(private val context: Context, private val products: ArrayList<Product>) : PagerAdapter() {

    override fun getCount(): Int = products.size

    /**
     * The key returned by instantiateItem is the page itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.banner_page, container, false)
        Glide.with(context).load(products[position].images?.firstOrNull()?.src ?: "")
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
            .into(page.findViewById<ImageView>(R.id.bannerPageImage))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
