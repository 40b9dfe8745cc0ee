package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.raltafen.app82498.Home.activity.AllPagesActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.Utils.SharedPreference

/**
 * The page list (page_nx1 section, AllPagesActivity): one title per page. A page opens as the
 * drawer opens it; the added "more" entry (it has no link) opens AllPagesActivity.
 */
class SectionListDataAdapter_BottomMenu_list(context: Context, itemsList: ArrayList<Product>) : SectionCardAdapter(context, itemsList) {

    override fun image(item: Product): String? = null

    override fun detail(item: Product): String = ""

    override fun open(item: Product) {
        if (item.link == null) {
            mContext.startActivity(Intent(mContext, AllPagesActivity::class.java))
        } else if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool == "1") {
            openLink(item.link)
        } else {
            val b = Bundle()
            b.putString("link", item.link)
            b.putString("slug", item.title?.rendered ?: "")
            b.putString("body", item.content?.rendered ?: "")
            b.putString("date", item.date)
            b.putString("page_id", item.id.toString())
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java).putExtra("extra", b))
        }
    }
}
