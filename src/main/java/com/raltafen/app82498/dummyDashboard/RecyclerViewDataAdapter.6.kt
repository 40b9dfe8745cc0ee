package com.raltafen.app82498.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.CircularViewPagerHandler
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.ViewPagerAdapterBanner
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = ArrayList<DashboardItems>()
    private var imageUrls: ArrayList<Product>? = null
    // for banner
    private var timer: Timer? = null
    /**
     * Language code used to pick the banner text direction.
     */
    private var first: String? = null
    /**
     * Maps a pager's tag, the adapter position, to the page index to restore on rebind.
     */
    private var viewPageStates: HashMap<Int, Int> = HashMap<Int, Int>()

    // Styles the banner text, fills the view pager and restarts the auto-slide timer for a banner row.
    private fun setBanner(itemRowHolder: ItemRowHolder, position: Int) {
        // Any exception in this method, such as a null style or language code, or a colour or size
        // string that fails to parse, silently skips all the remaining binding steps for this row.
        try {
            // Only rows with enable == 1 show a banner. Any other value hides the pager and
            // button.
            if (dashboardItemsArrayList!!.get(position).enable == 1) {
                // The button is hidden and its margins zeroed so the list sits flush under the
                // banner.
                itemRowHolder.txtbtn.setVisibility(View.GONE)
                val params = itemRowHolder.txtbtn
                    .getLayoutParams() as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.setLayoutParams(params)
                val rParams = itemRowHolder.recycler_view_list
                    .getLayoutParams() as ViewGroup.MarginLayoutParams
                rParams.setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.setLayoutParams(rParams)
                imageUrls = dashboardItemsArrayList!!.get(position).value
                itemRowHolder.viewPager.setVisibility(View.VISIBLE)
                itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                if (dashboardItemsArrayList!!.get(position).value.isNullOrEmpty()) {
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.setVisibility(View.VISIBLE)
                    // The language code must be set before any banner is bound, or the resulting
                    // exception ends this bind. "ar" and "fa" get right-to-left text.
                    if (first!!.equals("ar")) {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_RTL)
                    } else if (first!!.equals("fa")) {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_RTL)
                    } else {
                        itemRowHolder.bannername.setTextDirection(View.TEXT_DIRECTION_INHERIT)
                    }
                    itemRowHolder.bannername.setText(dashboardItemsArrayList!!.get(position).style!!.main_banner_text)
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!!.get(
                                    position
                                ).style!!.main_banner_font_color
                            )
                        )
                    )
                    // Unlike the font colour, the solid colour is not passed through
                    // colorcodeverify, so a malformed value throws here.
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(
                            dashboardItemsArrayList!!.get(
                                position
                            ).style!!.main_banner_solid_color
                        )
                    )
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text != "") {
                        // A value like "14px" becomes 14f and is applied as sp. In this branch a
                        // non-numeric size aborts the whole bind.
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_size.replace("px", "")
                                .toFloat()
                        )
                    }
                    // Alignment values other than these three leave the gravity the recycled view
                    // already had.
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.setGravity(Gravity.CENTER)
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                    }
                } else {
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name != "") {
                        Helper.checksystemfont(
                            dashboardItemsArrayList!!.get(position).style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                    }
                    itemRowHolder.bannername.setVisibility(View.VISIBLE)
                    itemRowHolder.bannername.setText(dashboardItemsArrayList!!.get(position).style!!.main_banner_text)
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                dashboardItemsArrayList!!.get(
                                    position
                                ).style!!.main_banner_font_color
                            )
                        )
                    )
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text != "") {
                        // Here a bad size is ignored and the other styling still applies.
                        try {
                            itemRowHolder.bannername.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                dashboardItemsArrayList!!.get(position).style!!.main_banner_font_size.replace("px", "")
                                    .toFloat()
                            )
                        } catch (e: Exception) {
                        }
                    }
                    if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align == "center") {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.CENTER)
                        } catch (e: Exception) {
                        }
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-start")) {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (dashboardItemsArrayList!!.get(position).style!!.main_banner_text_align.equals("flex-end")) {
                        try {
                            itemRowHolder.bannername.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                setTimerTask(object : TimerTask() {
                    override fun run() {
                        // The task runs on the timer's background thread, so the page change is
                        // posted to the pager's UI thread.
                        itemRowHolder.viewPager.post {
                            itemRowHolder.viewPager.setCurrentItem(itemRowHolder.viewPager.getCurrentItem() + 1, true)
                        }
                    }
                })
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                // There is one timer for the whole adapter. Binding any banner cancels the
                // previous one, so only the most recently bound banner auto-slides, first after 4
                // s and then every 4 s.
                timer!!.schedule(getTimerTask(), 4000, 4000)
                // Once the pager carries a tag, later binds only restore the saved page and reuse
                // the existing adapter. A new adapter and circular handler are attached only while
                // the tag is still null.
                if (itemRowHolder.viewPager.getTag() != null) {
                    if (viewPageStates.get(itemRowHolder.viewPager.getTag()) != null) {
                        itemRowHolder.viewPager.setCurrentItem(
                            viewPageStates.get(itemRowHolder.viewPager.getTag())!!
                        )
                    }
                } else {
                    if (viewPageStates.containsKey(itemRowHolder.viewPager.getTag()) && !viewPageStates.containsKey(
                            null
                        )
                    ) {
                        itemRowHolder.viewPager.setCurrentItem(
                            viewPageStates.get(itemRowHolder.viewPager.getTag())!!
                        )
                    } else {
                        itemRowHolder.viewPager.setAdapter(ViewPagerAdapterBanner(mContext, imageUrls!!))
                        itemRowHolder.viewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.viewPager))
                    }
                }
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                // The tag is set after the adapter check, so the first bind of this pager takes
                // the null-tag path.
                itemRowHolder.viewPager.setTag(position)

                // for move with drag
                itemRowHolder.viewPager.setOnDragListener(View.OnDragListener { v, event ->
                    if (getTimer() != null) {
                        getTimer()!!.cancel()
                        getTimer()!!.purge()
                    }
                    false
                })
                itemRowHolder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {}
                    override fun onPageScrollStateChanged(state: Int) {}
                })
            } else {
                itemRowHolder.viewPager.setVisibility(View.GONE)
                itemRowHolder.txtbtn.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }

}
