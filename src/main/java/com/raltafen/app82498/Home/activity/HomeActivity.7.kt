package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.data.CustomDataProvider
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.MultiLevelListView
import com.raltafen.app82498.structure.NestType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.Locale

// This file holds one part of the HomeActivity class: the search view setup, the cart badge,
// the navigation menu loading and the multi-level menu configuration. Members used here
// but declared in other parts of the class:
// internal val homeLay: RelativeLayout
// internal val nc: NetworkCall
// internal val marker: TextView
// var searchView: SearchView
// internal val searchProduct: AppTextViewLight
// internal val searchProductsLay: LinearLayout
// internal var searchview: ImageView
// private fun initViews()
// private class ListAdapter : MultiLevelListAdapter
class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    companion object

    private var api: API? = null
    private var packagesArray: Array<Data>? = null
    private var drawerItems: DrawerItems? = null
    private var service_type: String? = null
    private val mOnItemClickListener = HomeItemClickListener()
    private var multiLevelListView: MultiLevelListView? = null
    private var appsettings: AppSettings? = null
    private var finalapipages= ""
    private var userProfile: ImageView? = null
    private fun applyLanguage(activity: Activity, language: String) {
        val myLocale = Locale(language)
        val res = resources
        val conf = res.configuration
        val dm = res.displayMetrics
        // Sets both the JVM default locale and the resource configuration, then rebuilds the views
        // so their text is loaded in the new language.
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    private fun setProfileIcon() {
        userProfile!!.visibility = View.VISIBLE
    }

    fun InitSearchView() {
        searchView = this.findViewById(R.id.searchSV) as SearchView
        searchView!!.isIconified = true
        searchView!!.visibility = View.VISIBLE
        // Returning false lets SearchView carry out its default close behaviour after the search
        // label and layout are shown again.
        searchView!!.setOnCloseListener {
            searchProduct!!.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView!!.isFocusable = false
            searchView!!.isIconified = true
            false
        }
        searchView!!.setOnSearchClickListener {
            searchView!!.isFocusable = true
            searchProduct!!.visibility = View.GONE
        }
        val v = searchView!!.findViewById<View>(R.id.search_plate)
        searchview = searchView!!.findViewById<View>(R.id.search_button) as ImageView
        // Makes the default search plate background transparent.
        v.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView!!.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The query is saved before the keyboard closes. Returning false leaves the default
            // submit handling to SearchView.
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance().putString(Const.SEARCHED_QUERY, query)
                Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // Assumes current activity is the searchable activity
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // getSearchableInfo returns null unless this component declares searchable metadata.
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

    }



    private fun setMarker() {
        // A null cart list leaves the badge unchanged. An empty list hides it, and otherwise it
        // shows the item count.
        if (SharedPreference.getInstance().getCartProductsArrayList() != null) {
            val cartArrayList =
                SharedPreference.getInstance().getCartProductsArrayList()
            if (cartArrayList.size > 0) {
                marker!!.text = "" + cartArrayList.size
                marker!!.visibility = View.VISIBLE

            } else {
                marker!!.visibility = View.GONE
            }
        }
    }
    private fun checkMenuUpdate() {
        getGenericNavItems()
    }

    private fun setGenericNavItems() {
        SharedPreference.getInstance().getDrawerItems()
    }

    private fun getDashboardItems() {
        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }

    private fun getGenericNavItems() {

        // A missing store or theme falls back to defaults, so appsettings is never null and the
        // let block always runs.
        var theme =
            SharedPreference.getInstance().getSelectedStore()?.theme ?: Theme()
        appsettings = theme.app_settings ?: AppSettings()

        appsettings?.let {
            var query = ""
            if ((it.menu?.menu_type ?: "") == "custom") {
                if (it.menu?.custom_menu_categories?.enable ?: false) {
                    // A missing store or service_type counts as 0, so categories are still
                    // fetched. Types above 3 never request categories.
                    if ((SharedPreference.getInstance().getSelectedStore()?.service_type ?: 0) <= 3) {
                        nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.GET, JsonObject())
                    }
                }
                if (it.menu?.custom_menu_pages?.enable ?: false) {
                    // Builds one include[] parameter per configured page, joined with "&": ["a",
                    // "b"] gives "include[]=a&include[]=b". An empty list sends a bare
                    // "include[]".
                    if (!it.menu?.custom_menu_pages?.include!!.isEmpty()) {
                        (it.menu?.custom_menu_pages?.include ?: ArrayList<String>()).forEachIndexed { index, s ->
                            query += "include[]=" + s
                            if (index < (it.menu?.custom_menu_pages?.include?:
                            ArrayList<String>()).size - 1) {
                                query += "&"
                            }
                        }
                    }else{
                        query +="include[]"
                    }
                    // Example: with include ["a"] the request goes to API_GET_PAGES +
                    // "?include[]=a".
                    finalapipages = api!!.API_GET_PAGES + "?" + query
                    nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
                }
                // Only when neither pages nor categories are enabled is the drawer built here,
                // straight from packagesArray (which may be null), with no request made.
                if (it.menu?.custom_menu_pages?.enable != true) {
                    if (it.menu?.custom_menu_categories?.enable != true) {
                        drawerItems = DrawerItems()
                        drawerItems!!.data = packagesArray
                        confMenu()
                    }
                }
            }
            else{
                // Any menu type other than "custom", including a missing one (treated as ""),
                // fetches the menu from API_MENU.
                nc.NetworkAPICall(api!!.API_MENU, false, Const.GET, JsonObject())

            }


        }


    }

    private fun addFrag() {
        // Runs whatever click handler homeLay has, as if the user tapped it.
        homeLay.performClick()
    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }
    private fun confMenu() {
        multiLevelListView = findViewById<View>(R.id.multiLevelMenu) as MultiLevelListView
        multiLevelListView!!.isAlwaysExpanded = false
        multiLevelListView!!.nestType = NestType.MULTIPLE
        // The adapter is attached to the list before its data items are set.
        val adapter: ListAdapter = ListAdapter()
        multiLevelListView!!.setAdapter(adapter)
        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)
        val listItems: List<BaseItem> = CustomDataProvider.getInitialItems(this)
        adapter.setDataItems(listItems)
    }

}
