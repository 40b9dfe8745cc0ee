package com.raltafen.app82498.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Home.activity.NewProductDetailsActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.ProductSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(internal val mContext: Context
                              ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Binds one dashboard section that shows up to three products: a "see all" link plus one click
     * handler per product slot. The section's value list must be non-null.
     */
    private fun setPatternType1Ratio2(itemRowHolder: ItemRowHolder_, dashboardItems: DashboardItems) {
        var image0: String? = null
        var image1: String? = null
        var image2: String? = null
        val e = dashboardItems.value!!
        // Only the first image of each of the first three products is used. A missing product or
        // an empty image list leaves that URL null, and the null is passed on unchanged as
        // IMAGE_URL.
        if (e.size > 0 && e[0].productImageList.size > 0) image0 = e[0].productImageList.get(0).src
        if (e.size > 1 && e[1].productImageList.size > 0) image1 = e[1].productImageList.get(0).src
        if (e.size > 2 && e[2].productImageList.size > 0) image2 = e[2].productImageList.get(0).src

        // The section is passed by name and label inside a nested bundle under DASHBOARD, not as
        // top-level extras.
        itemRowHolder.see_all.setOnClickListener {
            val intent = Intent(mContext, ProductsActivity::class.java)
            val bundle = Bundle()
            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
            intent.putExtra(Constants.DASHBOARD, bundle)
            mContext.startActivity(intent)
        }

        // Each product opens in the web view when the store enables it, otherwise in the details screen
        itemRowHolder.newly_product_productImage_1.setOnClickListener {
            // Store settings are re-read on every click, so a change to the selected store takes
            // effect without rebinding. Every link in this chain must be non-null, or the click
            // throws.
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            // A null flag, or any value other than 1, falls through to the details screen.
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    // Any failure here, including a product index past the end of the list, is
                    // printed and swallowed. The click then does nothing visible.
                    try {
                        val intent1 = Intent(mContext, CustomWebviewActivity::class.java)
                        val tbundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        tbundle.putString("link", products.get(0).permalink)
                        intent1.putExtra("extra", tbundle)
                        ContextCompat.startActivity(mContext, Intent(intent1), tbundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Returning here keeps the details screen from also opening after the web
                    // view.
                    return@setOnClickListener
                }
            }
            // This guard is a static flag on HomeFragment, so it blocks rapid repeat taps across
            // all sections, not just this one. Only the details path checks it.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            // This index is outside any try, so a section with no products throws on this tap.
            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(0))
            bundle.putString(ProductsActivity.IMAGE_URL, image0)
            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            // The product name is the shared element for the transition. The context must be a
            // HomeActivity, or the cast throws.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_1,
                                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            // The flag is cleared 1000 ms later on the Timer's own thread, not the main thread.
            // Each tap creates a new Timer.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }

        // Same flow as the first slot, for the product at index 1 and image1.
        itemRowHolder.newly_product_productImage_2.setOnClickListener {
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    try {
                        val intent1 = Intent(mContext, CustomWebviewActivity::class.java)
                        val tbundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        tbundle.putString("link", products.get(1).permalink)
                        intent1.putExtra("extra", tbundle)
                        ContextCompat.startActivity(mContext, Intent(intent1), tbundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@setOnClickListener
                }
            }
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(1))
            bundle.putString(ProductsActivity.IMAGE_URL, image1)

            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_2,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }

        // Same flow as the first slot, for the product at index 2 and image2.
        itemRowHolder.newly_product_productImage_3.setOnClickListener {
            val selectedStore: StoreData = SharedPreference.getInstance().selectedStore!!
            val theme: Theme = selectedStore.theme!!
            val appSettings: AppSettings = theme.app_settings!!
            val productSettings: ProductSettings = appSettings.product_settings!!
            if (productSettings.enable_web_view_interface_bool != null) {
                if (productSettings.enable_web_view_interface_bool == 1) {
                    try {
                        val intent1 = Intent(mContext, CustomWebviewActivity::class.java)
                        val tbundle = Bundle()
                        val products: ArrayList<Product> = dashboardItems.value!!
                        tbundle.putString("link", products.get(2).permalink)
                        intent1.putExtra("extra", tbundle)
                        ContextCompat.startActivity(mContext, Intent(intent1), tbundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@setOnClickListener
                }
            }
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val bundle = Bundle()

            bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!!.get(2))
            bundle.putString(ProductsActivity.IMAGE_URL, image2)
            val intent = Intent(mContext, NewProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity, Pair<View, String>(itemRowHolder.newly_product_productName_3,
                    NewProductDetailsActivity.VIEW_NAME_HEADER_TITLE))
            Helper.closeKeyboard(mContext as Activity)
            ActivityCompat.startActivity(mContext, intent, options.toBundle())
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                }
            }, 1000)
        }
    }

}
