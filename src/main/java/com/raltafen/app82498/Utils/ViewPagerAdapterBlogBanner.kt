/*
 * Builds ViewPager pages for blog posts from the same banner_page layout as the product banner.
 * Each page fills and shows the title and loads the post picture with Glide. The page view is also
 * the pager's key and is removed again in destroyItem.
 */
package com.raltafen.app82498.Utils

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R

/** The dashboard blog banner: one page per post of the section, its picture under its title. */
class ViewPagerAdapterBlogBanner(private val context: Context, private val posts: ArrayList<Product>) : PagerAdapter() {

    override fun getCount(): Int = posts.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val post = posts[position]
        val page = LayoutInflater.from(context).inflate(R.layout.banner_page, container, false)
        val title = page.findViewById<TextView>(R.id.bannerPageTitle)
        // Rendered titles may hold HTML entities or tags, so converting and taking the plain
        // string shows "Tips &amp; Tricks" as "Tips & Tricks".
        title.text = Html.fromHtml(post.title?.rendered ?: "", 0).toString()
        title.visibility = View.VISIBLE
        // Prefers featured_image_src. When that is null or empty it falls back to
        // blog_images.medium, then to "", which leaves the placeholder.
        val image = if (!post.featured_image_src.isNullOrEmpty()) post.featured_image_src else post.blog_images?.medium ?: ""
        Glide.with(context).load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
            .into(page.findViewById<ImageView>(R.id.bannerPageImage))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
