/*
 * Hosts the settings screens in R.id.container, starting with a Settings fragment. Back navigation
 * depends on the fragment currently shown. Settings finishes the activity, StoreFragment and
 * CurrencyFragment return to StoreAndCurrency, and StoreAndCurrency clears the temporary store and
 * currency picks before returning to Settings. The toolbar's up button goes through the same back
 * logic.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.Home.fragment.CurrencyFragment
import com.raltafen.app82498.Home.fragment.Settings
import com.raltafen.app82498.Home.fragment.StoreAndCurrency
import com.raltafen.app82498.Home.fragment.StoreFragment
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

class SettingsActivity : AppCompatActivity() {
    var mFragment: Fragment? = null
    /**
     * Each read of this getter creates a new Settings instance.
     */
    private val fragment: Fragment
        get() = Settings.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initviews()
        addFrag()
        // Set after initviews, because supportActionBar is null until setSupportActionBar has run.
        val upArrow = resources.getDrawable(R.mipmap.back)
        supportActionBar!!.setHomeAsUpIndicator(upArrow)

    }

    //Initializing the view
    private fun initviews() {
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        // Top toolbar initialisation
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

    }

    //group of fragment transaction
    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            if (mFragment is Settings)
                // When the getter's result is a Settings, a further fresh instance from
                // newInstance is put in the container under the settings tag, not mFragment
                // itself.
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings)
                        .addToBackStack(Constants.settings).commit()
            else
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Whatever fragment currently occupies the container decides where back leads.
        val currentFrag = fm.findFragmentById(R.id.container)

        if (currentFrag is Settings)
            finish()
        else if (currentFrag is StoreFragment)
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                    .addToBackStack(Constants.storeAndCurrency).commit()
        else if (currentFrag is StoreAndCurrency) {
            // Leaving StoreAndCurrency drops the temporary store and currency picks held in
            // SharedPreference before Settings is shown again.
            SharedPreference.getInstance().tempSelectedStore = null
            SharedPreference.getInstance().tempSelectedCurrency = null
            supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings)
                    .addToBackStack(Constants.settings).commit()
        } else if (currentFrag is CurrencyFragment)
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                    .addToBackStack(Constants.storeAndCurrency).commit()
        else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // Up is treated exactly like back, and the keyboard is closed afterwards.
                Helper.closeKeyboard(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Writes to the toolbar_title view; the action bar's own title is not used for this.
     */
    fun setToolbarTitle(title: String) {
        val tvToolbar_title = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        tvToolbar_title.text = title
    }
}
