package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.ModelClasses.StoreModel.AppBottomMenu
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.NewScreens.Fragments.AllPagesFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchFragment
import com.raltafen.app82498.NewScreens.Fragments.CartFragment
import com.raltafen.app82498.NewScreens.Fragments.CustomeWebviewFragment
import com.raltafen.app82498.NewScreens.Fragments.MyAccountFragment
import com.raltafen.app82498.NewScreens.Fragments.MyOrdersFragment
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryFragment
import com.raltafen.app82498.NewScreens.Fragments.SearchFragment
import com.raltafen.app82498.NewScreens.Fragments.SettingsFragment
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.data.CustomDataProvider
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.MultiLevelListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

// Bottom navigation handling: for each menu position the home container's fragment
// is swapped and the ad views and app bar are toggled.
class HomeActivity : AppCompatActivity(),View.OnClickListener, NetworkCall.MyNetworkCallBack,ForcedUpdateChecker.OnUpdateNeededListener,BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    /**
     * Maps each bottom-bar id to a slot number (action_home 0, action_search 1, action_category 2,
     * action_cart 3, action_account 4). It then shows whatever screen the selected store's bottom
     * menu config assigns to that slot, so the id names do not decide the screen. Returning true
     * lets the bar mark the tapped item as selected in every case.
     */
    override fun onNavigationItemSelected(p0: MenuItem): Boolean {
        when (p0.itemId) {
            R.id.action_home -> {
                // The store, its theme, app settings, bottom menu and item list are read again on
                // every tap. If any of them is null, a NullPointerException is thrown here and the
                // screen is not left as it was.
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                // Every entry is checked, not just the first match. Two entries sharing slot 0
                // each run their branch and each commit a transaction. An empty list, or no entry
                // for slot 0, changes nothing and still returns true.
                for (items in menuItems!!) {
                    if (items.item_position == 0) { // Position for home
                        // The item_type comparisons are exact and case-sensitive. A type not in
                        // this chain falls through silently, leaving the current fragment, the ad
                        // views and the app bar untouched.
                        if (items.item_type.equals("home")) {
                            // Home is the only type that makes both ad containers and the app bar
                            // visible. Every other type hides all three, so only a home entry
                            // brings them back.
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            // add places the new fragment in homeContainer without removing any
                            // fragment already there. commit() only schedules the transaction,
                            // which runs on a later pass of the main thread. Committing after the
                            // activity state has been saved throws IllegalStateException.
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, homeFragment,"").commit()

                            // Messages go under the tag "Transaction" as "<slot>-<label>". The
                            // labels for the product_categories and post_categories types are
                            // product_category and blog_category, so search the log by label
                            // rather than by type.
                            Log.e("Transaction", "0-home")

                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            // replace removes every fragment currently in homeContainer before the
                            // new one is added.
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer,cartFragment, "").commit()
                            Log.e("Transaction", "0-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "0-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-orders")
                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            // Arguments have to be attached before the fragment is added.
                            // Fragment.setArguments throws IllegalStateException once the
                            // fragment's state has been saved.
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "0-web_view")
                        }
                    }
                }
                return true
            }
            // This id is driven by slot 1. The branches below repeat the slot 0 chain with only
            // the slot number and log prefix changed, so a new item type has to be added to all
            // five chains to work in every slot.
            R.id.action_search -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    // This comparison is the only link between action_search and slot 1; keep it
                    // in step with the id if the menu is reordered.
                    if (items.item_position == 1) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "1-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "1-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment, "").commit()
                            Log.e("Transaction", "1-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "1-orders")
                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "1-web_view")
                        }
                    }
                }
                return true
            }
            // This id is driven by slot 2, with the same type chain as the other slots.
            R.id.action_category -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    // This comparison binds action_category to slot 2.
                    if (items.item_position == 2) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "2-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "2-orders")

                        } else if (items.item_type.equals("web_view")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "2-web_view")
                        }
                    }
                }
                return true
            }
            // This id is driven by slot 3, with the same type chain as the other slots.
            R.id.action_cart -> {
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    // This comparison binds action_cart to slot 3.
                    if (items.item_position == 3) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "3-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "3-orders")

                        } else if (items.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "3-web_view")

                        }
                    }
                }
                return true
            }
            // This id is driven by slot 4, with the same type chain as the other slots.
            R.id.action_account->{
                val appSettings : AppSettings =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!
                val appBottomMenu : AppBottomMenu =
                    appSettings!!.app_bottom_menu!!
                val menuItems = appBottomMenu!!.bottom_menu_items!!
                for (items in menuItems!!) {
                    // This comparison binds action_account to slot 4, the highest slot read by
                    // this method. Entries with a larger position are never shown.
                    if (items.item_position == 4) {
                        if (items.item_type.equals("home")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.VISIBLE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.VISIBLE
                            val homeFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, homeFragment,"").commit()
                            Log.e("Transaction", "4-home")
                        } else if (items.item_type.equals("cart")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-cart")
                        } else if (items.item_type.equals("pages")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-pages")
                        } else if (items.item_type.equals("settings")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-settings")
                        } else if (items.item_type.equals("profile")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-profile")
                        } else if (items.item_type.equals("product_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-product_category")
                        } else if (items.item_type.equals("product_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-product_search")
                        } else if (items.item_type.equals("post_categories")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-blog_category")
                        } else if (items.item_type.equals("post_search")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-blog_search")
                        } else if (items.item_type.equals("orders")) {
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val cartFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                .add(R.id.homeContainer, cartFragment,"").commit()
                            Log.e("Transaction", "4-orders")

                        } else if (items.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility=View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility=View.GONE
                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility=View.GONE
                            val bundle=Bundle()
                            if(items.web_view_protocol==0)
                                bundle.putString("url","http://"+items.web_view_url);
                            else
                                bundle.putString("url","https://"+items.web_view_url);
                            val cartFragment = CustomeWebviewFragment()
                            cartFragment.arguments=bundle
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.homeContainer, cartFragment).commit()
                            Log.e("Transaction", "4-web_view")

                        }
                    }
                }
                return true
            }
        }
        // Ids other than the five above also report the selection as handled, so the bar still
        // highlights them.
        return true
    }

    /**
     * Holds no logic; calling it has no effect.
     */
    private fun getUserDetails() {
    }

    /**
     * Feeds the multi-level drawer list from CustomDataProvider. Every node handed in has to be a
     * BaseItem, otherwise the casts throw ClassCastException.
     */
    private inner  class  ListAdapter : MultiLevelListAdapter() {
        /**
         * Whenever the provider returns null sub-items for a node, this call throws a
         * NullPointerException instead of returning an empty list.
         */
        override fun getSubObjects(`object`: Any): MutableList<Any> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)!!
        }

        /**
         * Expandability is decided by the provider alone; the adapter adds no rule of its own.
         */
        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }
    }

    /**
     * The ScreenRemove callback is accepted and does nothing; the string passed in is discarded.
     */
    override fun screenValue(any: String) {

    }

    companion object
}
