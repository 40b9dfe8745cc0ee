/*
 * Shows the search screen. onCreate inflates a layout with a container, puts a new SearchFragment
 * into it, and then tints the status bar with the header color of the store saved in
 * SharedPreference. Both the toolbar home arrow and the back key finish the activity with a
 * slide-out animation.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.NewScreens.SocialSignIn
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

class SearchReplacementActivity : AppCompatActivity() {

    private var baseStyle: BaseStyle? = null
    /**
     * Set by addFrag to the fragment it places into R.id.container.
     */
    var mFragment: Fragment? = null
    private fun getFragment(): Fragment {
        return SearchFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_replacement)
        // addFrag does not read baseStyle, so the fragment can be added before the store theme is
        // loaded.
        addFrag()


        val selectedStore = SharedPreference.getInstance().selectedStore
        baseStyle = selectedStore?.theme?.base_style
        // If header_primary_color is null or is not a valid color string, parseColor throws. The
        // catch then leaves the status bar color unchanged, but the two window flags set just
        // before it still apply.
        try{
            // statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21 on.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (e: Exception){

        }
    }

    private fun addFrag() {
        mFragment = getFragment()
        if (mFragment != null) {
            if (mFragment is SocialSignIn) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, SearchFragment.newInstance(), Constants.searchFragment)
                    .addToBackStack(Constants.searchFragment)
                    .commit()
            } else {
                // replace removes any fragment already in the container, and this transaction is
                // not put on the back stack.
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!)
                    .commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                // Runs after the back handling and closes any soft keyboard still left open.
                Helper.closeKeyboard(this)
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        // The slide animations take the place of the default exit transition, which is why the
        // call comes right after finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }


}
