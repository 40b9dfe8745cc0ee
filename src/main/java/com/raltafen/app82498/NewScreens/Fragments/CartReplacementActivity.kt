/*
 * Puts a new CartFragment into the container on each onCreate, then sets the status bar colour.
 * Both the up button and back leave through onBackPressed, which finishes the activity with a
 * slide animation.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference

/**
 * Hosts CartFragment in R.id.container (as SearchReplacementActivity hosts its fragment) and tints
 * the status bar with the selected store's header colour. Callers pass "extra" {iv_back: "yes"}.
 */
class CartReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, CartFragment()).commit()
        // Color.parseColor throws on a null or unreadable colour, for example when no store is
        // selected, and the catch then leaves the default status bar colour.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(SharedPreference.getInstance().selectedStore?.theme?.base_style?.header_primary_color)
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button takes the same exit as back, then closes the keyboard.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
