package com.raltafen.app82498.dummyDashboard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.SharedPreference
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.util.ArrayList

/**
 * The adapter for the dashboard list. Section rows each hold a horizontal inner list, and separate
 * holders cover blank, powered-by and social-link rows. Its data comes from changeDataSet.
 */
class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?> {
    var finalloadUrl: String? = null
    var loadUrl: String? = null
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    lateinit var mContext: Context

    /**
     * This binds one section row. When the section's value list is null or empty, nothing on the
     * holder is changed.
     */
    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val singleSectionItems = dashboardItemsArrayList!![i].value
        if (singleSectionItems != null && singleSectionItems.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            // setMargins takes raw pixels, not dp, so this spacing varies with screen density.
            params.setMargins(30, 50, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val recyparams = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            recyparams.setMargins(0, 0, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = recyparams
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.innerPrimaryTxtColor)
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(mContext.resources.getColor(R.color.innerSecondaryTxtColor))
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(mContext.resources.getColor(R.color.innerPrimaryTxtColor))

            itemRowHolder.dashboard_btn_type.isAllCaps=false
            itemRowHolder.dashboard_btn_type.setBackgroundResource(R.drawable.view_all)
            // Each section gets its own horizontal nested list over that section's items.
            val itemListDataAdapter = SectionListDataAdapter_Prod1xn(
                mContext,
                singleSectionItems
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list
                .setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
        }
    }

    /**
     * A malformed string is logged and yields null instead of throwing, so callers must handle
     * null.
     */
    protected fun stringToURL(urlString: String?): URL? {
        try {
            val url: URL = URL(urlString)
            return url
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getItemCount(): Int {
        // This is zero until changeDataSet has filled the list.
        return if (dashboardItemsArrayList != null) dashboardItemsArrayList!!.size else 0
    }

    inner class BlankItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class PowerdbyItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class SocialLinksItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the inflated layout lacks the id, so each field can stay
         * null.
         */
        var facebook: ImageView? = null
        var googlePlus: ImageView? = null
        var linkdIn: ImageView? = null
        var instagram: ImageView? = null
        var twitter: ImageView? = null
        var pintrest: ImageView? = null
        var youtube: ImageView? = null
        var tumbLr: ImageView? = null


        init {
            facebook = itemView.findViewById<ImageView>(R.id.facebook)
            googlePlus = itemView.findViewById<ImageView>(R.id.googlePlus)
            linkdIn = itemView.findViewById<ImageView>(R.id.linkdIn)
            instagram = itemView.findViewById<ImageView>(R.id.instagram)
            twitter = itemView.findViewById<ImageView>(R.id.twitter)
            pintrest = itemView.findViewById<ImageView>(R.id.pintrest)
            youtube = itemView.findViewById<ImageView>(R.id.youtube)
            tumbLr = itemView.findViewById<ImageView>(R.id.tumbLr)
        }
    }

    fun changeDataSet() {
        // The query runs on a separate thread, and join makes the caller wait for it. After a
        // normal return the field holds the new list. If the wait is interrupted, the field may
        // still be set later by the running thread. Observers are not notified here.
        val thread = Thread {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext)!!.dashboardItemsDao()
                .dashboardArrayList as ArrayList<DashboardItems>
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Every link is loaded in the same WebView. Returning true stops the WebView from also
     * handling the original request.
     */
    private class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            Log.e("wewew", url.toString())
            return true
        }
    }

    inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
            Log.e("URL_OVERRIDE2", "Request" + webResourceRequest.url.toString())
            Log.e("URL_OVERRIDE2", "Request" + webResourceRequest.url.toString())
            Log.e("URL_OVERRIDE1", "YES Second")
            Log.e("Yes", "Its fake")

            if (finalloadUrl!!.toString().equals(webResourceRequest.url)) {
                Log.e("loadUrl", loadUrl)
                Log.e("Url", webResourceRequest.url.toString())
                Log.e("Yesno", "Its not match")
                if (loadUrl.toString().startsWith("http")) {
                    val i = Intent(mContext, CustomWebviewActivity::class.java)
                    var bundle: Bundle = Bundle()
                    bundle.putString("link",webResourceRequest.url.toString())
                    i.putExtra("extra",bundle)
                    ContextCompat.startActivity(mContext, Intent(i), bundle)
                    return false
                } else {
                    Log.e("Yes", "Its match")
                    Log.e("loadUrl", loadUrl)
                    Log.e("Url", webResourceRequest.url.toString())
                    val uri: Uri = Uri.parse(webResourceRequest.url.toString())
                    val openTel: Intent
                    val packageManager: PackageManager = mContext.getPackageManager()
                    openTel = Intent(Intent.ACTION_VIEW).setData(uri)
                    if (openTel.resolveActivity(packageManager) != null) {
                        mContext.startActivity(openTel)
                        return true
                    }
                }
            }
            // Only browser_fallback_url is used, loaded in this same WebView. The parsed intent is
            // never started. Without a fallback, control falls through and the link is consumed.
            if (webResourceRequest.url.toString().startsWith("intent:")) {
                try {
                    val intent: Intent = Intent.parseUri(webResourceRequest.url.toString(), Intent.URI_INTENT_SCHEME)
                    val fallbackUrl: String? = intent.getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null) {
                        webView.loadUrl(fallbackUrl)
                        return true
                    }
                } catch (e: URISyntaxException) {
                    //not an intent uri
                }
            }

            //Open Dialer
            if (webResourceRequest.url.toString().startsWith("tel:")) {
                try {
                    val callIntent: Intent = Intent(Intent.ACTION_DIAL)
                    // The "tel:" prefix is removed and added back. replace drops every occurrence,
                    // not only the leading one. ACTION_DIAL opens the dialer with the number
                    // filled in and does not place a call.
                    callIntent.setData(Uri.parse("tel:" + webResourceRequest.url.toString().replace("tel:", "")))
                    mContext.startActivity(callIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            //Open messaging app
            if (webResourceRequest.url.toString().startsWith("sms:")) {
                try {
                    val msgIntent: Intent = Intent(Intent.ACTION_VIEW)
                    // The same prefix handling as tel:. ACTION_VIEW on an sms: URI opens a
                    // messaging app rather than sending.
                    msgIntent.setData(Uri.parse("sms:" + webResourceRequest.url.toString().replace("sms:", "")))
                    mContext.startActivity(msgIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            // Apart from the early returns above, every request ends here with true. The WebView
            // itself never follows these links, and schemes matched by none of the checks are
            // dropped.
            return true
        }

        /**
         * This is the String overload of the callback. It consumes every URL without loading it,
         * so on WebView versions that call this overload no link navigates.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.e("URL_OVERRIDE1", "String" + url)
            Log.e("URL_OVERRIDE1", "YES First")
            Log.e("Yes", "Its fake")
            return true
        }



        override fun onPageFinished(view: WebView, url: String) {
            //Hide the page's header, footer and sidebar with Javascript when the store turns them off
try {


    // Scripts are injected only when the flag is exactly 0. A null selectedStore, theme or
    // dashboard_screen throws, and the empty catch swallows it, so the page is then left as it is.
    if ((SharedPreference.getInstance().selectedStore!!.theme!!.dashboard_screen!!.show_web_view_header_footer != null
                && SharedPreference.getInstance().selectedStore!!
            .theme!!.dashboard_screen!!.show_web_view_header_footer == 0)
    ) {
        Log.e(
            "Test", SharedPreference.getInstance()!!.selectedStore!!
                .theme!!.dashboard_screen!!.show_web_view_header_footer.toString()
        )
        // Each script is a separate javascript: URL. An error in one does not stop the ones after
        // it, so every selector variant gets its own attempt.
        view.loadUrl("javascript:(function() { var slides = document.getElementsByClassName(MagicZoom);for(var i = 0; i < slides.length; i++){var old_element = slides.item(i);old_element.href = '#';                var new_element = old_element.cloneNode(true);told_element.parentNode.replaceChild(new_element, old_element);          }})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('sidebar')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('.header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('.footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('#header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsById('#footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);})()")
        view.loadUrl("javascript:(function() { document.getElementsByClassName('sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('sidebar').style.display='none';})()")
        view.loadUrl("javascript:(function() { document.getElementsByClassName('.sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('.sidebar').style.display='none';})()")
        view.loadUrl("javascript:(function() { document.getElementsByClassName('#sidebar')[0].style.display='none'; })()")
        view.loadUrl("javascript:(function() { document.getElementById('#sidebar').style.display='none';})()")
    }
}
catch (e: Exception) {

}

        }

    }
}
