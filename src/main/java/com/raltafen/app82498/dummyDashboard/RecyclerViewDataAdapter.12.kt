package com.raltafen.app82498.dummyDashboard

import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.TouchyWebView
import com.raltafen.app82498.constants.Constants
import java.util.Collections

/**
 * Adapter for the dashboard rows. Holds the view holders for the CMS row and the
 * blog banner row, which look up their views, configure their web views and fill
 * in the name and enable lists.
 */
class RecyclerViewDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dashboardItemsArrayList: ArrayList<DashboardItems>

    /*BLOG
    * */
    inner class ItemBlogBannerHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        internal lateinit var sliderDotspanel : LinearLayout
        var dotscount: Int = 0
        lateinit var dots: Array<ImageView?>
        private var selectedViewPagerPosition: Int = 0
        var txtbtn : RelativeLayout
        var dashboard_btn_types : TextView
        var blogBannerTitle: TextView = view!!.findViewById<View>(R.id.itemTitle) as TextView
        var blogBannerCard: CardView = view!!.findViewById<View>(R.id.featuredAllViews) as CardView
        var blogViewPager: ViewPager = view!!.findViewById<View>(R.id.blogViewPager) as ViewPager
        var blogBackground: RelativeLayout = view.findViewById<View>(R.id.blogBackLayout) as RelativeLayout
        var leftImage: TextView = view.findViewById<View>(R.id.left) as TextView
        var rightImage: TextView = view.findViewById<View>(R.id.right) as TextView
        var left_right: RelativeLayout = view.findViewById<View>(R.id.left_right) as RelativeLayout
        init {
            dashboard_btn_types = view!!.findViewById<View>(R.id.dashboard_btn_types) as TextView
            sliderDotspanel = view.findViewById<View>(R.id.blogSliderDots) as LinearLayout
            txtbtn = view.findViewById<View>(R.id.txtbtn) as RelativeLayout
        }


        override fun onClick(v: View?) {

        }

    }


    /* This is for CMS
    * */

    inner class CmsItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        var rv_first: RelativeLayout = view.findViewById<View>(R.id.rv_first) as RelativeLayout
        var cmswebview: WebView = view.findViewById<View>(R.id.cmswebview) as WebView
        var cmswebviewmain: TouchyWebView = view.findViewById<View>(R.id.cmswebviewmain) as TouchyWebView
        var customViewContainer: FrameLayout?
        var progressBar1: ProgressBar

        init {
            // The nullable cast lets this be null when the layout has no such container.
            customViewContainer = view.findViewById<View>(R.id.customViewContainer) as FrameLayout?

            for (i in 0 until dashboardItemsArrayList.size) {
                try {
                    // A null name or enable is added as the string "null". If one item throws, the
                    // error is printed and the loop goes on with the next item.
                    arrayListname!!.add(dashboardItemsArrayList.get(i).name.toString())
                    arrayListenable!!.add(dashboardItemsArrayList.get(i).enable.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Counts only enable values equal to the exact string "1". For example, "1", "0", "1"
            // gives 2, and "true" is not counted.
            var listenablevalue = Collections.frequency(arrayListenable, "1")
            Log.e("Value", listenablevalue.toString())
            Log.e("Size", dashboardItemsArrayList.size.toString())
            // With exactly one enabled entry, the main web view is shown at the stored screen size
            // less 180. For example, 1920 gives 1740.
            if (Integer.valueOf(listenablevalue)!!.equals(1)) {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE

                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if (Integer.valueOf(listenablevalue)!!.equals(3))
            {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if (Integer.valueOf(listenablevalue)!!.equals(3))
            {
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-180)
            }
            else if(Integer.valueOf(listenablevalue)!!.equals(2) && Integer.valueOf(dashboardItemsArrayList.get(13).enable)!!.equals(1)){
                cmswebviewmain.visibility = View.VISIBLE
                cmswebview.visibility = View.GONE
                // This branch leaves 100 more pixels than the others. For example, 1920 gives
                // 1640.
                cmswebviewmain.layoutParams.height =(SharedPreference.getInstance().getInt(Constants.screenSize,0)-280)
            }
            else{
                cmswebviewmain.visibility = View.GONE
                cmswebview.visibility = View.VISIBLE
            }
            cmswebview.webViewClient = CustomWebViewClient()
            cmswebview.setWebViewClient(CustomWebViewClient())
            cmswebview!!.settings.loadWithOverviewMode = true
            cmswebview!!.settings.builtInZoomControls = true
            cmswebview!!.settings.displayZoomControls = true
            cmswebview!!.settings.setSupportMultipleWindows(true)
            cmswebview!!.settings.javaScriptEnabled = true
            cmswebview!!.settings.domStorageEnabled = true
            cmswebview!!.settings.loadsImagesAutomatically = true

            cmswebview.webViewClient = WebViewClient()
            cmswebviewmain.webViewClient = WebViewClient()

            // With this mode, a secure page loads no insecure subresources.
            cmswebview?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cmswebview!!.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            cmswebview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            cmswebview?.settings!!.userAgentString = "Android"
            cmswebview.requestLayout()
            cmswebview!!.settings.defaultTextEncodingName = "utf-8";
            cmswebview!!.isVerticalScrollBarEnabled = true
            cmswebview!!.isHorizontalScrollBarEnabled = true
            cmswebview!!.settings.pluginState = WebSettings.PluginState.ON
            cmswebview!!.settings.pluginState = WebSettings.PluginState.ON_DEMAND
            // Cached resources are used even when expired. The network is used only when nothing
            // is cached.
            cmswebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
            cmswebview.settings.useWideViewPort=true;
            // Zero asks for the default scale. Together with the wide viewport and overview mode,
            // the page starts zoomed out to fit its width.
            cmswebview.setInitialScale(0);
            cmswebviewmain.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            // This assignment replaces the "Android" agent set above, so both web views report the
            // same mobile browser.
            cmswebview.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
            progressBar1 = view.findViewById<View>(R.id.progressBar1) as ProgressBar
            cmswebviewmain.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            cmswebviewmain.isVerticalScrollBarEnabled = true
            cmswebviewmain.isHorizontalScrollBarEnabled = true
            cmswebviewmain.requestLayout()
            progressBar1 = view.findViewById<View>(R.id.progressBar1) as ProgressBar

            cmswebviewmain.settings.javaScriptEnabled = true
            cmswebviewmain.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            // Nested scrolling lets the enclosing list take part in scrolls that start inside the
            // page.
            cmswebviewmain.isNestedScrollingEnabled = true

            // check browser caching and history options
            cmswebviewmain.settings.domStorageEnabled = true
            cmswebviewmain.settings.databaseEnabled = true
            cmswebviewmain.settings.pluginState = WebSettings.PluginState.ON

            cmswebviewmain.settings.javaScriptCanOpenWindowsAutomatically = true
            // Both web views get a chrome client with no overrides, so every chrome callback keeps
            // its default behaviour.
            cmswebviewmain.setWebChromeClient(object : WebChromeClient() {})
            cmswebview.webChromeClient = (object : WebChromeClient() {})
        }
    }

}
