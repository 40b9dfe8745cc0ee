/*
 * Shows the store's product categories as an expandable multi-level list, with a themed toolbar, a
 * search box, a cart badge, an optional banner ad and a breadcrumb trail. onViewCreated reads the
 * hosting activity's intent extras and picks the toolbar title. It then binds views in initView
 * and calls getSubCategories, which loads the category tree from the Room cache on a joined worker
 * thread and falls back to a network request whose SuccessCallBack parses, caches and displays it.
 * Taps go through mOnItemClickListener: a leaf opens ProductsActivity, while a group tap tracks
 * its depth in innerlevel, parentPosition and childPosition, swaps the adapter's data and pushes a
 * breadcrumb. Tapping a previous breadcrumb resets that state and restores the top-level list, and
 * ListAdapter draws each row indented and tinted by its nesting level.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.raltafen.app82498.R
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.Home.activity.ErrorActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericFilter.CategoryListData
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.GeneralSettings
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.ModelClasses.StoreModel.bottom_menu_items
import com.raltafen.app82498.NewScreens.SideMenuActivity
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.breadcrumbs.krumbsview.KrumbsView
import com.raltafen.app82498.breadcrumbs.model.Krumb
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.data.CustomDataProvider
import com.raltafen.app82498.drawer.views.LevelBeamView
import com.raltafen.app82498.structure.ItemInfo
import com.raltafen.app82498.structure.MultiLevelListAdapter
import com.raltafen.app82498.structure.MultiLevelListView
import com.raltafen.app82498.structure.NestType
import com.raltafen.app82498.structure.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall created in initView asks getAPIB to
 * build the request and then reports back through SuccessCallBack or ErrorCallBack.
 */
class ProductCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {

    /**
     * Bound in initView. It only gets an adapter once category data exists, either from the cache
     * branch of getSubCategories or from setSubCategories.
     */
    var multiLevelMenu: MultiLevelListView? = null
    /**
     * Is 0 until a group tap replaces the list with a subcategory list, then 1. It picks which
     * expand branch onGroupItemClicked runs, and the breadcrumb's previous-item listener sets it
     * back to 0.
     */
    private var level = 0
    /**
     * Records the idxInLevel of the tap that moved level from 0 to 1. It is reset to 0 together
     * with level.
     */
    private var levelposition = 0
    /**
     * Reset to 0 only by the breadcrumb previous-item listener in onViewCreated.
     */
    var innerlevel = 0
    private var api: API? = null
    /**
     * Created in initView. getSubCategories calls it when the cache is empty, so initView must run
     * before getSubCategories.
     */
    internal lateinit var nc: NetworkCall
    /**
     * Set in onViewCreated, either from the dashboard section label or from a stored dashboard
     * item. initView and setUiColor then copy it into both toolbar text views.
     */
    var title: String? = ""
    /**
     * Read as a String from the "extra" bundle. getAPIB sends it as the "category" query parameter
     * and it stays null when that bundle lacks the key.
     */
    var categoryId: String? = ""
    private var listAdapter: ListAdapter? = null
    private var subCategory: Data? = null
    /**
     * Holds the root of the category tree. onGroupItemClicked indexes into it with parentPosition
     * and childPosition, and the breadcrumb reset lists it again as the top level.
     */
    private var subCategoriesArrayList: ArrayList<Data> = ArrayList()
    /**
     * request and requestUrl are filled by getAPIB so that a parse failure in SuccessCallBack can
     * attach them to the Crashlytics report.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    private var sectionNameLabel: String? = ""
    /**
     * Holds the "iv_back" value from the dashboard bundle. In initView only the exact string "yes"
     * shows the back button; any other value, including null, takes the hamburger and cart rules
     * path.
     */
    private var bundleValue: String? = ""
    internal var b: Bundle? = null
    /**
     * Holds the last group item tapped. ListAdapter paints the row whose object equals it with the
     * callClr background.
     */
    internal var clickedObject: Any? = null
    /**
     * Pushes a crumb named after the tapped item, but only when the row is now expanded, the item
     * has data_subCat and the view's size property lies between 0 and 20. Each call sets the
     * typeface and separator icon. The first crumb, when the list is empty or holds one item, also
     * sets the previous-item text colour; later crumbs set the separator tint instead.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {

        // Made visible on every call, even when no crumb is added; the previous-item listener
        // hides it again.
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.VISIBLE

        if (itemInfo.isExpanded) {
            if (((obj as BaseItem).data_subCat != null)) {
                if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0) {
                    if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20) {
                        val krumbName: String = obj.name!!
                        if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty() || requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size <= 1) {
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).typeface =
                                "fonts/Poppins-Light.ttf"
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(
                                R.drawable.ic_forwardsvg
                            )
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .previousItemTextColor = ContextCompat.getColor(requireContext(), R.color.breadcrumbcolor)
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .addItem(Krumb(krumbName))
                        } else {
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).typeface =
                                "fonts/Poppins-Light.ttf"
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).separatorTintColor = ContextCompat.getColor(requireContext(), R.color.breadcrumbcolor)
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .addItem(Krumb(krumbName))
                        }

                    }
                }
            }
        }

    }

    /**
     * Both callbacks end in showItemDescription, so a category with no subcategories opens its
     * product list. Group taps also replace the list data and add a breadcrumb.
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        // Acts only when the item's sub_categories list is empty. It passes the title and numeric
        // id to ProductsActivity in an "extra" bundle.
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            val intent = Intent(context, ProductsActivity::class.java)
            val bundle = Bundle()
            if ((obj as BaseItem).data_subCat!!.sub_categories!!.size == 0) {
                // If anything inside the try throws, for example a null id hitting !!, the catch
                // opens the same screen with the same title and CATEGORY_ID 0.
                try {
                    var sid = 0
                    var data_subCat = obj.data_subCat
                    sid = data_subCat!!.id!!
                    sid.toString()
                    bundle.putString(
                        Constants.TITLE,
                        obj.data_subCat!!.title
                    )
                    bundle.putInt(Constants.CATEGORY_ID, sid.toString().toInt())
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                } catch (e: Exception) {
                    var data_subCat = obj.data_subCat
                    bundle.putString(Constants.TITLE, data_subCat!!.title)
                    bundle.putInt(Constants.CATEGORY_ID, 0)
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                }
            }
        }

        // Called for rows that are not groups. It opens products for a leaf and closes the soft
        // keyboard.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Expands a tapped group by loading its children into the adapter. The children are found
        // by walking subCategoriesArrayList along the indexes remembered at each depth.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            // Set before the list is rebuilt so that ListAdapter can highlight this row as the new
            // views are drawn.
            clickedObject = item

            // Counts group taps since the breadcrumb was last reset. The count picks which nesting
            // depth idxInLevel indexes into: 1 is the top-level list, 2 is a child of
            // parentPosition, and 3 is a grandchild under childPosition.
            innerlevel += 1

            // Takes the child count of the tapped node. It stays 0 when innerlevel goes past 3, so
            // deeper taps expand nothing.
            var shouldExpand = 0
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel

                // With subCategoriesArrayList[2] holding 5 subcategories, tapping index 2 at depth
                // 1 gives shouldExpand = 5 and sets parentPosition = 2.
                shouldExpand =
                    subCategoriesArrayList.get(itemInfo.idxInLevel).sub_categories!!.size

            } else if (innerlevel == 2) {
                // Remembered so that a tap at depth 3 can find its node under parentPosition and
                // then childPosition.
                childPosition = itemInfo.idxInLevel

                shouldExpand =
                    subCategoriesArrayList.get(parentPosition).sub_categories!!.get(itemInfo.idxInLevel).sub_categories!!.size
            } else if (innerlevel == 3) {
                shouldExpand =
                    subCategoriesArrayList.get(parentPosition).sub_categories!!.get(childPosition).sub_categories!!.get(
                        itemInfo.idxInLevel
                    ).sub_categories!!.size

            }


            // The first expansion replaces the visible list with the children of top-level entry
            // idxInLevel. For example, tapping index 2 with 5 children shows those 5 rows and
            // moves level to 1.
            if (shouldExpand > 0 && level == 0) {
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        context,
                        subCategoriesArrayList.get(itemInfo.idxInLevel).sub_categories
                    )
                )
                level += 1
                levelposition = itemInfo.idxInLevel
            } else if (shouldExpand > 0 && level == 1) {
                try {
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getSubcategoriesForListing(
                            context,
                            (if (innerlevel == 3) subCategoriesArrayList.get(parentPosition).sub_categories!!.get(childPosition) else subCategoriesArrayList.get(parentPosition)).sub_categories!!.get(itemInfo.idxInLevel).sub_categories
                        )
                    )
                } catch (e: Exception) {
                }
            }

            // Runs after any expansion. It opens products only for a leaf, adds a crumb when the
            // row is expanded, and then collapses the search bar.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
            // Fires the closeSearch listener set in initView, which hides the search layout and
            // brings back the main toolbar.
            requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
        }
    }
    private var hamburger: LinearLayout? = null
    var iv_hamburger: ImageView? = null

    /**
     * parentPosition and childPosition hold the idxInLevel values taken at innerlevel 1 and 2. The
     * breadcrumb reset does not clear them; the next tap at that depth overwrites them.
     */
    var parentPosition = 0;
    var childPosition = 0;
    /**
     * The DASHBOARD bundle from the host intent. It supplies the section label and the "iv_back"
     * flag.
     */
    internal var dashboardBundle: Bundle? = null

    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    /**
     * Runs in a fixed order: ad setup, reading the intent extras, choosing the title, initView,
     * setMarker, getSubCategories, setUiColor, then the breadcrumb listener. setUiColor uses
     * fields that initView assigns through !!, so it must come after it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the Mobile Ads SDK with an empty completion callback before any banner is
        // requested below.
        MobileAds.initialize(context) { }


        // Places a banner only when app_monetization exists and product_categories_page_toggle is
        // 1. The first product_categories_page_ads entry chooses adViewTop for "top" or
        // adViewBottom for "bottom", matched case-sensitively; any other position adds no ad.
        // Missing settings throw inside the try and are printed, and the page carries on without
        // an ad.
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                if (SharedPreference.getInstance()
                        .selectedStore!!.theme!!.app_monetization!!
                        .android!!.product_categories_page_toggle != null && SharedPreference.getInstance()
                        .selectedStore!!.theme!!.app_monetization!!
                        .android!!.product_categories_page_toggle == 1
                ) {
                    if (SharedPreference.getInstance()
                            .selectedStore!!.theme!!.app_monetization!!
                            .android!!.product_categories_page_ads!!.get(0).ad_position.equals(
                            "top",
                            ignoreCase = false
                        )
                    ) {
                        val mAdView = AdView(context)
                        mAdView.setAdSize(AdSize.BANNER)
                        mAdView.adUnitId =
                            SharedPreference.getInstance()
                                .selectedStore!!.theme!!.app_monetization!!
                                .android!!.product_categories_page_ads!!.get(0).ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    } else if (SharedPreference.getInstance()
                            .selectedStore!!.theme!!.app_monetization!!
                            .android!!.product_categories_page_ads!!.get(0).ad_position.equals(
                            "bottom",
                            ignoreCase = false
                        )
                    ) {
                        val mAdView = AdView(context)
                        mAdView.setAdSize(AdSize.BANNER)
                        mAdView.adUnitId =
                            SharedPreference.getInstance()
                                .selectedStore!!.theme!!.app_monetization!!
                                .android!!.product_categories_page_ads!!.get(0).ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Category id and dashboard data both come from the host activity's intent, not from
        // fragment arguments.
        val bundle: Bundle? = requireActivity().intent.getBundleExtra("extra")
        if (bundle != null) {
            categoryId = bundle.getString(Constants.CATEGORY_ID)
        }
        dashboardBundle = requireActivity().intent.getBundleExtra(Constants.DASHBOARD)

        if (dashboardBundle != null) {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = dashboardBundle!!.getString("iv_back")
        }

        if (sectionNameLabel.isNullOrEmpty()) {
            // No section label was passed, so take the title from the stored dashboard items
            val thread = Thread {
                try {
                    dashboardItemsArrayList =
                        AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao()
                            .getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (e: Exception) {
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Every item whose view_type matches "cate_2xn" exactly overwrites title, so the last
            // match in the list wins.
            for (item: DashboardItems in dashboardItemsArrayList) {
                if (item.style!!.view_type.equals("cate_2xn", false)) {
                    title = item.label
                }
            }
        } else {
            title = sectionNameLabel
        }
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()

        // Any previous-crumb tap returns all the way to the root. It drops the last crumb, resets
        // level, levelposition and innerlevel, lists the top-level categories again, then hides
        // the trail and empties it.
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0

            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    context,
                    subCategoriesArrayList
                )
            )
            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.GONE
            innerlevel = 0

            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

        }

    }
    /**
     * Themes the header from the store's base_style. Missing store or theme fall back to empty
     * objects, so only a null base_style skips the theming. The secondary colour tints icons and
     * text, and the primary colour fills the toolbar, card and hamburger backgrounds.
     */
    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if(baseStyle != null ){
            var searchDrawable = requireView().findViewById<ImageView>(R.id.search).drawable
            searchDrawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            var cartdrawable = requireView().findViewById<ImageView>(R.id.cart).drawable
            cartdrawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            // Both toolbar title views, toolbar_title and text_toolbar, receive the same title and
            // colour.
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text =
                title
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.text = title
            hamburger!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            iv_hamburger!!.getDrawable().setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            // SRC_IN replaces the back icon's pixels with the colour while keeping its alpha.
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)
        }
       }

    /**
     * Loads the cached category tree first. categorylistdata starts as an empty CategoryListData
     * and becomes null only when the query returns null, in which case the current list is kept.
     */
    private fun getSubCategories() {
        var categorylistdata: CategoryListData? = CategoryListData()

        try {
            val thread = Thread {
                categorylistdata = AppDataBase.getAppDatabase(context as Activity).categorylist().getCategorydata(null);
            }
            // join makes the read finish before the emptiness check below.
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }

        if (categorylistdata != null) {
            subCategoriesArrayList = categorylistdata!!.data
        }

        // Nothing cached locally, so load the categories from the server
        if (subCategoriesArrayList == null || subCategoriesArrayList.isEmpty()) {
            val jsonObject = JsonObject()
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, jsonObject)
        } else {
            // Cache hit: the same adapter setup as setSubCategories, without any network request.
            progress_Bar!!.visibility = GONE
            listAdapter = ListAdapter()
            multiLevelMenu!!.setAdapter(listAdapter)
            multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    context,
                    subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Refreshes the cart badge when the fragment comes back, for example after the cart screen,
     * and collapses the search bar.
     */
    override fun onResume() {
        super.onResume()
        setMarker(requireView())
        requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * Shows the cart item count on the badge, e.g. 3 products show "3", and hides it at 0. If the
     * stored cart list is null, the badge is left as it is.
     */
    private fun setMarker(v: View) {
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        if (SharedPreference.getInstance().getCartProductsArrayList() != null) {
            val products = SharedPreference.getInstance().getCartProductsArrayList()
            val size = products.size
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + size
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the view fields, chooses between the back button and the hamburger, decides cart
     * visibility, and creates api and nc. It also wires the back, hamburger, cart, search,
     * close-search and keyboard-search actions.
     */
    private fun initView(v: View) {
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        card_toolbar = v.findViewById(R.id.card_toolbar);
        progress_Bar = v.findViewById(R.id.progressBar);
        iv_back = v.findViewById(R.id.iv_back);
        ll_back = v.findViewById(R.id.ll_back);
        iv_cart = v.findViewById(R.id.iv_cart)
        multiLevelMenu = v.findViewById(R.id.multiLevelMenuCategory)
        text_toolbar = v.findViewById(R.id.text_toolbar);
        hamburger = v.findViewById(R.id.hamburger)
        iv_hamburger = v.findViewById(R.id.iv_hamburger)
        text_toolbar!!.text = title
        iv_cart!!.visibility = GONE
        iv_back!!.setOnClickListener({ (context as Activity).finish() })
        if (bundleValue.equals("yes", ignoreCase = false)) {
            ll_back!!.visibility = View.VISIBLE
            // A missing store, theme, settings or flag counts as 0 through the ?: defaults, which
            // shows the cart.
            if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0) {
                cartLay!!.visibility = View.VISIBLE
            } else {
                cartLay!!.visibility = View.GONE
            }
        } else {
            // Only a menu_type that is neither "" nor null shows the hamburger.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "") {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                    hamburger!!.visibility = View.VISIBLE
                } else {
                    hamburger!!.visibility = View.GONE
                }
            } else {
                hamburger!!.visibility = View.GONE
            }

           // Each bottom-menu item whose item_type contains "cart" overwrites cartLay's
           // visibility, so the last such item decides. Status 1 hides it; otherwise the
           // login-module flag decides. Missing bottom-menu data throws, and the catch applies
           // only the login-module rule. With no cart item in the list, the layout's own
           // visibility stays.
           try {
                for (items: bottom_menu_items in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (items.item_type!!.contains("cart", ignoreCase = false)) {
                        if (items.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0){
                            cartLay!!.visibility = View.VISIBLE
                        } else{ cartLay!!.visibility = View.GONE}
                    }
                }
            } catch (e: Exception) {
                if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0){
                    cartLay!!.visibility = View.VISIBLE
                } else{ cartLay!!.visibility = View.GONE}
            }

            ll_back!!.visibility = View.GONE
        }


        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // On ACTION_DOWN the activity finishes at the first touch rather than on
                // release.
                if (event?.getAction() == MotionEvent.ACTION_DOWN) {
                    (context as Activity).finish()
                }

                // Still hands the event to the view's own touch handling and returns its result,
                // or true when the view is null.
                return v?.onTouchEvent(event) ?: true
            }
        })


        hamburger!!.setOnClickListener {
            val intent = Intent(context, SideMenuActivity::class.java)
            startActivity(intent)
        }

        // nc is created here with this fragment as its callback. getSubCategories depends on it,
        // which fixes the call order in onViewCreated.
        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)

        requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        // Groups start collapsed, and NestType.MULTIPLE is passed to the list's nesting mode.
        multiLevelMenu!!.isAlwaysExpanded = false
        multiLevelMenu!!.setNestType(NestType.MULTIPLE)
        // Opens CartReplacementActivity with an "extra" bundle whose "iv_back" is "yes".
        requireView().findViewById<ImageView>(R.id.cart).setOnClickListener{
            var intent = Intent(context, CartReplacementActivity::class.java)
            var bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        // Swaps the main toolbar for the search field, focuses it and raises the keyboard.
        // closeSearch below reverses these steps.
        requireView().findViewById<ImageView>(R.id.search).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(context as Activity)
        }

        requireView().findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(context as Activity)
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE

        }
        // Only the IME search action runs performSearch and consumes the event. Other actions
        // return false, so they get their default handling.
        requireView().findViewById<EditText>(R.id.searchEditText)
            .setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return@OnEditorActionListener true
                } else {
                    return@OnEditorActionListener false
                }
            })

    }
    /**
     * Trims every character up to and including space from both ends. For example "  shoes "
     * becomes "shoes" and is passed as "searchKeyword", while a blank field does nothing.
     */
    private fun performSearch() {
        val searchEditText = requireView().findViewById<EditText>(R.id.searchEditText).text

        if(searchEditText.toString().trim { it <= ' ' }.isNotEmpty()){
            val intent = Intent(context,ProductsActivity::class.java)
            intent.putExtra("searchKeyword",searchEditText.toString().trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }

    /**
     * Drops the adapter reference when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }


    /**
     * Builds the request only for API_GET_PRODUCT_CATEGORIES and returns null for any other type.
     * The JSON with type and category_id is only logged and kept in request for crash reports. The
     * request sent is a GET carrying the "category" query parameter with a 15000 ms timeout.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "subcategories")
            jsonObject.addProperty("category_id", categoryId)

            request = jsonObject.toString();
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())

            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES)
                .addQuery("category", categoryId)
                .setTimeout(15000)
        }
        return null
    }

    /**
     * Parses each array entry into Data and rebuilds the list from scratch. Any JsonParseException
     * reports to Crashlytics, opens ErrorActivity and returns without caching. On success the
     * whole list is written to Room and shown. An empty array caches and shows an empty list.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson: Gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // A new list, so a repeated callback does not append to earlier data.
            subCategoriesArrayList = ArrayList()
            var i = 0
            val size: Int = jsonArray.length()
            if (size > 0) {
                do {
                    // The loop breaks once nextIndex reaches size, so for size 3 it
                    // parses indices 0, 1 and 2 and then stops.
                    val nextIndex = i + 1
                    try {
                        subCategory =
                            gson.fromJson(jsonArray[i].toString(), Data::class.java)
                        subCategoriesArrayList.add(subCategory!!)
                        if (nextIndex >= size) {
                            break
                        } else {
                            i = nextIndex
                        }
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        // Custom keys let the crash report show which URL and request body
                        // produced the bad JSON.
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message.plus("---->").plus(e.cause))
                        Crashlytics.logException(e)
                        startErrorActivity()

                        return
                    }
                } while (true)
            }

            // Cache the loaded categories in the local database
            val categorylist = CategoryListData()
            categorylist.data = (subCategoriesArrayList)

            // join makes the insert finish before the list is shown. A later getSubCategories call
            // then finds the cache filled and skips the network.
            val thread = Thread {
                AppDataBase.getAppDatabase(context as Activity).categorylist().insert(categorylist)
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = GONE
            setSubCategories()
        }

    }

    /**
     * Hides the progress bar and shows the raw error string as a toast. The list stays empty, with
     * no retry.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = GONE
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishing the host activity means Back does not return to the page that failed to load.
     */
    private fun startErrorActivity() {
        startActivity(Intent(context, ErrorActivity::class.java))
        (context as Activity).finish()
    }

    /**
     * Used after a network load. It repeats the adapter setup of the cache branch in
     * getSubCategories with the freshly parsed list.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        multiLevelMenu!!.setAdapter(listAdapter)
        multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(
                context,
                subCategoriesArrayList
            )
        )
    }

    /**
     * These view fields are null until initView assigns them. Code that runs earlier and uses them
     * with !! would throw.
     */
    var progress_Bar: ProgressBar? = null
    var iv_back: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null
    var cartMarker: TextView? = null
    var cartLay: FrameLayout? = null
    var card_toolbar: CardView? = null
    /**
     * Set by setUiColor from the selected store's theme.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Starts empty, so the title loop in onViewCreated runs safely even when the worker thread's
     * query fails.
     */
    private var dashboardItemsArrayList = ArrayList<DashboardItems>()

    /**
     * Leaves the tree shape to CustomDataProvider, which works on BaseItem objects, and draws each
     * row according to its ItemInfo level.
     */
    private inner class ListAdapter() : MultiLevelListAdapter() {
        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        // Reuses recycled rows through the ViewHolder kept in the view's tag. A property set for
        // one item stays on the row unless it is set again, so name colour and background are
        // reset on every call before the level branches.
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            var v: View

            if (convertView == null) {
                holder = ViewHolder()
                // Inflated without a parent, then reused through convertView on later calls.
                v = LayoutInflater.from(context).inflate(R.layout.category_list_item, null)
                holder.nameView =
                    v.findViewById<View>(R.id.dataItemName) as TextView
                holder.arrowView =
                    v.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView =
                    v.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay = v.findViewById(R.id.mainLay)
                holder.underlineLay = v.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = v.findViewById(R.id.dynamicMargin)
                holder.parentLayout = v.findViewById(R.id.parentLayout)

                v.tag = holder

            } else {
                v = convertView
                holder = v.tag as ViewHolder
            }
            holder.nameView!!.text = (obj as BaseItem).name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    context as Activity, R.color.innerSecondaryTxtColor
                )
            )
            v.setBackgroundResource(R.color.innerPrimaryTxtColor)


            if (itemInfo.level === 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
            }

            // At the top level, "MY ACCOUNT" and "MY ORDERS" show only for non-guests, each with
            // its own icon. "ABOUT US", "SHARE APP", "BLOG" and "LOGIN/REGISTER" are always
            // hidden. Names must match exactly, including case.
            if (itemInfo.level === 0) {
                if (obj.name.equals("MY ACCOUNT")) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE

                        holder.imageView!!.background = ContextCompat.getDrawable(
                            context as Activity, R.drawable.account
                        )
                    }
                } else if (obj.name.equals("MY ORDERS")) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE

                        holder.imageView!!.background = ContextCompat.getDrawable(
                            context as Activity, R.drawable.order
                        )
                    }
                } else if (obj.name.equals("ABOUT US")) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (obj.name.equals("SHARE APP")) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (obj.name.equals("BLOG")) {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                } else if (obj.name.equals("LOGIN/REGISTER")) {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE

                        holder.imageView!!.background = null
                    }
                } else {
                    // Top-level indent is (0+1)*10 dp converted to pixels, e.g. 20 px at density
                    // 2, as the left margin.
                    val px: Int =
                        ((itemInfo.level + 1) * 10 * resources.displayMetrics.density).toInt()
                    var params: LinearLayout.LayoutParams =
                        holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(px, 0, 0, 0)
                    params.marginStart = 0
                    holder.dynamicMargin!!.layoutParams = params

                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    holder.imageView!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level === 1) {
                // Level 1 indent is (1+1)*15 = 30, scaled by density for the left margin (60 px at
                // density 2). marginStart gets the unscaled 30.
                val level = (itemInfo.level + 1) * 15
                val px: Int = (level * resources.displayMetrics.density).toInt()
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(px, 0, 0, 0)
                params.marginStart = level
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            } else if (itemInfo.level === 2) {
                // Levels 2 to 5 use the unscaled value for both margins: 45, 60, 75 and 90 px.
                // Rows deeper than 5 keep whatever margins the reused view already had.
                val level = (itemInfo.level + 1) * 15

                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(level, 0, 0, 0)
                params.marginStart = level
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
            } else if (itemInfo.level === 3) {
                val level = (itemInfo.level + 1) * 15

                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(level, 0, 0, 0)
                params.marginStart = level
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
            } else if (itemInfo.level === 4) {
                val level = (itemInfo.level + 1) * 15

                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(level, 0, 0, 0)
                params.marginStart = level
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
            } else if (itemInfo.level === 5) {
                val level = (itemInfo.level + 1) * 15

                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(level, 0, 0, 0)
                params.marginStart = level
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.appThemeColor
                    )
                )
                v.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
            }

            // Expandable rows get a down arrow when open and a chevron when closed, and their name
            // colour overrides the per-level colour. The row equal to clickedObject gets the
            // callClr background.
            if (itemInfo.isExpandable) {

                if (clickedObject != null && clickedObject == obj)
                    v.setBackgroundResource(R.color.callClr)

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity, R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE

                holder.arrowView!!.setImageResource(
                    if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp
                )
            } else {

                // Leaf rows at the top level use the secondary text colour, deeper leaves the
                // theme colour, and the arrow is hidden.
                if (itemInfo.level === 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.appThemeColor
                        )
                    )
                }


                holder.arrowView!!.visibility = View.GONE
            }
            return v
        }

        // Caches one row's child views so recycled rows skip repeated findViewById lookups.
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var parentLayout: LinearLayout? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
        }
    }

    /**
     * The toolbar home action finishes the host activity and then closes the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(context as Activity)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    fun onBackPressed() {
        (context as Activity).finish()
    }


    companion object {

        /**
         * Takes no arguments; the fragment reads its inputs from the host activity's intent.
         */
        fun newInstance(): Fragment {
            return ProductCategoryFragment()
        }
    }


}
