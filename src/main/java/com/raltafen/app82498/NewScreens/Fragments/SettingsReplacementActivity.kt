/*
 * Shows the settings screen. onCreate inflates a layout with a container, puts a new
 * SettingsFragment into it, and then colors the status bar from the header color of the store kept
 * in SharedPreference. The toolbar home arrow sends the user through the same back path as the
 * back key, which finishes the activity and slides it out to the right.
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

class SettingsReplacementActivity: AppCompatActivity() {
    private var baseStyle: BaseStyle? = null
    /**
     * Set by addFrag to the fragment it places into R.id.container.
     */
    var mFragment: Fragment?=null

    private fun getFragment(): Fragment {
        return SettingsFragment.newInstance();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_replacement)
        // The fragment goes in before the theme is read, because addFrag never uses baseStyle.
        addFrag()

        val selectedStore = SharedPreference.getInstance().selectedStore
        baseStyle = selectedStore?.theme?.base_style
        // A null or malformed header_primary_color makes parseColor throw. The catch keeps the
        // default status bar color, while the flags added and cleared just before stay in effect.
        try{
            // statusBarColor and the system-bar background flag exist only from API 21 on.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (e: Exception){  }
    }

    private fun addFrag() {
        mFragment = getFragment()
        if (mFragment != null) {
            if (mFragment is SocialSignIn) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, SettingsFragment.newInstance(), Constants.settingsFragment)
                        .addToBackStack(Constants.settingsFragment)
                        .commit()
            } else {
                // replace removes whatever fragment the container holds, and without
                // addToBackStack the back key does not undo it.
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!)
                        .commit()
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                // Closes any soft keyboard still open once the back handling has run.
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        // This takes the place of the default exit transition with the slide animations, so it has
        // to follow finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
