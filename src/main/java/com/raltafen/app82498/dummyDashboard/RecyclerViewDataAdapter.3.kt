package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.AppsSocialLinks
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.ModelClasses.products.Title
import com.raltafen.app82498.R

class RecyclerViewDataAdapter(@JvmField internal val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before socialLinkType runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialIcons: AppsSocialLinks

    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView = view.findViewById(R.id.bottomListRecycler)
    }

    // Hides every icon whose link is empty or not a web address
    private fun socialLinkType(itemRowHolder: SocialLinksItemRowHolder) {
        // A null link becomes "" and so fails the "http" check, which means null, empty and
        // non-web links are all hidden. "https" links still pass because they contain "http". This
        // method only ever sets icons to GONE and never back to VISIBLE.
        if (socialIcons.facebook.equals("") or
                !(socialIcons.facebook?:"").contains("http")) itemRowHolder.facebook?.visibility =View.GONE
        if (socialIcons.googlePlus.equals("") or
                !(socialIcons.googlePlus?:"").contains("http")) itemRowHolder.googlePlus?.visibility =View.GONE
        if (socialIcons.linkedin.equals("") or
                !(socialIcons.linkedin?:"").contains("http")) itemRowHolder.linkdIn?.visibility =View.GONE
        if (socialIcons.instagram.equals("") or
                !(socialIcons.instagram?:"").contains("http")) itemRowHolder.instagram?.visibility =View.GONE
        if (socialIcons.twitter.equals("") or
                !(socialIcons.twitter?:"").contains("http")) itemRowHolder.twitter?.visibility =View.GONE
        if (socialIcons.pintrest.equals("") or
                !(socialIcons.pintrest?:"").contains("http")) itemRowHolder.pintrest?.visibility =View.GONE
        if (socialIcons.youtube.equals("") or
                !(socialIcons.youtube?:"").contains("http")) itemRowHolder.youtube?.visibility =View.GONE
        if (socialIcons.tumblr.equals("") or
                !(socialIcons.tumblr?:"").contains("http")) itemRowHolder.tumbLr?.visibility =View.GONE
        // A new Custom Tabs intent is built on every click, and the link is read when the click
        // happens, not when the row is bound.
        itemRowHolder.facebook?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().facebook))
        }
        itemRowHolder.googlePlus?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().googlePlus))
        }
        itemRowHolder.linkdIn?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().linkedin))
        }
        itemRowHolder.instagram?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().instagram))
        }
        itemRowHolder.twitter?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().twitter))
        }
        itemRowHolder.pintrest?.setOnClickListener{
            var builder = CustomTabsIntent.Builder()
            var customTabsIntent = builder.build()
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().pintrest))
        }
        itemRowHolder.youtube?.setOnClickListener{
            var builder = CustomTabsIntent.Builder();
            var customTabsIntent = builder.build();
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().youtube))
        }
        itemRowHolder.tumbLr?.setOnClickListener{
            var builder = CustomTabsIntent.Builder();
            var customTabsIntent = builder.build();
            customTabsIntent.launchUrl(mContext, Uri.parse(getSocialIcons().tumblr))
        }
    }

    private fun setPageType(itemRowHolder: ItemRowHolderPages, i: Int, dashItems: DashboardItems) {

        var mList = ArrayList<Product>()
        var blingCloudList = ArrayList<Product>()

        val sectionListDataAdapter: SectionListDataAdapter_BottomMenu_list
        val sectionListDataAdapterTemp: SectionListDataAdapter_BottomMenu_list

        // A null or empty page list still gets an adapter, backed by an empty list.
        sectionListDataAdapter = if (dashItems.value == null || dashItems.value!!.isEmpty()) SectionListDataAdapter_BottomMenu_list(mContext, ArrayList())
        else SectionListDataAdapter_BottomMenu_list(mContext, dashItems.value!!)

        sectionListDataAdapterTemp = SectionListDataAdapter_BottomMenu_list(mContext, blingCloudList)

        itemRowHolder.bottomRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        if (dashItems.value != null &&
                dashItems.value!!.size > 5) {
            // Items 1 to 5 make up the short list
            var j = 1
            // Index 0 is skipped, so the short list takes indices 1 to 5; the size > 5 check above
            // guarantees index 5 exists. For 6 pages, indices 1 through 5 are copied and index 0
            // is left out.
            while (j <= 5) {
                val mItem = dashItems.value!![j]
                blingCloudList.add(mItem)

                j++
            }
            // The loop always adds exactly five entries, so this adds a sixth, quantity 0 entry
            // labelled with the "more" string.
            if (  blingCloudList.size>4 ) {

                var product = Product(ArrayList(),"","")

                product.quantity = 0
                (product.title ?: Title()).rendered = mContext.getString(R.string._more)
                blingCloudList.add(product)

            }

            // With more than five pages, only the short list plus its trailing entry is shown.
            itemRowHolder.bottomRecycler.adapter = sectionListDataAdapterTemp

        } else {
            // show the See All Pages entry
            if (dashItems.value != null && !dashItems.value!!.isEmpty()) {

                var product = Product(ArrayList(),"","")
                product.quantity = 0
                (product.title ?: Title()).rendered = "See All Pages"
                mList.add(product)

                // Otherwise show the page list
                itemRowHolder.bottomRecycler.adapter = sectionListDataAdapter
            }
        }

    }

}
