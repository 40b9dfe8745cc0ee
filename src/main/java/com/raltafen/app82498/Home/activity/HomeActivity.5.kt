package com.raltafen.app82498.Home.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.StoreModel.AppSettings
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.Menu
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.SubscriptionAddOns
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

/**
 * Main screen. It implements several listener interfaces; setUiColors is the part that applies the
 * stored store theme to the header, search bar, drawer, version row and bottom navigation.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener,ScreenRemove {


    var versionofapp : TextView? = null
    private var appsettings : AppSettings? = null
    var userProfile : ImageView? = null
    internal var hamburger : LinearLayout? = null
    private var baseStyle: BaseStyle? = null
    private var iv_right: ImageView? = null
    lateinit var appTextIcon: ImageView
    private var powered_text: TextView? = null
    private var poweredRel: RelativeLayout? = null
    private var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    var navigationView: BottomNavigationView? = null
    var navigation_line: TextView? = null
    var tett: ImageView? = null
    var tettt: TextView? = null
    var tet: TextView? = null
    var tettApp: ImageView? = null
    var underLinelayversion: TextView? = null

    // Applies the stored store theme and base style colours to the screen's views.
    private fun setUiColors() {
        versionofapp!!.text ="v"+ Constants.APP_CODE_VERSION
        SharedPreference.getInstance().putString("version",Constants.APP_CODE_VERSION)
        // Every missing level falls back to a default-constructed object, so appsettings is never
        // null after this line and the apply block below always runs. A store with no theme gets
        // default AppSettings rather than skipping the block.
        appsettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
            ?: AppSettings()
        appsettings?.apply {
            // Elvis binds tighter than !=, so this reads as (menu_type ?: "") != "". The hamburger
            // is shown only when menu_type is non-null and non-empty. The drawer is locked closed
            // in both branches, so it can never be swiped open from here.
            if ((menu ?: Menu()).menu_type ?: "" !="")
            {
                (appsettings!!.menu ?: Menu()).menu_type
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                hamburger!!.visibility = View.VISIBLE
            }else{
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
               val temp= findViewById<TextView>(R.id.appnametext).layoutParams as? ViewGroup.MarginLayoutParams
                // These margins are raw pixels, not dp, so the visual gap changes with screen
                // density. If the app-name view's params are not MarginLayoutParams, the cast
                // gives null and no margin is set.
                temp?.setMargins(40,40,0,0)
                findViewById<TextView>(R.id.appnametext).layoutParams= temp
            }
        }
        // A null white_label_feature makes this null != 0, which is true. A missing feature
        // therefore hides the powered-by row just like any non-zero status. The row is shown only
        // when status is exactly 0.
        if (subscription_add_ons.white_label_feature?.status!=0)
        {
            poweredRel?.visibility=View.GONE
            val params = findViewById<RelativeLayout>(R.id.versionlayout).layoutParams as RelativeLayout.LayoutParams
            // This changes the version layout's existing params in place so the version row sits
            // at the parent's bottom once the powered-by row is gone.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }else{
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        }
        // All header, search and bottom-menu theming depends on baseStyle. When it is null the
        // views keep their layout colours and only the version text and powered-by row are
        // updated.
        if (baseStyle != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // every !! here can throw NullPointerException. Both are caught below, but whatever
            // was coloured before the failure stays coloured and everything after it keeps its old
            // look. Statements that parse reliably should stay ahead of ones that may fail.
            try {
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).text = baseStyle?.header_app_name
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                // This solid colour is replaced when searchParentlay.background is set to the
                // bordered drawable further down. The final look comes from that later assignment.
                searchParentlay.setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                hamburger!!.setBackgroundColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_primary_color
                                )
                        )
                )
                findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                searchEditText.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // One GradientDrawable instance becomes the background of both searchProductsLay
                // and searchParentlay. Any later change to it, such as the stroke, colour or
                // radius, shows on both views. The stroke width of 2 and the radius of 5 are
                // pixels.
                var drawable: Drawable = GradientDrawable()
                (drawable as GradientDrawable).setStroke(
                        2,
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                drawable.cornerRadius = 5F
                drawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                val tintableDrawable = resources.getDrawable(R.drawable.search_view_background)
                tintableDrawable.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                searchProductsLay.background = drawable
                searchParentlay.background = drawable
                tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                closeSearch!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                var tintableDrawable1 = resources.getDrawable(R.drawable.my_apps_icon)
                tintableDrawable1.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                tettApp!!.background = tintableDrawable1
                versionofapp!!.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                underLinelayversion!!.setBackgroundColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                var tintableDrawable2 = resources.getDrawable(R.drawable.dashboard)
                tintableDrawable2.setTint(
                        Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
                )
                // The same tinted dashboard drawable is set as the background of tett and
                // tett_orignal. Both views therefore share one drawable object and its state.
                tett!!.background = tintableDrawable2
                findViewById<ImageView>(R.id.tett_orignal).background = tintableDrawable2
                findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                searchProduct.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<AppTextViewRegular>(R.id.tet_orignal).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                iv_right!!.drawable.setTint(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                findViewById<TextView>(R.id.appnametext).setTextColor(
                        Color.parseColor(
                                Helper.colorcodeverify(
                                        baseStyle?.header_secondary_color
                                )
                        )
                )
                // On API 21 and above, the header colours set above are applied a second time.
                // Only this branch sets the status bar colour and styles the bottom navigation.
                // Below API 21 the bottom menu keeps its layout colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Window.statusBarColor exists only from API 21, which is why it sits inside
                    // this check.
                    window.statusBarColor =
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    userProfile!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).text = baseStyle?.header_app_name
                    appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    searchParentlay.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    hamburger!!.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )

                    searchEditText.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    var drawable = GradientDrawable()
                    (drawable as GradientDrawable).setStroke(
                            2, Color.parseColor(
                            Helper.colorcodeverify(
                                    baseStyle?.header_secondary_color
                            )
                    )
                    )
                    drawable.cornerRadius = 5F
                    drawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    val tintableDrawable = resources.getDrawable(R.drawable.search_view_background)
                    tintableDrawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProductsLay.background = drawable
                    searchParentlay.background = drawable
                    tettt!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    closeSearch!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    var tintableDrawable1 = resources.getDrawable(R.drawable.my_apps_icon)
                    tintableDrawable1.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tettApp!!.background = tintableDrawable1
                    versionofapp!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    underLinelayversion!!.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    homeLay.setBackgroundColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_primary_color
                                    )
                            )
                    )
                    var tintableDrawable2 = resources.getDrawable(R.drawable.dashboard)
                    tintableDrawable2.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tett!!.background = tintableDrawable2
                    findViewById<ImageView>(R.id.tett_orignal).background = tintableDrawable2
                    findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProduct.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    tet!!.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    searchProduct.setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    findViewById<TextView>(R.id.appnametext).setTextColor(
                            Color.parseColor(
                                    Helper.colorcodeverify(
                                            baseStyle?.header_secondary_color
                                    )
                            )
                    )
                    // Each entry of colors pairs with the entry of states at the same index. Index
                    // 0 is used when the item is not checked and index 1 when it is checked.
                    // Reordering one array without the other swaps the selected and unselected
                    // colours.
                    val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked), // unchecked
                            intArrayOf(android.R.attr.state_checked)  // checked
                    )
                    // These reads go straight to the stored store with !! at every level and do
                    // not use the defaults applied to appsettings above. If the store, theme, app
                    // settings, bottom menu or its style is missing, this throws inside the try.
                    // Everything from here down is then skipped: the bottom-menu tint, the
                    // bottom-menu background, the divider line and the final status-bar set.
                    val colors = intArrayOf(
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_icon_and_text_colour)),
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_selected_item_colour))
                    )

                    // One ColorStateList drives both the icon tint and the label colour, so icons
                    // and text always change colour together on selection.
                    val ColorStateList = ColorStateList(states, colors)
                    navigationView!!.itemIconTintList = ColorStateList
                    navigationView!!.itemTextColor = ColorStateList
                    navigationView!!.apply {
                        setBackgroundColor(
                                Color.parseColor(
                                        Helper.colorcodeverify(
                                                SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_bg_colour
                                        )
                                )
                        )
                    }
                    // navigation_line is the divider drawn with the bottom menu's border colour.
                    // It is coloured only if the bottom-menu reads above succeeded.
                    navigation_line!!.apply {
                        setBackgroundColor(
                                Color.parseColor(
                                        Helper.colorcodeverify(
                                                SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_border_colour
                                        )
                                )
                        )
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor =
                                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }
                }
            } catch (ex: Exception) {
                // The exception is only logged. The screen stays usable with whatever mix of
                // themed and layout colours was reached before the failure.
                ex.printStackTrace()
            }
        }
    }
}
