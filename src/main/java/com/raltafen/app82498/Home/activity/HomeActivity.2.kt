package com.raltafen.app82498.Home.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.CMSSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.Title
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.ItemInfo
import com.raltafen.app82498.structure.MultiLevelListView
import com.raltafen.app82498.structure.OnItemClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    private lateinit var context: Context
    private var title: String? = null
    private val TIME_INTERVAL: Long = 2000

    private var show_product_search_bool: Int? = 0
    private var wooRewardsPoints: Boolean? = false
    private var search_bottom: Boolean? = false
    private var blog_search_bottom: Boolean? = false
    private var postSearch: Boolean? = false
    private var productSearch: Boolean? = false
    var getname = ""

    private val fm: FragmentManager = supportFragmentManager

    /**
     * Drawer menu listener. Items with cat above 14 are matched to stored pages by title. Fixed
     * entries are matched by label plus cat and subCat. All other entries are routed by
     * data_subCat.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        // clicked must be a BaseItem; the cast throws otherwise. intent and bundle are created
        // before dispatch and used by the Blogs branch and the empty-object branch. Every other
        // branch builds its own.
        private fun showItemDescription(clicked: Any, itemInfo: ItemInfo) {
            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
            val bundle = Bundle()

            // Items with cat above 14 are matched against the stored pages by title
            if ((clicked as BaseItem).cat > 14) {
                // Every stored page whose decoded title equals the item name is opened, so two
                // pages with the same title launch two screens. Html.fromHtml turns entities such
                // as &amp; into plain characters before the comparison.
                for (pagesData in SharedPreference.instance.getPagesdataArrayList()) {
                    val name = Html.fromHtml(pagesData.title?.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                    // The item name must be non-null here; the !! throws otherwise.
                    if (clicked.name!! == name) {
                        // "1" sends pages to the custom web view screen
                        if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                            && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                        ) {
                            // "0" opens the built-in WebViewActivity with the page body and date.
                            // Any other value except "1" goes to CustomWebviewActivity with link
                            // and page_id.
                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0") {
                                try {
                                    val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                    val bundle1 = Bundle()
                                    // WebViewActivity reads all of these under the single "extra"
                                    // bundle.
                                    bundle1.putString("link", pagesData.link)
                                    bundle1.putString("slug", (pagesData.title ?: Title()).rendered ?: "")
                                    bundle1.putString("body", pagesData.content.rendered)
                                    bundle1.putString("date", pagesData.date)
                                    bundle1.putString("page_id", pagesData.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    this@HomeActivity.startActivity(Intent(intent1))
                                } catch (e: Exception) {

                                }
                            } else {
                                try {
                                    // bundle1 is passed both as the "extra" value and as the
                                    // options argument of ContextCompat.startActivity.
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString("link", pagesData.link)
                                    bundle1.putString("page_id", pagesData.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                // The "1" branch passes only the link, with no page_id.
                                val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString("link", pagesData.link)
                                intent1.putExtra("extra", bundle1)
                                ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // The key is name, cat and subCat run together as text. A match needs cat and
                // subCat to read "8" together, for example cat 8 with an empty subCat. Because the
                // expression starts with "", a null name or subCat becomes the text "null" and
                // never matches.
                if ("" + (clicked as BaseItem).name + clicked.cat + clicked.subCat == context.resources.getString(R.string.call) + "8") {
                    try {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        // With no phone number stored, the dialer receives "tel:null". Only a
                        // missing dialer activity is caught.
                        callIntent.data = Uri.parse("tel:" + SharedPreference.instance.selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone)
                        this@HomeActivity.startActivity(callIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.userEmail) + "9") {
                    try {
                        val callIntent = Intent(Intent.ACTION_VIEW)
                        // With no email stored, the mail app receives "mailto:null".
                        callIntent.data = Uri.parse("mailto:" + SharedPreference.instance.selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email)
                        this@HomeActivity.startActivity(callIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == "About Us" + "10") {

                    val intent1 = Intent(this@HomeActivity, WebViewActivity::class.java)
                    val bundle1 = Bundle()
                    // WebViewActivity is given only the aboutUs key, with no link or page id.
                    bundle1.putString("aboutUs", "fsg")
                    intent1.putExtra("extra", bundle1)
                    this@HomeActivity.startActivity(Intent(intent1))

                } else if ("" + clicked.name + clicked.cat + clicked.subCat == "Settings" + "13") {
                    // The settings entry has no drawer action
                } else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.share) + "11") {
                    var appshareUrl: String? = ""
                    // A null app_share_url makes this comparison false, so the else branch shares
                    // a null text. Only an empty string falls back to the store listing built from
                    // this app's package name.
                    if (SharedPreference.instance.selectedStore?.theme?.app_settings?.general_settings?.app_share_url.equals("")) {
                        val appPackageName = this@HomeActivity.packageName
                        appshareUrl = "https://play.google.com/store/apps/details?id=$appPackageName"
                    } else {
                        appshareUrl = SharedPreference.instance.selectedStore?.theme?.app_settings?.general_settings?.app_share_url
                    }
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    // This flag marks the share activity to be cleared when the task is reset from
                    // the launcher.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT, appshareUrl
                    )

                    try {
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    } catch (ex: android.content.ActivityNotFoundException) {
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    }

                }
                  else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(
                        R.string.Login
                    ) + "12") {
                    val intent = Intent(this@HomeActivity, LoginActivity::class.java)
                    startActivity(intent)
                    // HomeActivity is finished, so Back from the login screen does not return
                    // here.
                    finish()
                }
                else if ("" + clicked.name + clicked.cat + clicked.subCat == context.resources.getString(R.string.Blogs) + "14") {
                    // "Image_src" is reset to "0" before every blog list opens, both here and for
                    // blog categories.
                    SharedPreference.instance.putString("Image_src", "0")
                    val intent = Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                    // The Blogs entry sends only a section label, with no category id.
                    bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
                    intent.putExtra("blogs", bundle)
                    this@HomeActivity.startActivity(intent)
                }
                else {
                    // Leaf items dispatch on data_subCat.object. data_subCat must be non-null,
                    // because each comparison uses !!.
                    if (!itemInfo.isExpandable) { // Open list item!
                        if (clicked.data_subCat!!.`object` == "category") {
                            SharedPreference.instance.putString("Image_src", "0")
                            val intent = Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, clicked.data_subCat!!.title)
                            bundle.putString(Constants.SECTION_NAME_LABEL, clicked.data_subCat!!.title)
                            // The category id must be non-null for blog categories; only
                            // product_cat parses it with a fallback.
                            bundle.putString(Constants.CATEGORIES_ID, clicked.data_subCat!!.id!!.toString())
                            bundle.putBoolean(Constants.STICKY, false)
                            intent.putExtra("blogs", bundle)
                            this@HomeActivity.startActivity(intent)
                        }
                        else if (clicked.data_subCat!!.`object` == "product") {
                            val intent = Intent(this@HomeActivity, NewProductDetailsActivity::class.java)
                            try {
                                // The detail screen starts even if adding the extras throws,
                                // because startActivity sits outside the try.
                                intent.putExtra("var_id", (clicked as BaseItem).data_subCat!!.id.toString())
                                intent.putExtra("type", "menu")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            this@HomeActivity.startActivity(intent)
                        }
                        else if (clicked.data_subCat!!.`object` == "product_cat") {
                            try {
                                var id: Int
                                // The id goes through its text form, so a null id becomes "null",
                                // throws NumberFormatException, and the catch opens the list with
                                // CATEGORY_ID 0.
                                id = Integer.parseInt(clicked.data_subCat!!.id.toString())

                                val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.TITLE, (clicked as BaseItem).data_subCat!!.title)
                                bundle.putInt(Constants.CATEGORY_ID, id)
                                intent.putExtra(Const.extra, bundle)
                                this@HomeActivity.startActivity(intent)
                            } catch (e: Exception) {
                                val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.TITLE, clicked.data_subCat!!.title)
                                bundle.putInt(Constants.CATEGORY_ID, 0)
                                intent.putExtra(Const.extra, bundle)
                                this@HomeActivity.startActivity(intent)
                            }

                        }
                        else if (clicked.data_subCat!!.`object` == "") {

                            // Only an entry with an empty sub_categories list opens a product
                            // list. sub_categories must be non-null.
                            if (clicked.data_subCat!!.sub_categories!!.size == 0) {
                                try {
                                    bundle.putString(Constants.TITLE, (clicked as BaseItem).data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, (clicked as BaseItem).data_subCat!!.id!!)
                                    intent.putExtra(Const.extra, bundle)
                                    this@HomeActivity.startActivity(intent)
                                } catch (e: Exception) {

                                }

                                try {
                                    val id: Int
                                    id = Integer.parseInt((clicked as BaseItem).data_subCat!!.id.toString())

                                    bundle.putString(Constants.TITLE, (clicked as BaseItem).data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, id)
                                    intent.putExtra(Const.extra, bundle)
                                    this@HomeActivity.startActivity(intent)
                                } catch (e: Exception) {

                                }
                            }


                        }

                        else if (!itemInfo.isExpandable) {
                            // "http" anywhere in the url also covers "https" and counts as a full
                            // address. A null url compares as not true and moves on to the
                            // relative-path check.
                            if ((clicked as BaseItem).data_subCat!!.url?.contains("http") == true) {

                                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                    && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                                ) {
                                    // Pages send their url under "link". Posts send theirs under
                                    // "blogs" instead, so WebViewActivity receives a different key
                                    // for each.
                                    if (clicked.data_subCat!!.`object` == "page") {
                                        val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("link", clicked.data_subCat!!.url ?: "")
                                        bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                        bundle1.putString("body", clicked.data_subCat!!.post_content)
                                        intent1.putExtra("extra", bundle1)
                                        this@HomeActivity.startActivity(Intent(intent1))
                                    } else if (clicked.data_subCat!!.`object` == "post") {
                                        val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("blogs", clicked.data_subCat!!.url ?: "")
                                        bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                        bundle1.putString("body", clicked.data_subCat!!.post_content)
                                        intent1.putExtra("extra", bundle1)
                                        this@HomeActivity.startActivity(Intent(intent1))
                                    } else {
                                        try {
                                            val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                            val bundle1 = Bundle()
                                            bundle1.putString("link", (clicked as BaseItem).data_subCat!!.url)
                                            intent1.putExtra("extra", bundle1)
                                            ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                } else {
                                    try {
                                        val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString("link", (clicked as BaseItem).data_subCat!!.url)
                                        intent1.putExtra("extra", bundle1)
                                        ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }


                            }

                            else if (!(clicked.data_subCat!!.url ?: "").contains("#")) {

                                if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                    && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                                ) {
                                    // The "slug" sent here is the menu title, not a page title.
                                    val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                    )
                                    bundle1.putString("slug", clicked.data_subCat!!.title)
                                    bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                    intent1.putExtra("extra", bundle1)
                                    this@HomeActivity.startActivity(Intent(intent1))

                                } else {
                                    try {
                                        val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                        val bundle1 = Bundle()
                                        bundle1.putString(
                                            "link",
                                            SharedPreference.instance.selectedStore!!.home_url + (clicked as BaseItem).data_subCat!!.url
                                        )
                                        intent1.putExtra("extra", bundle1)
                                        ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }


                            }

                        }

                    } else if (!itemInfo.isExpandable) {
                        if (clicked.data_subCat!!.url?.contains("http") == true) {

                            // Full urls are passed unchanged to WebViewActivity, but the
                            // CustomWebviewActivity branch below still prefixes home_url.
                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                            ) {
                                val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString("link", clicked.data_subCat!!.url ?: "")
                                bundle1.putString("slug", clicked.data_subCat!!.title)
                                bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                intent1.putExtra("extra", bundle1)
                                this@HomeActivity.startActivity(Intent(intent1))

                            } else {
                                try {
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + (clicked as BaseItem).data_subCat!!.url
                                    )
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }

                        else if (!(clicked.data_subCat!!.url ?: "").contains("#")) {

                            if ((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "1"
                                && !((((((SharedPreference.instance.selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null))
                            ) {
                                val intent1 = Intent(this@HomeActivity.applicationContext, WebViewActivity::class.java)
                                val bundle1 = Bundle()
                                bundle1.putString(
                                    "link",
                                    SharedPreference.instance.selectedStore!!.home_url + clicked.data_subCat!!.url
                                )
                                bundle1.putString("slug", clicked.data_subCat!!.title)
                                bundle1.putString("page_id", clicked.data_subCat!!.id.toString())
                                intent1.putExtra("extra", bundle1)
                                this@HomeActivity.startActivity(Intent(intent1))

                            } else {
                                try {
                                    val intent1 = Intent(this@HomeActivity.ctx, CustomWebviewActivity::class.java)
                                    val bundle1 = Bundle()
                                    bundle1.putString(
                                        "link",
                                        SharedPreference.instance.selectedStore!!.home_url + (clicked as BaseItem).data_subCat!!.url
                                    )
                                    intent1.putExtra("extra", bundle1)
                                    ContextCompat.startActivity(this@HomeActivity.ctx!!, Intent(intent1), bundle1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }

                    }
                }

            }

        }


        // A leaf click handles the item first, then closes the drawer, then hides the keyboard.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)
        }



        // A group click stores the item in clickedObject before handling it and leaves the drawer
        // open.
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            clickedObject = item
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@HomeActivity)
            closeSearch.performClick()
        }
    }

}
