package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

/**
 * The plain card list behind the dashboard's section adapters: per item an image, a name and a
 * detail line (price or date). Each section adapter says what a tap opens; the taps are the ones
 * the dashboard code uses for its kind (RecyclerViewDataAdapter, SectioListDataAdapter_Prod1xn_Blog).
 */
abstract class SectionCardAdapter(protected val mContext: Context, protected val itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<SectionCardAdapter.CardHolder>() {

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.sectionItemImage)
        val name: TextView = view.findViewById(R.id.sectionItemName)
        val detail: TextView = view.findViewById(R.id.sectionItemDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.section_card_item, parent, false)
        // Fixed-width cards scroll sideways; in grids and vertical lists a card fills its cell.
        val lm = (parent as RecyclerView).layoutManager
        if (lm is LinearLayoutManager && lm.orientation == RecyclerView.VERTICAL) v.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return CardHolder(v)
    }

    override fun onBindViewHolder(holder: CardHolder, i: Int) {
        val item = itemsList!![i]
        holder.name.text = Html.fromHtml(if (!item.name.isNullOrEmpty()) item.name else item.title?.rendered ?: "", 0).toString()
        holder.detail.text = detail(item)
        holder.detail.visibility = if (holder.detail.text.isEmpty()) View.GONE else View.VISIBLE
        val image = image(item)
        holder.image.visibility = if (image == null) View.GONE else View.VISIBLE
        if (image != null) Glide.with(mContext).load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.image)
        holder.itemView.setOnClickListener { open(item) }
    }

    override fun getItemCount(): Int = itemsList?.size ?: 0

    /** The image URL ("" shows the placeholder), or null for no image. */
    protected open fun image(item: Product): String? = item.images?.firstOrNull()?.src ?: ""

    protected open fun detail(item: Product): String = if (item.price_.isNullOrBlank()) "" else Constants.currencySymbol + item.price_

    protected abstract fun open(item: Product)

    /** A product: the store's web page when product_settings asks for it, else NewProductDetailsActivity. */
    protected fun openProduct(item: Product) {
        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
            openLink(item.permalink)
            return
        }
        val bundle = Bundle()
        bundle.putSerializable(ProductsActivity.PRODUCT, item)
        bundle.putString(ProductsActivity.IMAGE_URL, image(item))
        mContext.startActivity(Intent(mContext, NewProductDetailsActivity::class.java).putExtra(Constants.EXTRAS, bundle))
    }

    /** A post: the store's web page when post_settings asks for it, else WebViewActivity with the post. */
    protected fun openPost(item: Product) {
        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1) {
            openLink(item.link)
            return
        }
        val b = Bundle()
        b.putString("blogs", item.link)
        b.putString("type", "Blog")
        b.putString("body", item.content?.rendered ?: "")
        b.putString("slug", item.title?.rendered ?: "")
        b.putString("image", item.blog_images?.large)
        b.putString("date", item.date)
        mContext.startActivity(Intent(mContext, WebViewActivity::class.java).putExtra("extra", b))
    }

    protected fun openLink(link: String?) {
        val b = Bundle()
        b.putString("link", link)
        mContext.startActivity(Intent(mContext, CustomWebviewActivity::class.java).putExtra("extra", b))
    }

    /** A post's picture as SectioListDataAdapter_Prod1xn_Blog picks it. */
    protected fun postImage(item: Product): String =
        if (!item.featured_image_src.isNullOrEmpty()) item.featured_image_src else item.blog_images?.medium ?: ""
}
