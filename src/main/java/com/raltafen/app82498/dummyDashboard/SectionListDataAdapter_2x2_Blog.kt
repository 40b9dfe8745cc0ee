package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.Utils.Helper

/** Dashboard cards of the posts of a blog_2x2 section (image, title, date); a tap opens the post. */
class SectionListDataAdapter_2x2_Blog(context: Context, itemsList: ArrayList<Product>) : SectionCardAdapter(context, itemsList) {
    override fun image(item: Product): String? = postImage(item)
    override fun detail(item: Product): String = Helper.ChangeDateToString((item.date ?: "").replace("T", " "))
    override fun open(item: Product) = openPost(item)
}
