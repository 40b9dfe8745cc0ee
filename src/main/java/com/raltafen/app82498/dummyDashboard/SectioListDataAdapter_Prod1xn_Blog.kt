/*
 * RecyclerView adapter that shows blog posts from a list of Product items: each row shows a title
 * decoded from HTML, a formatted date and an image loaded with Glide. Tapping the image opens
 * either CustomWebviewActivity or WebViewActivity, chosen by a store setting read through
 * SharedPreference. A static flag on HomeFragment ignores further taps until a Timer clears it one
 * second later.
 */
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

/**
 * A null itemsList gives zero rows, so onBindViewHolder is never called and its !! is not reached.
 */
class SectioListDataAdapter_Prod1xn_Blog(

    private val mContext: Context,
    private val itemsList: ArrayList<Product>?

) : RecyclerView.Adapter<SectioListDataAdapter_Prod1xn_Blog.SingleItemRowHolder>() {
    /**
     * Set up in init to always print exactly two decimals, e.g. 3.5 becomes "3.50" in the default
     * locale.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()


    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the RecyclerView.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.cat_blog_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        val singleItem = itemsList!![i]
        // A missing title becomes empty; fromHtml in legacy mode strips tags and decodes entities,
        // e.g. "A &amp; B" becomes "A & B".
        val rendered = singleItem.title?.rendered ?: ""
        val formattedString = Html.fromHtml(rendered, 0).toString()
        holder.blogName.text = formattedString
        // Every "T" is replaced with a space before Helper formats it; a null date passes an empty
        // string.
        holder.blog_date.text = Helper.ChangeDateToString((singleItem.date ?: "").replace("T"," "))


        // Stays empty when no image is found, and Glide then shows the placeholder as the error
        // drawable.
        var blogImg = ""
        try {
            // A null featured_image_src throws here and the catch leaves blogImg empty, so the
            // medium-image fallback runs only when the source is non-null but its string is empty.
            val featuredImageSrc = singleItem.featured_image_src!!.toString()
            if (featuredImageSrc.isNotEmpty()){
                blogImg = singleItem.featured_image_src.toString()
            }else{
                val imagesThumb = singleItem.blog_images?.medium
                if (singleItem.blog_images != null && imagesThumb != "" && imagesThumb != null){
                    blogImg = imagesThumb
                }
            }
        }catch (e: Exception){  }

        Glide.with(mContext)
            .load(blogImg)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .optionalCenterCrop()
            .into(holder.blogImage)

        holder.blogImage.setOnClickListener {
            // The flag is static and shared, so a tap is ignored while any earlier tap's
            // one-second window is still open.
            if (HomeFragment.clickInProgress)return@setOnClickListener
            HomeFragment.clickInProgress = true


            // Any null link in the settings chain yields 0, which selects the WebViewActivity
            // branch.
            val enableWebViewInterfaceBool = SharedPreference.getInstance().selectedStore?.theme
                ?.app_settings?.post_settings?.enable_web_view_interface_bool ?: 0

            if (enableWebViewInterfaceBool == 1){
                try {
                    val webIntent = Intent(mContext, CustomWebviewActivity::class.java)
                    val b = Bundle()
                    b.putString("link", singleItem.link)
                    webIntent.putExtra("extra", b)
                    // The same bundle is passed as the launch options as well as the "extra"
                    // payload.
                    ContextCompat.startActivity(mContext, Intent(webIntent), b)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else {
                // May be null, in which case a null "image" string goes into the bundle.
                val image = singleItem.blog_images?.large


                val i = Intent(mContext, WebViewActivity::class.java)
                val b = Bundle()
                b.putString("blogs", singleItem.link)
                b.putString("type", "Blog")
                b.putString("body", singleItem.content?.rendered ?: "")
                b.putString("slug", singleItem.title?.rendered ?: "")
                b.putString("image", image)
                b.putString("date", singleItem.date)
                i.putExtra("extra", b)
                // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(mContext, Intent(i), b)
            }

                // Runs after either branch and clears the flag on the Timer's background thread
                // after 1000 ms.
                val timer = Timer()
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }
                timer.schedule(task, 1000)


        }
    }


    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: TextView = view.findViewById(R.id.blog_name_bottom)
        var blog_date: TextView = view.findViewById(R.id.blog_date)
        var blogImage: ImageView = view.findViewById(R.id.blogImage)

        init {

            // An empty listener makes the row clickable, so taps on it are consumed without any
            // action.
            view.setOnClickListener { }

        }

    }

}
