package com.raltafen.app82498.Home.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    private var navigationView: BottomNavigationView? = null
    private var navigation_line: TextView? = null
    /**
     * This is shared by all five menu entries in navigationInit, so its value carries over from
     * one entry to the next.
     */
    private var icon_path: String? = ""

    // Sets up the bottom navigation bar from the selected store's theme settings; if no item
    // is shown, the bar is hidden and the home fragment is shown instead.
    private fun navigationInit() {
        navigationView = findViewById(R.id.navigation)
        navigation_line = findViewById(R.id.navigation_line)
        navigationView!!.setOnNavigationItemSelectedListener(this)
        // All five items start hidden so that only positions named in the store config can appear;
        // the all-hidden check after the loop relies on this.
        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
        navigationView!!.menu.findItem(R.id.action_account).isVisible = false
        try {
            // Any null along this chain throws and lands in the catch below, so a store without
            // bottom-menu settings gets the same fallback as an empty menu.
            val btnPos = SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!
            // Only the exact value 1 shows labels, and any other value hides them.
            if (btnPos.bottom_menu_show_text == 1) {
                navigationView!!.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            } else {
                navigationView!!.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
            }
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!
                    .equals("") && SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!
                    .equals(null)
            ) {
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE
                HomeFragment.clickInProgress
                // With no bottom bar, the top ad area and the app bar are made visible for the
                // home layout.
                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
                // The tag lookup keeps a second HomeFragment from being added when this runs again
                // or after the activity is recreated.
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    // The commit runs synchronously and does not throw if state was already saved,
                    // so the fragment is in place before this method returns.
                    supportFragmentManager.beginTransaction().replace(
                        R.id.homeContainer,
                        HomeFragment.newInstance(), Constants.homeFragment
                    ).commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
                return
            }
            // item_position 0 to 4 maps to home, search, category, cart and account, and any other
            // position is ignored. If two entries share a position, the later one decides that
            // item's visibility, title and icon.
            for (bottom_menu_items in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                if (bottom_menu_items.item_position == 0) {
                    // The item is shown first and hidden again in the else branch, so it ends up
                    // visible only when status is 1.
                    navigationView!!.menu.findItem(R.id.action_home).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            // Assigning selectedItemId acts like a tap and calls
                            // onNavigationItemSelected. If several entries have is_default 1, the
                            // last one processed stays selected.
                            navigationView!!.selectedItemId = R.id.action_home
                        }
                        navigationView!!.menu.findItem(R.id.action_home).title =
                            bottom_menu_items.item_name
                        // icon_path is a field and is not reset per entry. A type other than
                        // light, regular or bold reuses the previous entry's folder, or "" for the
                        // first, which gives a double slash in the URL.
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        // With icons.light = "light" and item_icon = "home.png", this loads
                        // "<aws_url>/light/home.png". The load is asynchronous and bound to this
                        // activity's lifecycle, so the icon arrives after the title is set.
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(HomeActivityNavigationInit1(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_home
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 1) {
                    navigationView!!.menu.findItem(R.id.action_search).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_search
                        }
                        navigationView!!.menu.findItem(R.id.action_search).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(HomeActivityNavigationInit2(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_search
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 2) {
                    navigationView!!.menu.findItem(R.id.action_category).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_category
                        }
                        navigationView!!.menu.findItem(R.id.action_category).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(HomeActivityNavigationInit3(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_category
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 3) {
                    navigationView!!.menu.findItem(R.id.action_cart).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_cart
                        }
                        navigationView!!.menu.findItem(R.id.action_cart).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(HomeActivityNavigationInit4(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_cart
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
                    }
                }
                if (bottom_menu_items.item_position == 4) {
                    navigationView!!.menu.findItem(R.id.action_account).isVisible = true
                    if (bottom_menu_items.status == 1) {
                        if (bottom_menu_items.is_default == 1) {
                            navigationView!!.selectedItemId = R.id.action_account
                        }
                        navigationView!!.menu.findItem(R.id.action_account).title =
                            bottom_menu_items.item_name
                        if (bottom_menu_items.item_icon_type.equals("light")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.light
                        } else if (bottom_menu_items.item_icon_type.equals("regular")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.regular
                        } else if (bottom_menu_items.item_icon_type.equals("bold")) {
                            icon_path =
                                SharedPreference.getInstance().selectedStore!!.aws_directory!!.icons!!.bold
                        }
                        Glide.with(this).asBitmap().load(
                            SharedPreference.getInstance().selectedStore!!.aws_url + '/' + icon_path + '/' + bottom_menu_items.item_icon
                        ).into(HomeActivityNavigationInit5(
                            findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(
                                R.id.action_account
                            ), this
                        ))
                    } else {
                        navigationView!!.menu.findItem(R.id.action_account).isVisible = false
                    }
                }
            }
            // This also covers an empty bottom_menu_items list and a list whose entries all have
            // status other than 1.
            if (navigationView!!.menu.findItem(R.id.action_home).isVisible == false && navigationView!!.menu.findItem(
                    R.id.action_cart
                ).isVisible == false && navigationView!!.menu.findItem(R.id.action_account).isVisible == false && navigationView!!.menu.findItem(
                    R.id.action_category
                ).isVisible == false && navigationView!!.menu.findItem(R.id.action_search).isVisible == false
            ) {
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE
                HomeFragment.clickInProgress
                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
                if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.homeContainer,
                        HomeFragment.newInstance(), Constants.homeFragment
                    ).commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }
        } catch (e: Exception) {
            navigationView!!.visibility = View.GONE
            navigation_line!!.visibility = View.GONE
            HomeFragment.clickInProgress
            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
            findViewById<AppBarLayout>(R.id.appBar).visibility = View.VISIBLE
            if (supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                    .commitNowAllowingStateLoss()
            }
            drawer.closeDrawer(GravityCompat.START)
        }
    }
}
